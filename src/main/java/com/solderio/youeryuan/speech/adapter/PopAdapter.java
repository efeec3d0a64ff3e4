/*
 * Shows level standards as rows, each with a title, a score and a coloured circle. The circle is
 * coloured only on the row that matches the stored level. The level starts from the
 * shared-preference value "level" and changes when a row is tapped, but only if a
 * PopItemClickListener is set. The tap then redraws the rows so the highlight moves, and it
 * reports the chosen index to the listener.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.bean.LevelBean;
import com.solderio.youeryuan.speech.widget.MyCircle;
import com.solderio.youeryuan.utils.ShareUtil;

import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopViewHolder> {

    private List<LevelBean.StandardsBean> list;
    private final LayoutInflater inflater;
    private Context context;
    private SpeechListener.PopItemClickListener listener;
    /**
     * Index of the highlighted row; it starts from saved preferences and afterwards follows taps,
     * but this adapter never writes it back to preferences.
     */
    private int level;

    public PopAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Read once at construction, with 0 as the default, so the first row is highlighted when
        // nothing is saved.
        level = ShareUtil.getInt("level", 0);
    }


    public void setData(List<LevelBean.StandardsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SpeechListener.PopItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.speech_pop_setting_item, parent, false);
        return new PopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopViewHolder holder, int position) {
        // Rows 0 to 3 get a fixed colour by position; positions past 3 take no colour here.
        switch (position) {
            case 0:
                holder.mc.setColor(Color.parseColor("#FF0000"));
                break;
            case 1:
                holder.mc.setColor(Color.parseColor("#FF9C0C"));
                break;
            case 2:
                holder.mc.setColor(Color.parseColor("#00FF00"));
                break;
            case 3:
                holder.mc.setColor(Color.parseColor("#3BB7EE"));
                break;
        }
        // Every row except the selected one becomes fully transparent, so only the circle at the
        // level index stays visible. For example, with level 2 only row 2 shows its green circle.
        if (position != level) {
            holder.mc.setColor(Color.parseColor("#00000000"));
        }
        LevelBean.StandardsBean bean = list.get(position);

        String title = bean.getTitle();
        int score = bean.getScore();
        holder.tv_level.setText(title);
        holder.tv_score.setText(String.valueOf(score));

        // The lambda captures this bind's position; every bind replaces the container's listener,
        // so the captured position matches the row that is currently shown.
        holder.ll_container.setOnClickListener(v -> {
            if (listener != null) {
                // The rebind is queued for the next layout pass. Since that pass runs after this
                // handler returns, it already sees the new level set on the next line.
                notifyDataSetChanged();
                this.level = position;
                listener.itemSelected(position);
            }

        });

    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    class PopViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_level;
        private final TextView tv_score;
        private final LinearLayout ll_container;
        private final MyCircle mc;

        public PopViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_score = itemView.findViewById(R.id.tv_score);
            mc = itemView.findViewById(R.id.mc);
        }
    }
}
