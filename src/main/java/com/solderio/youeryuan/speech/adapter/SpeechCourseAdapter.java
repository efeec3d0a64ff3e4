/*
 * Shows a course's training groups as rows and sends each tap to the right next step.
 * getItemViewType splits rows by the bean's type: type 2 uses the second layout, and every other
 * type uses the first. Non-video rows show pass status, a medal chosen from passTimes and the star
 * counts, and a star list. Tapping a row plays a sound, then either opens practice for types 1 and
 * 3 or handles video for type 2. A type-2 row with id -1 opens the video list, and any other
 * type-2 row is passed to the CourseAdapterItemClickListener. setTimes changes passTimes for all
 * rows and redraws them.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.activity.SpeechPracticeActivity;
import com.solderio.youeryuan.speech.activity.SpeechVideoListActivity;
import com.solderio.youeryuan.speech.bean.SpeechCourseDetailBean;
import com.solderio.youeryuan.speech.widget.NewStarList;

import java.util.List;

public class SpeechCourseAdapter extends RecyclerView.Adapter<SpeechCourseAdapter.SpeechCourseDetailViewHolder> {

    private List<SpeechCourseDetailBean.TrainingGroupBean> list;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * One value shared by every row, not stored per group; it sets the medal tier and is passed to
     * the star list and the practice screen.
     */
    private int passTimes;
    private SpeechListener.CourseAdapterItemClickListener listener;

    public void setListener(SpeechListener.CourseAdapterItemClickListener listener) {
        this.listener = listener;
    }

    public SpeechCourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SpeechCourseDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType only returns 1 or 2, so one of the two inflations always runs.
        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.activity_speech_course_detail_item, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.activity_speech_course_detail_item2, parent, false);
                break;

        }

        return new SpeechCourseDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechCourseDetailViewHolder holder, int position) {
        SpeechCourseDetailBean.TrainingGroupBean bean = list.get(position);
        String title = bean.getTitle();
        String point = bean.getPoint();

        int id = bean.getId();
        holder.tv_category.setText(point);
        holder.tv_title.setText(title);


        int type = bean.getType();

        // Type 2 rows use the second layout, which is expected to hold tv_video; their status,
        // medal and stars are not touched here.
        if (type == 2) {

            // An id of -1 marks the entry that opens the video list instead of playing a group's
            // video; it gets its own icon and label.
            if (id == -1) {
                holder.iv_icon.setImageResource(R.drawable.speech_carrot_ic);
                holder.tv_video.setText("拍摄视频 >");
            } else {
                holder.tv_video.setText("按视频练习 >");
                switch (position) {
                    case 0:
                        holder.iv_icon.setImageResource(R.drawable.speech_ic_icon_3);
                        break;
                    default:
                        holder.iv_icon.setImageResource(R.drawable.speech_ic_icon_4);
                        break;
                }
            }
        } else {
            // Icons depend only on position: the first two rows have their own icons, and every
            // later row shares one.
            switch (position) {
                case 0:
                    holder.iv_icon.setImageResource(R.drawable.speech_ic_icon_1);
                    break;
                case 1:
                    holder.iv_icon.setImageResource(R.drawable.speech_ic_icon_2);
                    break;
                default:
                    holder.iv_icon.setImageResource(R.drawable.speech_ic_icon_4);
                    break;
            }
            int totalStar = bean.getTotalStar();
            int obtainStar = bean.getObtainStar();
            int clear = bean.getClear();

            // A clear value of 0 shows the red call to start and hides the medal; any other value
            // shows the green passed label and a medal.
            if (clear == 0) {
                holder.tv_status.setTextColor(Color.parseColor("#F8554A"));
                holder.tv_status.setText("我要闯关 >");
                holder.iv_src.setVisibility(View.GONE);

            } else {
                holder.tv_status.setTextColor(Color.parseColor("#57D85B"));
                holder.tv_status.setText("已过关 >");
                holder.iv_src.setVisibility(View.VISIBLE);
                // For passTimes 1 the medal is green. For 2 it is blue when all stars are earned,
                // or green otherwise. For 3 it is yellow when all stars are earned, or blue
                // otherwise. Any other value, including 0, gives yellow. For example, passTimes 3
                // with 4 of 5 stars gives blue.
                switch (passTimes) {
                    case 1:
                        holder.iv_src.setImageResource(R.drawable.speech_medal_green);
                        break;
                    case 2:
                        if (obtainStar >= totalStar) {
                            holder.iv_src.setImageResource(R.drawable.speech_medal_blue);

                        } else {
                            holder.iv_src.setImageResource(R.drawable.speech_medal_green);
                        }
                        break;
                    case 3:
                        if (obtainStar >= totalStar) {
                            holder.iv_src.setImageResource(R.drawable.speech_medal_yellow);

                        } else {
                            holder.iv_src.setImageResource(R.drawable.speech_medal_blue);

                        }
                        break;
                    default:
                        holder.iv_src.setImageResource(R.drawable.speech_medal_yellow);

                        break;
                }

            }

            // The cap applies only to the star list, after the medal check used the raw total.
            // With total 7 and 5 earned, the medal counts as not full, yet the list gets (5, 5,
            // passTimes).
            if (totalStar > 5) {
                totalStar = 5;
            }
            holder.nsl.setCount(obtainStar, totalStar, passTimes);
        }

        // The sound plays on every tap, before the type is checked, even for types with no action
        // below.
        holder.ll_container.setOnClickListener(v -> {
            SoundUtils.playSoundByMedia(R.raw.hint_intent);

            // Type is taken from the bind-time bean through the lambda, so the action matches the
            // row that is shown.
            if (type == 1 || type == 3) {
                Intent intent = new Intent(context, SpeechPracticeActivity.class);
                intent.putExtra("pass_times", passTimes);
                intent.putExtra("groupId", id);
                String audio = bean.getAudio();
                int clear = bean.getClear();
                // Audio is sent only for groups not yet cleared; a cleared group opens practice
                // without it.
                if (clear == 0) {
                    intent.putExtra("audio", audio);
                }
                context.startActivity(intent);
            } else if (type == 2) {
                if (id == -1) {
                    Intent intent = new Intent(context, SpeechVideoListActivity.class);
                    context.startActivity(intent);
                } else {
                    // Without a listener, tapping a regular video row only plays the sound.
                    if (listener != null) {
                        listener.startVideo(bean.getVideoUrl(), bean.getTitle(), bean.getTrainingId());
                    }
                }
            }

        });
    }

    @Override
    public int getItemViewType(int position) {
        SpeechCourseDetailBean.TrainingGroupBean bean = list.get(position);
        int type = bean.getType();
        if (type == 2) {
            return 2;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    public void setData(List<SpeechCourseDetailBean.TrainingGroupBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Every row reads passTimes, so the full redraw is needed for medals and stars to pick up the
     * new value.
     */
    public void setTimes(int passTimes) {
        this.passTimes = passTimes;
        notifyDataSetChanged();
    }

    class SpeechCourseDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_status;
        private final TextView tv_category;
        private final TextView tv_title;
        private final NewStarList nsl;
        private final LinearLayout ll_container;
        private final ImageView iv_src;
        private final ImageView iv_icon;
        private final TextView tv_video;

        public SpeechCourseDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            nsl = (NewStarList) itemView.findViewById(R.id.nsl);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            iv_src = (ImageView) itemView.findViewById(R.id.iv_src);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_video = (TextView) itemView.findViewById(R.id.tv_video);
        }
    }
}
