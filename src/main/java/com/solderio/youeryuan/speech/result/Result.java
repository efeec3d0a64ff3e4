package com.solderio.youeryuan.speech.result;

/**
 * 语音评测结果的基类（FinalResult 等继承它）
 */
public class Result {
    /** 评测语种，如 zh_cn */
    public String language;
    /** 评测题型，如 read_sentence */
    public String category;
}
