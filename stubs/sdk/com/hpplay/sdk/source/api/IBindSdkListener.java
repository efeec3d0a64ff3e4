/* Stand-in for the LeLink casting SDK's IBindSdkListener (vendor repository only). */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
