/*
 * Shows one picture-book activity: a title and a full-width image, both taken from the Intent that
 * started it. The optional "top" extra controls whether tv_top is hidden, and the left button
 * closes the screen.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HuoD_DetailsActivity extends Activity {
    private ImageButton ibtn_search;
    /**
     * 绘本活动详情上的部件
     */
    private ImageView iv_hd;
    private ImageLoader loader;
    private TextView tv_top;
    private TextView tv_tite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huo_d__details);
        loader = ImageLoader.getInstance();
        tv_tite = (TextView) findViewById(R.id.tv_tite);
        iv_hd = (ImageView) findViewById(R.id.iv_hd);
        tv_top = (TextView) findViewById(R.id.tv_top);
        ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
        // The image is forced to the screen width, with its height wrapping its content (-2). Its
        // maximum height is ten screen widths, so a 1080-pixel-wide screen allows up to 10800
        // pixels.
        int screenWidth = UiUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = iv_hd.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = -2;
        iv_hd.setLayoutParams(layoutParams);
        iv_hd.setMaxWidth(screenWidth);
        iv_hd.setMaxHeight(screenWidth*10);
        Intent intent = getIntent();
        String image = intent.getStringExtra("image");
        String tite = intent.getStringExtra("tite");
        int top = intent.getIntExtra("top",0);
        // A "top" of 0 (also the default when the extra is missing) or 1 hides tv_top. Any other
        // value leaves the visibility set by the layout.
        if (top == 0) {
            tv_top.setVisibility(View.GONE);
        }else if (top == 1){
            tv_top.setVisibility(View.GONE);

        }
        tv_tite.setText(tite);
        // The image URL is GlobalContants.BOOKHUODONG followed by the "image" extra.
        loader.displayImage(GlobalContants.BOOKHUODONG + image, iv_hd);
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //左侧按钮
        ibtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
