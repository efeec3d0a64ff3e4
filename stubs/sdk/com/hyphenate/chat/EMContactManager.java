/* Stand-in for the Easemob IM SDK (com.hyphenate.chat, see EMClient): contacts live on the IM server, which can't be reached here. */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMContactManager {
    public List<String> getAllContactsFromServer() throws HyphenateException {
        throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, "IM server not reachable");
    }
}
