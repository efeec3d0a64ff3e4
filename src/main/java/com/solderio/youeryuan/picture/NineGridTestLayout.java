/*
 * Concrete picture grid: every image loads through ImageLoaderUtil with the shared options. A lone
 * image is resized from its bitmap's shape once loading completes. A click opens Photo_Activity,
 * passing the clicked index and the click list joined with commas. Each constructor keeps its
 * context for starting that activity.
 */
package com.solderio.youeryuan.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class NineGridTestLayout extends NineGridLayout {
    public Context context;
    public NineGridTestLayout(Context context) {
        super(context);
        this.context=context;
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * A bitmap taller than three times its width is treated as a long image.
     */
    protected static final int MAX_W_H_RATIO = 3;

    @Override
    protected boolean displayOneImage(final RatioImageView imageView, String url, final int parentWidth) {
        // The method returns this value as it stands, before loading finishes. refresh therefore
        // adds the image itself, and the real size is applied later in onLoadingComplete.
        boolean flag=false;
        ImageLoaderUtil.displayImage(mContext, imageView, url,ImageLoaderUtil.getPhotoImageOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int newWidth = 0;
                int newHeight = 0;
                // For parentWidth 600, a long image becomes 300x500 and a wide one becomes
                // 400x266. A 400x600 bitmap becomes 300x450, keeping its proportions.
                if (bitmapHeight > bitmapWidth * MAX_W_H_RATIO) {//长图
                    newWidth = parentWidth / 2;
                    newHeight = newWidth * 5 / 3;
                } else if (bitmapHeight < bitmapWidth) {//宽图
                    newWidth = parentWidth * 2 / 3;
                    newHeight = newWidth * 2 / 3;
                } else {//正常图
                    newWidth = parentWidth / 2;
                    newHeight = newWidth * bitmapHeight / bitmapWidth;
                }
                // Runs asynchronously after loading and resizes both the image and the container
                // to the computed size.
                setOneImageLayoutParams(imageView, newWidth, newHeight);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        return flag;
    }

    @Override
    protected void displayImage(RatioImageView imageView, String currentUrl) {
        ImageLoaderUtil.getImageLoader(mContext).displayImage(currentUrl, imageView,ImageLoaderUtil.getPhotoImageOption());
    }

    @Override
    protected void onClickImage(int i, String currentUrl, List<String> urlList) {
        StringBuilder url=new StringBuilder();
        // Joins the list with commas, so ["a", "b"] becomes "a,b".
        for(int j=0;j<urlList.size();j++){
            if(url.length()!=0){
                url.append(",");
            }
            url.append(urlList.get(j));
        }
        Intent intent=new Intent(context,Photo_Activity.class);
        // The extras carry a flag, the clicked index under "posent" and the joined URLs under "y".
        intent.putExtra("flag",101);
        intent.putExtra("posent",i);
        intent.putExtra("y",url.toString());
        context.startActivity(intent);
    }
}
