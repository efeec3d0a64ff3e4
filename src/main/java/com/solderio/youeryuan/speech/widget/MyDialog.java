/*
 * Shows a speech-evaluation result popup that has three entry points. showMyDialog and showScore
 * each play a sound through SoundUtils, then fill in the picture, text and score, and scale the
 * star panel in. When that animation ends, the handler dismisses the dialog after a further delay.
 * showWait shows a "playing recording" panel instead and schedules no dismissal. Every entry point
 * cancels any pending dismissal first, so a later call is not closed by an earlier call's timer.
 */
package com.solderio.youeryuan.speech.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;

public class MyDialog extends Dialog {
  /**
   * Message code that the handler treats as a request to dismiss.
   */
  private final int DISMISS = 1;
  private TextView tv_msg;

  public MyDialog(Context context) {
    super(context, R.style.dialog);
  }

  private LinearLayout ll_star, ll_container;
  private TextView tv_score, tv_content;
  private ImageView iv_pic;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_score);
    tv_msg = (TextView) findViewById(R.id.tv_msg);
    ll_star = (LinearLayout) findViewById(R.id.ll_star);
    tv_score = (TextView) findViewById(R.id.tv_score);
    iv_pic = (ImageView) findViewById(R.id.iv_pic);
    tv_content = (TextView) findViewById(R.id.tv_content);
    ll_container = (LinearLayout) findViewById(R.id.ll_container);
    // Grows the star panel from zero to full size around its own center. With the 2000 ms duration
    // and the 2000 ms delay below, the dialog closes about four seconds after the animation
    // starts.
    animation =
        new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    animation.setDuration(2000);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        handler.sendEmptyMessageDelayed(DISMISS  , 2000);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * @param type
   *          语音评测的种类，0表示评分，1表示鼓励
   * @param score
   *          评分
   * @param standard
   *          标准分
   * @param index
   * 第几句
   */
  public void showMyDialog(int type, int score, int standard, int index) {
    // Drops a dismissal still queued from an earlier result, so the new content is not closed
    // early.
    handler.removeMessages(DISMISS);
    // Calling show() first makes the dialog run onCreate on first use, so the views are bound
    // before they are touched below.
    if (!isShowing()) {
      show();
    }
    // Type 1 is encouragement with no score shown. Index 3 gets the ending sound and praise, and
    // any other index gets the "keep going" cheer.
    if (type == 1) {
      if (index == 3) {
        SoundUtils.playSoundByMedia(R.raw.voice_end);
        tv_content.setText("哇，太棒了");
      } else {
        SoundUtils.playSoundByMedia(R.raw.speech_voice_encourage);
        tv_content.setText("加油哦！");
      }
      tv_score.setVisibility(View.GONE);
      iv_pic.setImageResource(R.drawable.speech_score90);
    } else {
      // Pass or fail is judged only against the caller's standard. For example, score 75 with
      // standard 80 shows the low picture and the "try again" prompt.
      if (score >= standard) {
        iv_pic.setImageResource(R.drawable.speech_score90);
        SoundUtils.playSoundByMedia(R.raw.voice_standard);
        tv_content.setText("开始下一个练习吧");
      } else {
        iv_pic.setImageResource(R.drawable.speech_score_low);
        SoundUtils.playSoundByMedia(R.raw.speech_again);
        tv_content.setText("再来一遍吧");
      }
      tv_score.setVisibility(View.VISIBLE);
      tv_score.setText(String.valueOf(score));
    }
    // Hides the waiting panel left by showWait and shows the star panel in its place.
    ll_container.setVisibility(View.GONE);
    ll_star.setVisibility(View.VISIBLE);
    ll_star.startAnimation(animation);
  }

  private Animation animation;

  public void showScore(int score, int standard) {
    handler.removeMessages(DISMISS);
    if (!isShowing()) {
      show();
    }
    // The sound is chosen against 90 and the standard, while the picture and text below use fixed
    // 90/80/70 bands. With score 85 and standard 90, the dialog plays the "again" sound but shows
    // the 80 picture with "你好棒！".
    if (score >= 90) {
      SoundUtils.playSoundByMedia(R.raw.hint_over90);
    } else if (score >= standard) {
      SoundUtils.playSoundByMedia(R.raw.speech_practice_hint2);
    } else if (score < standard) {
      SoundUtils.playSoundByMedia(R.raw.speech_again);
    }
    if (score >= 90) {
      iv_pic.setImageResource(R.drawable.speech_score90);
      tv_content.setText("你太棒了！");
    } else if (score >= 80) {
      iv_pic.setImageResource(R.drawable.speech_score80);
      tv_content.setText("你好棒！");
    } else if (score >= 70) {
      iv_pic.setImageResource(R.drawable.speech_score70);
      tv_content.setText("加油！");
    } else if (score < 70) {
      iv_pic.setImageResource(R.drawable.speech_score_low);
      tv_content.setText("继续努力！");
    }
    ll_container.setVisibility(View.GONE);
    ll_star.setVisibility(View.VISIBLE);
    ll_star.startAnimation(animation);
    tv_score.setVisibility(View.VISIBLE);
    tv_score.setText(String.valueOf(score));
  }

  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that builds
   * the dialog.
   */
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == DISMISS) {
        dismiss();
      }
    }

  };

  /**
   * Shows only the waiting panel and starts no animation, so the dialog stays open until another
   * call or an outside dismissal closes it.
   */
  public void showWait() {
    handler.removeMessages(DISMISS);
    if (!isShowing()) {
      show();
    }
    tv_msg.setText("正在播放录音...");
    ll_container.setVisibility(View.VISIBLE);
    ll_star.setVisibility(View.GONE);
  }

}
