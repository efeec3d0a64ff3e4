/*
 * Static helper class holding one blank-string test.
 */
package com.solderio.youeryuan.jpush;

/**
 * 极光推送示例工具
 */
public class ExampleUtil {

    /**
     * 字符串为 null、空或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        // trim removes every char at or below U+0020, so " \t\n" counts as empty, but a full-width
        // space does not.
        return s == null || s.trim().length() == 0;
    }
}
