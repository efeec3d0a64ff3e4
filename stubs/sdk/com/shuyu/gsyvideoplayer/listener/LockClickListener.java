/* Stand-in for GSYVideoPlayer's LockClickListener (not served): the full-screen lock button was toggled. */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
