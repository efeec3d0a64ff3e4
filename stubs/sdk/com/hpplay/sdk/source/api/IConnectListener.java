/* Stand-in for the LeLink casting SDK's IConnectListener (vendor repository only). */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int type);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
