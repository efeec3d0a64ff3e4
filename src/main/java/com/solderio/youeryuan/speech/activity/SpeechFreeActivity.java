/*
 * Builds the free-learning screen: a label and a list of entries from the server, plus a share
 * button. onCreate sets up the views and requests the first page once. Each tap on the share
 * button makes a new request for share content; a reply with code 0 passes title, link, text and
 * image to the ShareSDK one-key share panel. Both requests send the stored token as a header and
 * run independently.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.adapter.MyFriendAdapter;
import com.solderio.youeryuan.speech.bean.SpeechFreeEntity;
import com.solderio.youeryuan.speech.bean.SpeechShareEntity;
import com.solderio.youeryuan.utils.ShareUtil;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechFreeActivity extends AppCompatActivity {

    /**
     * Set from the server label once the list request succeeds.
     */
    private TextView tv_totalPeople;
    private MyFriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_free);
        initView();
        // The page loads only here, so returning to this screen shows the same data until it is
        // recreated.
        loadData();
    }

    private void initView() {
        ImageView iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("免费学口才");
        tv_totalPeople = findViewById(R.id.tv_totalPeople);
        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFriendAdapter(this);
        rlv.setAdapter(adapter);
    }

    /**
     * 分享
     */
    private void share() {
        // Share content is fetched again on every tap, never cached.
        RequestParams entity = new RequestParams("http://app.example:8080/ParentService/eloquence/share");
        entity.addHeader("token", ShareUtil.getString("token"));
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SpeechShareEntity bean = new Gson().fromJson(result, SpeechShareEntity.class);
                // Replies with a non-zero code are dropped without any message.
                if (bean.getCode() == 0) {
                    SpeechShareEntity.ShareDateBean shareDate = bean.getShareDate();
                    String content = shareDate.getContent();
                    String image = shareDate.getImage();
                    String shareUrl = shareDate.getShareUrl();
                    String title = shareDate.getTitle();
                    // The arguments go in the order URL, title, content, image, matching
                    // showShare's parameters.
                    showShare(shareUrl, title, content, image);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only transport failures show this toast.
                Toast.makeText(SpeechFreeActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadData() {
        RequestParams entity = new RequestParams("http://app.example:8080/ParentService/eloquence/share-activi?");
        entity.addHeader("token", ShareUtil.getString("token"));
        // Fixed to page 1 with size 10, so at most the first ten entries are requested and there
        // is no further paging.
        entity.addQueryStringParameter("pageNo", String.valueOf(1));
        entity.addQueryStringParameter("pageSize", String.valueOf(10));
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                SpeechFreeEntity bean = new Gson().fromJson(result, SpeechFreeEntity.class);
                // On code 0 the label goes to tv_totalPeople and the page list to the adapter;
                // failures are only printed.
                if (bean.getCode() == 0) {
                    String label = bean.getLabel();
                    tv_totalPeople.setText(label);
                    List<SpeechFreeEntity.PageBean.ListBean> list = bean.getPage().getList();
                    adapter.setData(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    private void showShare(String shareUrl, String title, String content, String image) {
        // The SDK is initialised before every share.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(image);

        // The same shareUrl serves as both the title link and the shared link.
        oks.setUrl(shareUrl);
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("示例学堂");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.site.example");
        // 启动分享GUI
        oks.show(this);
    }
}
