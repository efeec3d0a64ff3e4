/*
 * Shows the activities available for the stored user codes, with a full-width banner image as the
 * list header. onCreate builds the header and then calls getDataFromService, which sends one GET
 * request. parsData turns the reply into a BookHuodong, stores its activity list in the activity
 * field and attaches MyAdapter. Row taps open an activity page or a ranking page in Web_Activity,
 * or open Activity_huoD_jp for prizes. The activity field is shared by the adapter and all click
 * handlers, and it is set only after a reply is parsed.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookHuodong;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Activity_HuoD extends Activity {

    private HttpUtils utils;
    private ListView lv_hd;
    private ImageLoader loader;
    private ArrayList<BookHuodong.Activity> activity;
    private ImageView head;
    /**
     * Screen width in pixels. The header height is 35% of it; for example, a width of 1080 gives
     * (int)(1080*0.35) = 378.
     */
    private int w;
    private ImageButton ibtn_search;
    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity__huo_d);
        utils=new HttpUtils();
        loader=ImageLoader.getInstance();
        tv = (TextView) findViewById(R.id.tv);
        head=new ImageView(this);
        head.setScaleType(ImageView.ScaleType.FIT_XY);
        w = UiUtils.getScreenWidth(this);
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(w,(int)(w*0.35));
        head.setPadding(0,0,0,8);
        head.setLayoutParams(params);
        ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
        lv_hd = (ListView) findViewById(R.id.lv_hd);
        // The header is added before any adapter is set; ListView on older platform versions
        // requires this order.
        lv_hd.addHeaderView(head);
        ibtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getDataFromService();

    }


    public void getDataFromService() {

        // Both user codes are read from preferences, with "0" used when a key is absent.
        String url= "http://api.example:8080/ParentService/bookActivty?code=7001&mcode="+ PrefUtils.getString(this,"xybhao","0")+"&pcode="+PrefUtils.getString(this,"xsfybao","0");
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                parsData(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println(s);
                // On failure, the message text tv takes the place of the list.
                tv.setVisibility(View.VISIBLE);
                lv_hd.setVisibility(View.GONE);

            }
        });

    }

    //解析请求的到的数据
    private void parsData(String result) {
        Gson gson=new Gson();
        // The parsed object is used directly, and its flag decides whether anything else happens.
        BookHuodong huodong = gson.fromJson(result, BookHuodong.class);
        boolean b = UiUtils.flagThrough(huodong.flag, this);
        if (b) {
            activity = huodong.activity;
            // The banner URL is the GlobalContants.BOOK_IMAGE prefix followed by bgimg.
            loader.displayImage(GlobalContants.BOOK_IMAGE+huodong.bgimg,head);
            // When the list is empty, the list view is hidden. The adapter is still attached and
            // reports 0 items.
            if (activity==null||activity.size()==0){
                tv.setVisibility(View.VISIBLE);
                lv_hd.setVisibility(View.GONE);
            }
            MyAdapter adapter=new MyAdapter();
            lv_hd.setAdapter(adapter);
        }
    }

    /**
     * An overload of startActivity that takes a row index into activity. Row listeners pass the
     * adapter's own position, so the header row does not shift the index.
     */
    public void startActivity(int position) {
        Intent intent = new Intent(this, Web_Activity.class);

        //封装intent 传递给活动界面
        int id2 = PrefUtils.getInt(this, "JZID", 0);
        // The page URL carries the activity id, its content image, the parent id stored under
        // "JZID" (0 if absent) and the activity type.
        intent.putExtra("url", GlobalContants.HUODONGURL+ activity.get(position).id+"&img="+activity.get(position).activitycontentimg+"&personid="+id2+"&activitytype="+activity.get(position).activitytype);
        intent.putExtra("tite", activity.get(position).activitytitle);
        intent.putExtra("ID", activity.get(position).id);
        // Type "1" is marked "HUODONG"; every other type is marked "XIANSHI".
        if (activity.get(position).activitytype.equals("1")){
            intent.putExtra("HUODONG", "HUODONG");
        }else {
            intent.putExtra("HUODONG", "XIANSHI");
        }
        startActivity(intent);

    }

    class  MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return activity==null?0:activity.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, but their child views are looked up again and every
            // listener is set again. This way a reused row captures the current position rather
            // than the one it was first built for.
            if (convertView==null){
                convertView=View.inflate(Activity_HuoD.this,R.layout.list_item_huo_d,null);
            }
            ImageView log = (ImageView) convertView.findViewById(R.id.iv_huodong);
            final TextView tv_paihang = (TextView) convertView.findViewById(R.id.tv_paihang);
            final TextView tv_huodong = (TextView) convertView.findViewById(R.id.tv_huodong);
            final TextView tv_jiangpin = (TextView) convertView.findViewById(R.id.tv_jiangpin);
            // The ranking link is shown only when isshowchart is 1, and the prize link only when
            // canseegift is 1.
            if (activity.get(position).isshowchart==1){
                tv_paihang.setVisibility(View.VISIBLE);
            }else {
                tv_paihang.setVisibility(View.GONE);
            }
            if (activity.get(position).canseegift==1){
                tv_jiangpin.setVisibility(View.VISIBLE);
            }else {
                tv_jiangpin.setVisibility(View.GONE);
            }



            // The logo and the title both open the same activity page.
            log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(position);
                }
            });
            tv_jiangpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Activity_HuoD.this,Activity_huoD_jp.class);
                    intent.putExtra("HDID",activity.get(position).id);
                    startActivity(intent);
                }
            });
            tv_huodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(position);
                }
            });
            tv_paihang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mcoe = PrefUtils.getString(Activity_HuoD.this, "xybhao", "0");
                    String pcode=PrefUtils.getString(Activity_HuoD.this,"xsfybao","0");
                    int classid = PrefUtils.getInt(Activity_HuoD.this, "classid", 0);
                    // The ranking URL adds the stored user codes, the class id (0 if absent), the
                    // activity logo and type, and a fixed role=1.
                    String url=GlobalContants.HUODONGTOP+ activity.get(position).id+"&mcode="+mcoe+"&pcode="+pcode+"&classid="+classid+"&activityimg="+activity.get(position).activitylogo+"&activitytype="+activity.get(position).activitytype+"&role=1";
                    Intent intent=new Intent(Activity_HuoD.this,Web_Activity.class);
                    System.out.println(url);
                    intent.putExtra("url",url);
                    intent.putExtra("tite",activity.get(position).activitytitle);
                    startActivity(intent);
                }
            });
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_huodong);
            // The logo URL is the GlobalContants.BOOKHUODONG prefix followed by activitylogo.
            loader.displayImage(GlobalContants.BOOKHUODONG+activity.get(position).activitylogo,iv);

            return convertView;
        }
    }




}
