/* Stand-in for the Easemob IM SDK (com.hyphenate.chat, see EMClient): the options init is given. */
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
