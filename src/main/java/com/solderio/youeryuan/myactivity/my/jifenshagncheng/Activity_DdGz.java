/*
 * Shows one image, full screen width, for an address that an extra passed by the caller adds to
 * the BOOK_IMAGE prefix, with a button that closes the screen. The image view is sized before the
 * image loads, so the image lands in a view as wide as the display.
 */
package com.solderio.youeryuan.myactivity.my.jifenshagncheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Activity_DdGz extends Activity {

    private ImageButton ibtn_finsh;
    private ImageView iv_dudou;
    private ImageLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity__dd_gz);
        loader = ImageLoader.getInstance();
        ibtn_finsh = ((ImageButton) findViewById(R.id.ibtn_finsh));
        iv_dudou = ((ImageView) findViewById(R.id.iv_dudou));
        // Display width in pixels, read once, drives both the view width and its maximum height.
        int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams layoutParams = iv_dudou.getLayoutParams();
        layoutParams.width=width;
        // Fixed width with wrapped height lets the image's own aspect ratio decide the view's
        // height.
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        iv_dudou.setLayoutParams(layoutParams);
        iv_dudou.setMaxWidth(width);
        // Allows an image up to 21 times taller than wide; on a 1080 px display the cap is 22680
        // px.
        iv_dudou.setMaxHeight(width*21);
        ibtn_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        System.out.println(GlobalContants.BOOK_IMAGE+getIntent().getStringExtra("BookDudouInfoDefaultImage"));
        // Universal Image Loader fetches asynchronously and sets the bitmap on iv_dudou when
        // ready.
        loader.displayImage(GlobalContants.BOOK_IMAGE+getIntent().getStringExtra("BookDudouInfoDefaultImage"),iv_dudou);
    }
}
