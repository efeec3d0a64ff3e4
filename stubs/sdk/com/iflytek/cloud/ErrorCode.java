/* Stand-in for the iFlytek MSC speech evaluation SDK (com.iflytek.cloud), which no public registry serves: members the app calls only. */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有检测到声音 */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** 评测文本为空 */
    public static final int ERROR_EMPTY_UTTERANCE = 20009;
    /** 录音失败 */
    public static final int ERROR_AUDIO_RECORD = 20006;
    /** 正在评测中 */
    public static final int ERROR_ENGINE_BUSY = 20019;
}
