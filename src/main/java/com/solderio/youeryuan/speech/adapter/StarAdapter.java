/*
 * Draws a row of star images whose length comes from setData, and animates a single star when
 * asked. A full bind draws the first count stars with a "big" drawable and the rest with a "small"
 * one, and pass_times picks the colors: 1 gives green on gray, 2 gives blue on green, and any
 * other value gives yellow on blue. A partial bind with payload 1 plays a sound, recolors that
 * star to the big color and starts a shared rotate animation. When that animation ends, the
 * listener set by addOnAnimListener is told. No stars appear until setData sets totalCount, which
 * starts at 0.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.SpeechListener;

import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<StarAdapter.InnerViewHolder> {

    /**
     * Number of stars drawn with the big drawable; positions at or above it use the small one.
     */
    private int count = 0;
    private int totalCount = 0;
    private Context context;
    private SpeechListener.AnimWorkListener animWorkListener;
    /**
     * One Animation shared by all stars; its end callback fires animEnd no matter which star ran
     * it.
     */
    private final Animation animation;
    private int pass_times;

    public StarAdapter(Context context, int pass_times) {
        this.context = context;
        this.pass_times = pass_times;
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_star);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animWorkListener != null) {
                    animWorkListener.animEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_speech_course_detail_item_item, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, super forwards to the two-argument onBindViewHolder below, which does
        // the full redraw.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Every payload sent to this adapter must be an Integer, because of this cast.
            for (Integer payload : (List<Integer>) (List<?>) payloads) {
                // Only payload 1 acts; other values are skipped, and if several 1 payloads arrive
                // together, each one replays the sound and restarts the animation.
                if (payload != 1) {
                    continue;
                }
                SoundUtils.playSoundByMedia(R.raw.donghuamenghuan);

                // Uses the same color mapping as bigStar in the full bind, so an animated star
                // matches the earned stars around it.
                switch (pass_times){
                    case 1:
                        holder.iv_star.setImageResource(R.drawable.speech_star_green);
                        break;
                    case 2:
                        holder.iv_star.setImageResource(R.drawable.speech_star_blue);
                        break;
                    default:
                        holder.iv_star.setImageResource(R.drawable.speech_star_yellow);
                        break;
                }
                holder.iv_star.startAnimation(animation);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        // These defaults stand for every pass_times other than 1 or 2, including 0 and values
        // above 2.
        int bigStar = R.drawable.speech_star_yellow;
        int smallStar = R.drawable.speech_star_blue;
        switch (pass_times){
            case 1:
                bigStar = R.drawable.speech_star_green;
                smallStar = R.drawable.speech_star_gray_new;
                break;
            case 2:
                bigStar = R.drawable.speech_star_blue;
                smallStar = R.drawable.speech_star_green;
                break;
            default:
                break;
        }
        // For example, with count 2 and totalCount 5, positions 0 and 1 get bigStar and positions
        // 2 to 4 get smallStar.
        if (position < count) {
            holder.iv_star.setImageResource(bigStar);
        } else {
            holder.iv_star.setImageResource(smallStar);
        }
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    class InnerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_star;
        private final View view;

        public InnerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_star = itemView.findViewById(R.id.iv_star);
        }
    }

    /**
     * Redraws every star; to animate one star afterwards, notify it with payload 1.
     */
    public void setData(int count, int totalCount) {
        this.count = count;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Holds only one listener; a later call replaces the earlier one.
     */
    public void addOnAnimListener(SpeechListener.AnimWorkListener listener) {
        this.animWorkListener = listener;
    }
}
