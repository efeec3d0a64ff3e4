package com.solderio.youeryuan.calculator.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.bean.info.DongTaiInfo;
import com.solderio.youeryuan.calculator.widget.TextureVideoView;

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
