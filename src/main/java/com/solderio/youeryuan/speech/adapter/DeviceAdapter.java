/*
 * Shows Lelink service entries as a clickable list of device names. setData replaces the backing
 * list and redraws every row. Each bind stores the row's position and service object as tags on
 * its text view. The one shared click listener reads those tags back and forwards them to the
 * registered OnItemClickListener. The selected-device field is only stored and returned for
 * callers; binding never reads it.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>{

    private List<LelinkServiceInfo> list;
    private final Context applicationContext;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Holds whatever the caller last passed to setSelectInfo; nothing in this adapter changes or
     * highlights it.
     */
    private LelinkServiceInfo mSelectInfo;

    public DeviceAdapter(Context context) {
        this.context = context;
        applicationContext = context.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference as given and triggers a full rebind, so a null list shows
     * zero rows.
     */
    public void setData(List<LelinkServiceInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public LelinkServiceInfo getSelectInfo() {
        return mSelectInfo;
    }

    public void setSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }

    private DeviceAdapter.OnItemClickListener mItemClickListener;

    /**
     * One listener instance serves every row; it carries no row state itself and works out which
     * row was tapped from the clicked view's tags.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tags come from onBindViewHolder, so this listener must only be attached to
            // views that went through binding.
            int position = (int) v.getTag(R.id.id_position);
            LelinkServiceInfo info = (LelinkServiceInfo) v.getTag(R.id.id_info);
            if(mItemClickListener!=null){
                mItemClickListener.onClick(position,info);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position,LelinkServiceInfo info);
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.acitivity_lebo_device_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        LelinkServiceInfo info = list.get(position);
        // A null entry still counts as a row in getItemCount, but binding returns early, leaving
        // the holder's text, tags and click listener unchanged.
        if(info==null){
            return;
        }
        String name = info.getName();
        holder.textView.setText(name);
        // The tags are set on every bind so a recycled view always reports the position and
        // service of the row it currently shows.
        holder.textView.setTag(R.id.id_position,position);
        holder.textView.setTag(R.id.id_info,info);
        holder.textView.setOnClickListener(mOnItemClickListener);
    }


    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }


    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
        }
    }
}
