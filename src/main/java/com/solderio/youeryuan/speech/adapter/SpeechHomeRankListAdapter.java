/*
 * Shows a ranking list in a RecyclerView with one row per entry, where the list order is the rank
 * order. The first three rows get a medal image and a highlighted background, and later rows show
 * their 1-based rank as text on a gray background. Rows come only from setData, which swaps in the
 * caller's list and redraws every row. Each bind picks the badge from the position alone, then
 * fills class name, student name, medal count and jewel count from the entry at that position.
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
import com.solderio.youeryuan.speech.bean.SpeechRankHomeListBean;

import java.util.List;

public class SpeechHomeRankListAdapter extends RecyclerView.Adapter<SpeechHomeRankListAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Null until setData is called; getItemCount treats null as an empty list, so no row is bound
     * before then.
     */
    private List<SpeechRankHomeListBean.RanksBean.ListBean> list;
    private Context context;

    public SpeechHomeRankListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_speech_rank_home_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every branch sets the visibility of both tv_no and iv_no because holders are recycled; a
        // holder that last showed a top-three image would otherwise keep it visible.
        if (position == 0) {
            holder.tv_no.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(R.drawable.speech_rank_1);
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back_new);
        } else if (position == 1) {
            holder.tv_no.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(R.drawable.speech_rank_2);
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back_new);
        } else if (position == 2) {
            holder.tv_no.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(R.drawable.speech_rank_3);
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back_new);
        } else {
            holder.tv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setVisibility(View.GONE);
            // Positions are zero-based, so position 3 shows "4".
            holder.tv_no.setText(String.valueOf(position + 1));
            holder.ll_container.setBackgroundResource(R.drawable.speech_rank_item_back_gray);

        }
        // The list is non-null here, because getItemCount returns 0 while it is null and so no
        // bind happens.
        SpeechRankHomeListBean.RanksBean.ListBean listBean = list.get(position);
        String clazzName = listBean.getClazzName();
        holder.tv_className.setText(clazzName);

        String studentName = listBean.getStudentName();
        holder.tv_studentName.setText(studentName);

        int medal = listBean.getMedal();
        holder.tv_medalCount.setText(String.valueOf(medal));

        int jewel = listBean.getJewel();
        holder.tv_diamondCount.setText(String.valueOf(jewel));

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_no;
        private final ImageView iv_no;
        private final TextView tv_studentName;
        private final TextView tv_className;
        private final TextView tv_medalCount;
        private final TextView tv_diamondCount;
        private final LinearLayout ll_container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_no = itemView.findViewById(R.id.tv_no);
            iv_no = itemView.findViewById(R.id.iv_no);
            tv_studentName = itemView.findViewById(R.id.tv_studentName);
            tv_className = itemView.findViewById(R.id.tv_className);
            tv_medalCount = itemView.findViewById(R.id.tv_medalCount);
            tv_diamondCount = itemView.findViewById(R.id.tv_diamondCount);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it appear only after
     * another notify call.
     */
    public void setData(List<SpeechRankHomeListBean.RanksBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
