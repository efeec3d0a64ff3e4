/*
 * Stand-in for the iFlytek MSC speech evaluation SDK (com.iflytek.cloud.SpeechEvaluator), which no
 * public registry serves. Like the real evaluator it records the microphone itself (16 kHz mono PCM),
 * saves the recording as a WAV file at ise_audio_path, stops at speech_timeout or stopEvaluating(),
 * and answers on the main thread with an XML result whose total_score (0-100) is computed from the
 * recording and the text: how long a voice was heard against the time the text takes to read
 * (about 0.3 s a character) and how steady the voice was. No voice at all is error 10118, as with
 * the real service. No network, no licence.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50; // 20 ms
    private static final int VOICE_RMS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private volatile boolean recording;
    private volatile boolean cancelled;
    private Thread thread;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        SpeechEvaluator e = new SpeechEvaluator();
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return e;
    }

    /**
     * Every key is stored, but only speech_timeout (default 60000 ms) and ise_audio_path are ever
     * read. Unlike the real evaluator, language, category and result_level don't change the
     * answer: it is always one read_sentence marked lan="cn" that carries only a total_score.
     */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public boolean isEvaluating() {
        return thread != null && thread.isAlive();
    }

    public int startEvaluating(String text, String grammar, EvaluatorListener listener) {
        if (text == null || text.trim().isEmpty()) {
            return ErrorCode.ERROR_EMPTY_UTTERANCE;
        }
        if (isEvaluating()) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        int buf = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buf);
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release();
            return ErrorCode.ERROR_AUDIO_RECORD;
        }
        long timeout = parseLong(params.get(SpeechConstant.KEY_SPEECH_TIMEOUT), 60000);
        String path = params.get(SpeechConstant.ISE_AUDIO_PATH);
        recording = true;
        cancelled = false;
        thread = new Thread(() -> run(rec, buf, text, timeout, path, listener), "ise-stand-in");
        thread.start();
        return ErrorCode.SUCCESS;
    }

    public void stopEvaluating() {
        recording = false;
    }

    public void cancel() {
        cancelled = true;
        recording = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void run(AudioRecord rec, int buf, String text, long timeoutMs, String path, EvaluatorListener l) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        long maxBytes = timeoutMs * RATE * 2 / 1000;
        byte[] b = new byte[buf];
        rec.startRecording();
        main.post(l::onBeginOfSpeech);
        while (recording && pcm.size() < maxBytes) {
            int n = rec.read(b, 0, (int) Math.min(b.length, maxBytes - pcm.size()));
            if (n > 0) {
                pcm.write(b, 0, n);
            }
        }
        rec.stop();
        rec.release();
        if (cancelled) {
            return;
        }
        main.post(l::onEndOfSpeech);
        byte[] data = pcm.toByteArray();
        if (path != null) {
            try {
                writeWav(new File(path), data);
            } catch (IOException e) {
                main.post(() -> l.onError(new SpeechError(ErrorCode.ERROR_AUDIO_RECORD, "录音保存失败")));
                return;
            }
        }
        Float score = score(data, text);
        main.post(() -> {
            if (cancelled) {
                return;
            }
            if (score == null) {
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
            } else {
                l.onResult(new EvaluatorResult(String.format(Locale.US,
                        "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"cn\" type=\"study\"><rec_paper>"
                                + "<read_sentence content=\"%s\" total_score=\"%.6f\" is_rejected=\"false\"/>"
                                + "</rec_paper></read_sentence></xml_result>",
                        text.replace("\"", "&quot;").replace("<", "&lt;"), score)), true);
            }
        });
    }

    /** total_score 0-100 of the recording for the text, or null when no voice was heard */
    static Float score(byte[] pcm, String text) {
        int frames = pcm.length / 2 / FRAME;
        int voiced = 0;
        double sum = 0, sumSq = 0;
        for (int f = 0; f < frames; f++) {
            double e = 0;
            for (int i = 0; i < FRAME; i++) {
                int p = (f * FRAME + i) * 2;
                short s = (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
                e += (double) s * s;
            }
            double rms = Math.sqrt(e / FRAME);
            if (rms >= VOICE_RMS) {
                voiced++;
                sum += rms;
                sumSq += rms * rms;
            }
        }
        // The real service scores pronunciation on its server. Here only loudness and timing are
        // judged, and fewer than 10 voiced 20 ms frames (200 ms) gives null.
        if (voiced * 20 < 200) {
            return null;
        }
        int chars = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                chars++;
            }
        }
        // Worked example: with 4 letters or digits in the text, expected is 1200 ms. 50 voiced
        // frames give a heard time of 1000 ms, so completeness is 0.833. With cv 0.5, steadiness
        // is 0.667, so 0.583 + 0.2 = 0.783 and the score is 78.3.
        double heard = voiced * 20.0;
        double expected = Math.max(1, chars) * 300.0;
        double completeness = Math.min(heard, expected) / Math.max(heard, expected);
        double mean = sum / voiced;
        double cv = Math.sqrt(Math.max(0, sumSq / voiced - mean * mean)) / mean;
        double steadiness = 1 / (1 + cv);
        return (float) (Math.round(1000 * (0.7 * completeness + 0.3 * steadiness)) / 10.0);
    }

    private static void writeWav(File f, byte[] pcm) throws IOException {
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        le(h, 4, 36 + pcm.length);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        le(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        le(h, 24, RATE);
        le(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        le(h, 40, pcm.length);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(h);
            out.write(pcm);
        }
    }

    private static void le(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return def;
        }
    }
}
