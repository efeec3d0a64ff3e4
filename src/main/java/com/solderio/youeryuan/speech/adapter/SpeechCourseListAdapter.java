/*
 * Shows course sections as numbered levels and decides what a tap does. A section counts as open
 * when its index is below both pass and week. Open rows show a blue star and start the detail
 * screen. Locked rows shake and send a spoken reason through the TtsListener. Taps on rows at or
 * beyond open_clear send a spoken request of kind 3 instead, unless open_clear is -1 or 0. setData
 * sets the list and all three limits together, then redraws the list.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.activity.SpeechCourseDetailActivity;
import com.solderio.youeryuan.speech.bean.SpeechCourseListBean;

import java.util.List;

public class SpeechCourseListAdapter extends RecyclerView.Adapter<SpeechCourseListAdapter.SpeechCourseViewHolder> {

    private List<SpeechCourseListBean.SectionListBean> lists;
    /**
     * Until setData runs, pass and week are 1, so only the first section counts as open.
     */
    private int pass = 1;
    private int week = 1;
    /**
     * One animation instance, loaded once, is shared by every row that shakes.
     */
    private final Animation shake;
    private final LayoutInflater inflater;
    private Context context;
    private SpeechListener.TtsListener listener;
    /**
     * An upper limit on tappable positions; -1 and 0 switch the limit off in the click check.
     */
    private int open_clear = 10;

    public SpeechCourseListAdapter(Context context) {
        this.context = context;
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        inflater = LayoutInflater.from(context);
    }

    public void setTtsListener(SpeechListener.TtsListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SpeechCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_speech_course_item, parent, false);
        return new SpeechCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechCourseViewHolder holder, int position) {
        SpeechCourseListBean.SectionListBean sectionListBean = lists.get(position);
        int id = sectionListBean.getId();

        // Level numbers are 1-based and come from the position, not from the section id.
        holder.tv_courseName.setText("第" + (position + 1) + "关");
        // For example, with pass 3 and week 5, rows 0 to 2 are blue and rows 3 and up are gray.
        if (position < pass && position < week) {
            holder.iv_ic.setImageResource(R.drawable.star_blue);

        } else {
            holder.iv_ic.setImageResource(R.drawable.star_gray);

        }

        holder.ll_container.setOnClickListener(v -> {

            // The open_clear check comes first, so a row past the limit gets the kind-3 request
            // even if it is open by pass and week.
            if (open_clear == -1 || open_clear == 0 || position < open_clear) {

                // The detail screen receives the section id and the same 1-based number shown on
                // the row.
                if (position < pass && position < week) {
                    SoundUtils.playSoundByMedia(R.raw.maopaoanniu);

                    Intent intent = new Intent(context, SpeechCourseDetailActivity.class);
                    intent.putExtra("sectionId", id);
                    intent.putExtra("position", position + 1);
                    context.startActivity(intent);
                } else {
                    // If pass is above week, the lock comes from the week, e.g. pass 6, week 2 at
                    // row 3, and the speech is kind 1.
                    if (pass > week) {
                        holder.ll_container.startAnimation(shake);
                        listener.speak("请等到下周再来闯关", 1);

                    } else if (position >= pass) {
                        holder.ll_container.startAnimation(shake);
                        listener.speak("第" + pass + "关还没闯过", 2);

                    }

                }
            } else {
                // Kind 3 is sent with empty text; the listener decides what to say for it.
                listener.speak("", 3);

            }


        });
    }

    @Override
    public int getItemCount() {
        return (lists != null) ? lists.size() : 0;
    }

    /**
     * All limits are stored before the redraw so every row binds against the same set of values.
     */
    public void setData(List<SpeechCourseListBean.SectionListBean> lists, int pass, int week, int open_clear) {
        this.open_clear = open_clear;
        this.week = week;
        this.pass = pass;
        this.lists = lists;
        notifyDataSetChanged();
    }

    class SpeechCourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_ic;
        private final TextView tv_courseName;
        private final LinearLayout ll_container;

        public SpeechCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_ic = itemView.findViewById(R.id.iv_ic);
            tv_courseName = itemView.findViewById(R.id.tv_courseName);
            ll_container = itemView.findViewById(R.id.ll_container);
        }
    }
}
