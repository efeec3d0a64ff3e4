/* Stand-in for the Easemob IM SDK (com.hyphenate, see chat/EMClient): error codes, as the SDK numbers them. */
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int SERVER_NOT_REACHABLE = 300;
}
