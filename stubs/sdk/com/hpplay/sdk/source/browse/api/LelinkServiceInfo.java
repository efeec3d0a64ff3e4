/* Stand-in for the LeLink casting SDK's LelinkServiceInfo (com.hpplay.sdk.source.browse.api, vendor repository only): a TV found by browsing. */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
