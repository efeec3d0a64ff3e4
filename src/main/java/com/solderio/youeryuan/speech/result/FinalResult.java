/*
 * Adds a return code and total score to Result, printed together by toString.
 */
package com.solderio.youeryuan.speech.result;

public class FinalResult extends Result {
    public int ret;
    public float total_score;
    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}
