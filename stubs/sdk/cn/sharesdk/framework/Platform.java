/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework; ShareSDK is served only by Mob's own
 * repository): a share target, named by its class; ShareParams is what goes to it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public String getName() {
        return getClass().getSimpleName();
    }

    /** What is shared: title, text, url, imageUrl ... (OnekeyShare fills it from its setters). */
    public static class ShareParams {
        private final Map<String, Object> params;

        public ShareParams(Map<String, Object> params) {
            this.params = new HashMap<String, Object>(params);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }
    }
}
