/*
 * Lists a user's videos, each row showing a poster, a title, the last-modified time and a carrot
 * icon when the video's carota value is positive. Tapping a row opens SpeechVideoPlayStandard with
 * the video's URL and title. The share button fetches share data for the video's id and opens a
 * share sheet. The delete button sends a DELETE request, and on success removes the entry with
 * that id from the adapter's list and redraws. The list set by setData is shared state: binds read
 * it and the delete callback changes it.
 */
package com.solderio.youeryuan.speech.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.activity.SpeechVideoPlayStandard;
import com.solderio.youeryuan.speech.bean.SpeechVideoListEntity;
import com.solderio.youeryuan.speech.bean.SpeechVideoShareBean;
import com.solderio.youeryuan.utils.ShareSdkUtil;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.XImageUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechVideoListAdapter extends RecyclerView.Adapter<SpeechVideoListAdapter.SpeechVideoViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Set by setData and shortened in place by removeVideo's success callback, so the caller's
     * list object loses the deleted entry too.
     */
    private List<SpeechVideoListEntity.VideoListBean.ListBean> list;
    private Context context;

    public SpeechVideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SpeechVideoListEntity.VideoListBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SpeechVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_speech_video_list_item, parent, false);
        return new SpeechVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechVideoViewHolder holder, final int position) {

        // Final so the click listeners below can capture this entry; they run later, after the row
        // may have moved.
        final SpeechVideoListEntity.VideoListBean.ListBean listBean = list.get(position);

        long date = listBean.getModifyTime();
        // The pattern has no year, so times from different years look the same; formatting uses
        // the device's default time zone, and SimpleDateFormat.format accepts the long as
        // milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        final String lastTime = format.format(date);
        holder.tv_time.setText(lastTime);

        final String title = listBean.getTitle();
        holder.tv_childTitle.setText(title);
        final String videoUrl = listBean.getVideoUrl();

        int carota = listBean.getCarota();
        // Zero or negative hides the icon; both branches are needed because holders are recycled.
        if (carota > 0) {
            holder.iv_carrot.setVisibility(View.VISIBLE);
        } else {
            holder.iv_carrot.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so a recycled holder acts on its current entry,
        // not on the one it showed before.
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVideo(listBean.getId());
            }
        });
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpeechVideoPlayStandard.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("title", title);
                context.startActivity(intent);

            }
        });

        String poster = listBean.getPoster();
        // Unlike the rank lists, the poster is passed as it stands, with no base prefix added.
        XImageUtils.display(holder.iv_pic, poster, 6);

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(listBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    static class SpeechVideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_pic;
        private final TextView tv_title;
        private final TextView tv_childTitle;
        private final TextView tv_time;
        private final LinearLayout ll_share;
        private final LinearLayout ll_del;
        private final RelativeLayout rl_container;
        private final ImageView iv_carrot;

        public SpeechVideoViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_childTitle = itemView.findViewById(R.id.tv_childTitle);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_del = itemView.findViewById(R.id.ll_del);
            rl_container = itemView.findViewById(R.id.rl_container);
            iv_carrot = itemView.findViewById(R.id.iv_carrot);
        }
    }

    //share video
    private void shareVideo(final int videoId) {
        // Sends a GET with the stored login token as a header and the video id as a query
        // parameter; the response is JSON parsed into SpeechVideoShareBean.
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/elo-video-share?");
        params.addHeader("token", ShareUtil.getString("token"));
        params.addQueryStringParameter("videoId", String.valueOf(videoId));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SpeechVideoShareBean videoShareBean = new Gson().fromJson(result, SpeechVideoShareBean.class);
                // Only code 0 opens the share sheet; any other code ends silently, with no message
                // to the user.
                if (videoShareBean.getCode() == 0) {
                    SpeechVideoShareBean.ShareBean share = videoShareBean.getShare();

                    ShareSdkUtil.showShare(context,
                            share.getShareUrl(),
                            share.getTitle(),
                            share.getContent(),
                            share.getImage()
                    );
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network or parse failures land here, and the user sees a short toast.
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    private void removeVideo(final int videoId) {
        // Same token header and videoId parameter as sharing, but sent with HttpMethod.DELETE.
        RequestParams delParams = new RequestParams("http://app.example:8080/ParentService/eloquence/elo-video-del?");
        delParams.addHeader("token", ShareUtil.getString("token"));
        delParams.addQueryStringParameter("videoId", String.valueOf(videoId));
        x.http().request(HttpMethod.DELETE, delParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("onSuccess", result);
                // Searches by id rather than by the bound position because the list may have
                // changed while the request was running. It stops at the first match, so at most
                // one entry goes. If the id is no longer present, for example after a double tap,
                // nothing changes.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == videoId) {
                        list.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the entry stays in the list and nothing is shown to the user.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
