/*
 * Wraps the iFlytek SpeechEvaluator to record and score one read-aloud sentence at a time. The
 * constructor fixes language, category, encoding, result level and audio format. start then sets
 * the per-attempt timeout and recording path and begins evaluating. stopToPares ends recording so
 * the engine scores it. evaluatorListener times the speech, parses the final XML with parseScore
 * and reports through the listener given to setIseListener. position, beginTime and time are
 * shared between start and the listener, so they describe the most recent start.
 */
package com.solderio.youeryuan.speech;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 语音评测：录下孩子朗读的句子(保存到 <外部存储>/msc/<题目id>.wav)，停止后按句子给出百分制得分
 */
public class Ise {

    private static final String TAG = "Ise";
    private final SpeechEvaluator evaluator;
    /**
     * May stay null; every callback checks it before use.
     */
    private SpeechListener.IseListener iseListener;
    private int position;
    private long beginTime;
    private long time;

    public Ise(Activity activity) {
        evaluator = SpeechEvaluator.createEvaluator(activity, code -> {
            if (code != ErrorCode.SUCCESS) {
                Log.e(TAG, "评测初始化失败，错误码：" + code);
            }
        });
        evaluator.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        evaluator.setParameter(SpeechConstant.ISE_CATEGORY, "read_sentence");
        evaluator.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
        evaluator.setParameter(SpeechConstant.RESULT_LEVEL, "complete");
        evaluator.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
    }

    public void setIseListener(SpeechListener.IseListener iseListener) {
        this.iseListener = iseListener;
    }

    /**
     * 开始录音评测
     *
     * @param text     朗读的句子
     * @param position 第几句
     * @param id       题目id，录音文件名
     * @param seconds  最长录音秒数
     */
    public void start(String text, int position, int id, int seconds) {
        this.position = position;
        // The timeout is passed in milliseconds as text, so 15 seconds becomes "15000".
        evaluator.setParameter(SpeechConstant.KEY_SPEECH_TIMEOUT, String.valueOf(seconds * 1000));
        // Uses the same path scheme as MyAudioRecorder, so an evaluated attempt and a plain
        // recording with the same id share one file.
        evaluator.setParameter(SpeechConstant.ISE_AUDIO_PATH,
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/" + id + ".wav");
        int code = evaluator.startEvaluating(text, null, evaluatorListener);
        // A failed start is reported at once through error.
        if (code != ErrorCode.SUCCESS && iseListener != null) {
            iseListener.error("错误码：" + code);
        }
    }

    /**
     * 停止录音，开始评测
     */
    public void stopToPares() {
        // The check means a call with no evaluation running does nothing.
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * 取消评测
     */
    public void stop() {
        evaluator.cancel();
    }

    public void destroy() {
        evaluator.destroy();
    }

    private final EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onBeginOfSpeech() {
            beginTime = System.currentTimeMillis();
        }

        @Override
        public void onEndOfSpeech() {
            // Gives the duration from start to end of speech in milliseconds: beginning at 10,000
            // and ending at 13,500 gives 3,500, which is passed as the time argument of score.
            time = System.currentTimeMillis() - beginTime;
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Intermediate results are ignored; only the last one is scored.
            if (!isLast || iseListener == null) {
                return;
            }
            float score = parseScore(result.getResultString());
            // parseScore returns -1 on failure and real scores are not negative, so a negative
            // value means the XML held no usable score.
            if (score < 0) {
                iseListener.error("评测结果解析失败");
            } else {
                // Scores are rounded to whole numbers: 87.6 becomes 88 and 87.4 becomes 87.
                iseListener.score(Math.round(score), position, time);
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (iseListener != null) {
                iseListener.error(error.getErrorDescription());
            }
        }
    };

    /**
     * 取 rec_paper 下句子的 total_score
     */
    private static float parseScore(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean inPaper = false;
            // Attributes before rec_paper are ignored. After rec_paper opens, the first start tag
            // that carries total_score decides the result, so <rec_paper><s total_score="87.6">
            // yields 87.6.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    if ("rec_paper".equals(parser.getName())) {
                        inPaper = true;
                    } else if (inPaper && parser.getAttributeValue(null, "total_score") != null) {
                        return Float.parseFloat(parser.getAttributeValue(null, "total_score"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
