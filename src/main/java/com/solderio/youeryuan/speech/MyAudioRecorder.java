/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file on a background thread.
 * startRecord stops any running recording, prepares AudioRecord and runs record on a new thread.
 * record streams samples to the file behind a blank 44-byte header and fills in the real header
 * once recording ends. stopRecord clears the volatile isRecording flag that the loop polls, then
 * waits for the thread.
 */
package com.solderio.youeryuan.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 不评测的练习录音：把麦克风的声音录成 <外部存储>/msc/<题目id>.wav，和语音评测的录音放在同一个位置，
 * 回放和跟读都播放这个文件
 */
public class MyAudioRecorder {

    private static final String TAG = "MyAudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    /**
     * 一次最长录音的秒数
     */
    private static final int MAX_SECONDS = 60;

    /**
     * volatile so the recording thread sees a stop written by the caller's thread.
     */
    private volatile boolean isRecording = false;
    private Thread recordThread;

    public void startRecord(int id) {
        // Tells any earlier recording thread to stop before a new one starts.
        stopRecord();
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/" + id + ".wav");
        file.getParentFile().mkdirs();
        // The buffer is at least SAMPLE_RATE / 5 = 3,200 bytes, which is 100 ms of 16-bit mono
        // audio.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // If initialization fails, nothing records and isRecording stays false.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "录音初始化失败");
            audioRecord.release();
            return;
        }
        isRecording = true;
        recordThread = new Thread(() -> record(audioRecord, file, bufferSize));
        recordThread.start();
    }

    public void stopRecord() {
        isRecording = false;
        if (recordThread != null) {
            try {
                recordThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordThread = null;
        }
    }

    private void record(AudioRecord audioRecord, File file, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long maxBytes = (long) SAMPLE_RATE * 2 * MAX_SECONDS;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Truncates any earlier recording for the same id.
            out.setLength(0);
            // Reserves room for the header, whose lengths are known only after recording ends.
            out.write(new byte[44]);
            int total = 0;
            audioRecord.startRecording();
            // The check runs before each read, so the data can pass maxBytes by up to one buffer.
            while (isRecording && total < maxBytes) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            out.seek(0);
            // Example: 2 seconds gives total 64,000, so the header records 64,000 data bytes and a
            // RIFF size of 64,036.
            out.write(wavHeader(total));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, so the microphone is always stopped and released.
            audioRecord.stop();
            audioRecord.release();
        }
    }

    /**
     * 16kHz 单声道 16位 PCM 的 WAV 文件头
     */
    private static byte[] wavHeader(int dataLength) {
        // The values at offsets 20, 22, 32 and 34 each fit in one byte, so the bytes after them
        // stay zero.
        byte[] h = new byte[44];
        int byteRate = SAMPLE_RATE * 2;
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, 36 + dataLength);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putInt(byte[] b, int off, int v) {
        // Little-endian: 16,000 (0x3E80) is stored as 80 3E 00 00.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
