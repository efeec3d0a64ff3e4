package com.solderio.youeryuan.calculator.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.bean.info.DongTaiInfo;
import com.solderio.youeryuan.calculator.widget.TextureVideoView;
import com.solderio.youeryuan.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 *  生成ViewHolder
 */
public abstract class BaseViewHolder<T extends BaseItem> extends RecyclerView.ViewHolder{

    public interface OnStopVedioPlayListener{
        void stopPlay(TextureVideoView videoView);

    }

    public  Ondel  ondel;
    public interface Ondel{
        void itemdel(int position);
    }

    public  OnStopVedioPlayListener onStopVedioPlayListener;

    public  void  itemdel(Ondel ondel){
        this.ondel = ondel;
    }

    /** Removes the post with this id from the list and tells ondel its index, once the server has deleted it. */
    protected void removePost(List<DongTaiInfo> posts, int id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).id == id) {
                posts.remove(i);
                ondel.itemdel(i);
                break;
            }
        }
    }

    /** Whether the server took a like or delete: the reply's flag through UiUtils.flagThrough (flag 2 goes to the login); a reply that isn't JSON counts as refused. */
    protected static boolean accepted(String reply, Context context) {
        int flag = 0;
        try {
            flag = new JSONObject(reply).getInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return UiUtils.flagThrough(flag, context);
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setonStopVedioPlayListener(OnStopVedioPlayListener onStopVedioPlayListener){
        this.onStopVedioPlayListener=onStopVedioPlayListener;
    }

    /**
     * 子类需要重写的方法
     * @param item
     */
    public abstract void onBind(int pos,T item);


}
