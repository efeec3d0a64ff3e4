/* Stand-in for JPush's TagAliasCallback (cn.jpush.android.api, not served): the outcome of setAlias. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0: set; 6001: no alias given; 6003: the alias has characters JPush refuses or is too long. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
