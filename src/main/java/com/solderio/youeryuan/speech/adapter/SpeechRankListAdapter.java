/*
 * Shows a ranking list of students in a RecyclerView, one row per Ranks entry, where the list
 * order is the rank order. The first three rows show a medal image, and later rows show their
 * 1-based rank as text on a gray background. Each bind also fills the student name, class, the
 * count from getClear, and a head image loaded from a base taken from GlobalContants plus the
 * entry's picture path. Data arrives only through setData, which replaces the list and redraws all
 * rows.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.speech.bean.SpeechRankListBean;
import com.solderio.youeryuan.utils.XImageUtils;

import java.util.List;

public class SpeechRankListAdapter extends RecyclerView.Adapter<SpeechRankListAdapter.SpeechRankViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Null until setData; getItemCount reports 0 for null, so onBindViewHolder never sees a null
     * list.
     */
    private List<SpeechRankListBean.Ranks> list;
    private Context context;

    public SpeechRankListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SpeechRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_speech_rank_item, parent, false);
        return new SpeechRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechRankViewHolder holder, int position) {
        // Both badge views have their visibility set in every branch because a recycled holder may
        // still carry the state of a different rank.
        if (position == 0) {
            holder.tv_no.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(R.drawable.speech_rank_1);
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back);
        } else if (position == 1) {
            holder.tv_no.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(R.drawable.speech_rank_2);
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back);
        } else if (position == 2) {
            holder.tv_no.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(R.drawable.speech_rank_3);
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back);
        } else {
            holder.tv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setVisibility(View.GONE);
            // Zero-based position plus one, so the row at position 5 reads "6".
            holder.tv_no.setText(String.valueOf(position + 1));
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back_gray);

        }

        // Badge and background depend only on position; the entry supplies just the text and
        // picture.
        SpeechRankListBean.Ranks ranks = list.get(position);

        String studentName = ranks.getStudentName();
        holder.tv_studentName.setText(studentName);

        String clazz = ranks.getClazz();
        holder.tv_className.setText(clazz);

        int clear = ranks.getClear();
        holder.tv_count.setText(String.valueOf(clear));

        String pic = ranks.getPic();
        // The image address is plain concatenation of the base from GlobalContants.getStudentHead
        // and the entry's pic, so pic is expected to be a path relative to that base; a null pic
        // is appended as the text "null".
        XImageUtils.display(holder.iv_headImg, GlobalContants.getStudentHead(context) + pic, true);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class SpeechRankViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_no;
        private final ImageView iv_no;
        private final TextView tv_studentName;
        private final ImageView iv_headImg;
        private final TextView tv_className;
        private final TextView tv_courseName;
        private final TextView tv_count;
        private final LinearLayout ll_container;

        public SpeechRankViewHolder(View itemView) {
            super(itemView);
            tv_no = itemView.findViewById(R.id.tv_no);
            iv_no = itemView.findViewById(R.id.iv_no);
            tv_studentName = itemView.findViewById(R.id.tv_studentName);
            iv_headImg = itemView.findViewById(R.id.iv_headImg);
            tv_className = itemView.findViewById(R.id.tv_className);
            tv_courseName = itemView.findViewById(R.id.tv_courseName);
            tv_count = itemView.findViewById(R.id.tv_count);
            ll_container = itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item update.
     */
    public void setData(List<SpeechRankListBean.Ranks> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
