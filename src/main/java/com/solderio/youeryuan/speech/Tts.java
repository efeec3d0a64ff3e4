/*
 * Holds one system TextToSpeech engine built on the application context. The Chinese locale is
 * applied in the init callback once the engine reports success, and destroy stops any speech and
 * shuts the engine down.
 */
package com.solderio.youeryuan.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * 语音合成(系统 TextToSpeech，中文)，页面创建时初始化，页面销毁时释放
 */
public class Tts {

    private TextToSpeech textToSpeech;

    public Tts(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                // The language can only be set after init succeeds, which is why it is set here
                // rather than in the constructor.
                textToSpeech.setLanguage(Locale.CHINESE);
            } else {
                Log.e("Tts", "语音合成初始化失败：" + status);
            }
        });
    }

    public void destroy() {
        // After shutdown the engine cannot be reused, so a new Tts is needed.
        textToSpeech.stop();
        textToSpeech.shutdown();
    }
}
