/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by
 * Maven Central; the real one decodes with ijkplayer's native libraries). The view and its states
 * work as GSY's do: thumb, title, back, start/pause and full-screen buttons, a lock button in full
 * screen, a full-screen copy of the player on top of the activity's content. It decodes nothing:
 * the start button prepares the player (onPrepared), then it counts as playing with the thumb
 * still shown.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 5;

    private final FrameLayout thumb;
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;
    private String url;
    private String title;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private boolean needLockFull;
    private boolean locked;
    private int state = STATE_NORMAL;
    private boolean full;
    private StandardGSYVideoPlayer origin;
    private StandardGSYVideoPlayer fullPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        top.addView(backButton);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_lock);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                startButton.setVisibility(locked ? GONE : VISIBLE);
                fullscreenButton.setVisibility(locked ? GONE : VISIBLE);
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, locked);
                }
            }
        });
    }

    /** What GSYVideoOptionBuilder.build sets up. */
    public void setUp(String url, String title, View thumbView, VideoAllCallBack callBack, LockClickListener lockClickListener, boolean needLockFull) {
        this.url = url;
        this.title = title;
        this.callBack = callBack;
        this.lockClickListener = lockClickListener;
        this.needLockFull = needLockFull;
        titleView.setText(title);
        thumb.removeAllViews();
        if (thumbView != null) {
            if (thumbView.getParent() != null) {
                ((ViewGroup) thumbView.getParent()).removeView(thumbView);
            }
            thumb.addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The full-screen copy while there is one, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    /**
     * Always true in this stub. In GSYVideoPlayer this is a setting, true by default, that
     * setRotateWithSystem can change.
     */
    public boolean isRotateWithSystem() {
        return true;
    }

    public boolean isIfCurrentIsFullscreen() {
        return full;
    }

    private void clickStart() {
        if (state == STATE_PLAYING) {
            onVideoPause();
        } else if (state == STATE_PAUSE) {
            onVideoResume(false);
        } else if (state == STATE_NORMAL && url != null && !url.isEmpty()) {
            setState(STATE_PREPARING);
            post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_PREPARING) {
                        return;
                    }
                    setState(STATE_PLAYING);
                    if (callBack != null) {
                        callBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
                    }
                }
            });
        }
    }

    private void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    /**
     * The seek argument is ignored here, and only the button and the state change. In
     * GSYVideoPlayer, true seeks the media player back to the position it paused at.
     */
    public void onVideoResume(boolean seek) {
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    /**
     * Only resets the state and the play icon here. GSYVideoPlayer's release also stops and frees
     * its media player.
     */
    public void release() {
        setState(STATE_NORMAL);
    }

    /** Shows a full-screen copy of this player over the activity's content. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        StandardGSYVideoPlayer copy = new StandardGSYVideoPlayer(context);
        copy.full = true;
        copy.origin = this;
        copy.setUp(url, title, null, callBack, lockClickListener, needLockFull);
        copy.setState(state);
        copy.titleView.setVisibility(VISIBLE);
        copy.backButton.setVisibility(VISIBLE);
        copy.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.backFromWindowFull(getContext());
            }
        };
        copy.backButton.setOnClickListener(back);
        copy.fullscreenButton.setOnClickListener(back);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(copy,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullPlayer = copy;
        return copy;
    }

    /** Back from full screen: the small player goes on in the state the full one had. */
    public void onBackFullscreen() {
        if (!full) {
            return;
        }
        Activity activity = (Activity) getContext();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) getParent()).removeView(this);
        origin.fullPlayer = null;
        origin.setState(state);
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, this);
        }
    }

    /** Turned to landscape: full screen; back to portrait: the small player. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null && !full) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (fullPlayer != null) {
                fullPlayer.onBackFullscreen();
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }
}
