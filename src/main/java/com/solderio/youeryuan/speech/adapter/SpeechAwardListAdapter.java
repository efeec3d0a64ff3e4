/*
 * Binds ranking entries into rows showing the rank, the student's name and class, points, training
 * count and an avatar. The top three positions show rank images, and later positions show a
 * 1-based number. The avatar is loaded through XImageUtils from a base path joined with each
 * entry's picture name. setData replaces the list and redraws everything.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.speech.bean.SpeechAwardBean;
import com.solderio.youeryuan.utils.XImageUtils;

import java.util.List;

public class SpeechAwardListAdapter extends RecyclerView.Adapter<SpeechAwardListAdapter.SpeechViewHolder> {

    private List<SpeechAwardBean.Ranks> list;
    private final LayoutInflater inflater;
    private Context context;

    public SpeechAwardListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SpeechViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_speech_personal_item, parent, false);

        return new SpeechViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechViewHolder holder, int position) {
        // Rank comes only from the row's position in the list, not from any field of the entry, so
        // the list must already be sorted by rank.
        switch (position) {
            case 0:
                // Both views have their visibility set in each branch because holders are recycled
                // between top-three rows and numbered rows.
                holder.tv_no.setVisibility(View.GONE);
                holder.iv_no.setVisibility(View.VISIBLE);
                holder.iv_no.setImageResource(R.drawable.speech_rank_1);
                break;
            case 1:
                holder.tv_no.setVisibility(View.GONE);
                holder.iv_no.setVisibility(View.VISIBLE);
                holder.iv_no.setImageResource(R.drawable.speech_rank_2);
                break;
            case 2:
                holder.tv_no.setVisibility(View.GONE);
                holder.iv_no.setVisibility(View.VISIBLE);
                holder.iv_no.setImageResource(R.drawable.speech_rank_3);
                break;
            // Positions from 3 onward show a number one higher than the index, e.g. index 3 shows
            // "4".
            default:
                holder.iv_no.setVisibility(View.GONE);
                holder.tv_no.setVisibility(View.VISIBLE);
                holder.tv_no.setText(String.valueOf(position + 1));
                break;

        }

        SpeechAwardBean.Ranks ranks = list.get(position);

        String studentName = ranks.getStudentName();
        holder.tv_studentName.setText(studentName);
        String clazz = ranks.getClazz();
        holder.tv_className.setText(clazz);
        int point = ranks.getPoint();
        // The labels wrap the numbers in fixed text, e.g. 85 points becomes "得分：85分".
        holder.tv_point.setText("得分：" + point + "分");
        int trainingCount = ranks.getTrainingCount();
        holder.tv_count.setText("次数：" + trainingCount + "次");
        String pic = ranks.getPic();
        // The image URL is the head-image base from GlobalContants followed directly by pic, with
        // no separator added here.
        XImageUtils.display(holder.iv_headImg, GlobalContants.getStudentHead(context) + pic, true);
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    public void setData(List<SpeechAwardBean.Ranks> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class SpeechViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_no;
        private final ImageView iv_no;
        private final TextView tv_studentName;
        private final TextView tv_className;
        private final TextView tv_point;
        private final TextView tv_count;
        private final ImageView iv_headImg;

        public SpeechViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_no = itemView.findViewById(R.id.tv_no);
            iv_no = itemView.findViewById(R.id.iv_no);
            tv_studentName = itemView.findViewById(R.id.tv_studentName);
            tv_className = itemView.findViewById(R.id.tv_className);
            tv_point = itemView.findViewById(R.id.tv_point);
            tv_count = itemView.findViewById(R.id.tv_count);
            iv_headImg = itemView.findViewById(R.id.iv_headImg);
        }
    }
}
