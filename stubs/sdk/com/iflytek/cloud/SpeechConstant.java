/* Stand-in for the iFlytek MSC speech evaluation SDK (com.iflytek.cloud), which no public registry serves: members the app calls only. */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ISE_CATEGORY = "category";
    public static final String TEXT_ENCODING = "text_encoding";
    public static final String RESULT_LEVEL = "result_level";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String KEY_SPEECH_TIMEOUT = "speech_timeout";
    public static final String ISE_AUDIO_PATH = "ise_audio_path";
}
