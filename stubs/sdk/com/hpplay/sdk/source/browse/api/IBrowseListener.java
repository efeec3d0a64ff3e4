/* Stand-in for the LeLink casting SDK's IBrowseListener (vendor repository only): the TVs found (action -1: authorisation failed). */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int action, List<LelinkServiceInfo> services);
}
