/*
 * Fills a list of friend records, one row each, with the phone, student name, register time and
 * note. An optional attach state appears in brackets beside them. setData swaps in a new list and
 * redraws every row. A null list shows as empty.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.bean.SpeechFreeEntity;

import java.util.List;

public class MyFriendAdapter extends RecyclerView.Adapter<MyFriendAdapter.MyFriendViewHolder> {

    private List<SpeechFreeEntity.PageBean.ListBean> list;
    private final LayoutInflater inflater;
    private Context context;

    public MyFriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public MyFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_speech_free_item, parent, false);
        return new MyFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFriendViewHolder holder, int position) {
        // The four text fields are written directly from the bean, so a null getter result shows
        // as blank text in its view.
        SpeechFreeEntity.PageBean.ListBean bean = list.get(position);
        String phone = bean.getPhone();
        String studentName = bean.getStudentName();
        String registerTime = bean.getRegisterTime();
        String note = bean.getNote();

        holder.tv_phone.setText(phone);
        holder.tv_studentName.setText(studentName);
        holder.tv_date.setText(registerTime);
        holder.tv_award.setText(note);

        String attachState = bean.getAttachState();
        // The state is wrapped in 【】 only when non-empty, e.g. "done" becomes "【done】". Otherwise
        // the text is cleared, so a recycled row never shows the previous record's state.
        if (!TextUtils.isEmpty(attachState)) {
            holder.tv_state.setText("【" + attachState + "】");
        } else {
            holder.tv_state.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    /**
     * Stores the given list reference and rebinds every row; passing null empties the list.
     */
    public void setData(List<SpeechFreeEntity.PageBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    class MyFriendViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_phone;
        private final TextView tv_studentName;
        private final TextView tv_date;
        private final TextView tv_award;
        private final TextView tv_state;

        public MyFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_studentName = itemView.findViewById(R.id.tv_studentName);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_award = itemView.findViewById(R.id.tv_award);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
