/*
 * Points shop screen: a list whose header shows the user's avatar and points balance, with a goods
 * row below for each item the server returns. onCreate only finds views and attaches the header,
 * while onStart calls initdata, which binds click handlers and fires the request. The request
 * therefore reruns each time the screen becomes visible again. The response callback fills the
 * shared fields doushu, lists and BookDudouInfoDefaultImage. The click handlers read those fields
 * later to open the rules image, the exchange history, or the exchange form for one item.
 */
package com.solderio.youeryuan.myactivity.my.jifenshagncheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.ShangCheng;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JiFen_Activity extends Activity {

    private ImageButton ib;
    private TextView tv_dudoushuoming;
    private ListView lv_jifen;
    private TextView tv_head;
    private TextView tv_head_jf;
    private ImageView iv_head;
    private ImageLoader loader;
    /**
     * Points balance from the last successful response; 0 until then, and never lowered here after
     * an exchange.
     */
    private int doushu;
    private ArrayList<ShangCheng.GoodsList> lists;
    /**
     * Image path handed to Activity_DdGz; stays null until a response arrives.
     */
    private String BookDudouInfoDefaultImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jifen);
        loader= ImageLoader.getInstance();

        init();


    }

    /**
     * 找控件
     */
    private void init() {
        ib = ((ImageButton)findViewById(R.id.ibtn_finsh));
        lv_jifen = ((ListView) findViewById(R.id.lv_m));
        tv_dudoushuoming = ((TextView) findViewById(R.id.tv_dudoushuoming));

        View head_view = View.inflate(JiFen_Activity.this, R.layout.head_list_jifen, null);
        iv_head = ((ImageView) head_view.findViewById(R.id.iv_head));
        tv_head = ((TextView) head_view.findViewById(R.id.tv_head));
        tv_head_jf = ((TextView) head_view.findViewById(R.id.tv_head_jf));
        // The header is attached now, before any adapter exists, because the adapter is only set
        // later in the response callback.
        lv_jifen.addHeaderView(head_view);

    }
    /**
     * 填数据
     */
    private void initdata() {
        tv_dudoushuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiFen_Activity.this, Activity_DdGz.class);
                // If tapped before the first response, this passes null, because the field has not
                // been filled yet.
                intent.putExtra("BookDudouInfoDefaultImage",BookDudouInfoDefaultImage);
                startActivity(intent);
            }
        });
        tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiFen_Activity.this, JiFen_ListActivity.class);
                startActivity(intent);
            }
        });
        // Sends the request on every onStart, so returning from the exchange form shows a
        // refreshed balance and stock.
        getDataFormSeriv();
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_jifen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        initdata();

    }

    /**
     * 从网络接收数据
     */
    private void getDataFormSeriv() {
        HttpUtils utils = new HttpUtils();
        String KZM = "8001";
        // Token saved in preferences, or the literal "00000" when none is stored.
        String TOKEN = PrefUtils.getString(JiFen_Activity.this, "TOKEN", "00000");
        String URL = "http://app.school-service.example:8080/ParentService/internal/trade?Code=" + KZM + "&Token=" + TOKEN;
        // Zero cache expiry makes each visit fetch fresh data instead of reusing a cached copy of
        // an earlier response.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                ShangCheng shangCheng = new Gson().fromJson(result, ShangCheng.class);
                // Gson returns null for an empty body, so the null check comes first; the screen
                // is only filled when UiUtils.flagThrough also accepts the flag.
                boolean b = shangCheng != null && UiUtils.flagThrough(shangCheng.flag, JiFen_Activity.this);
                if (b) {
                    loader.displayImage(GlobalContants.BOOK_IMAGE+shangCheng.gbImg,iv_head);
                    doushu = shangCheng.doushu;
                    BookDudouInfoDefaultImage = shangCheng.BookDudouInfoDefaultImage;
                    // Concatenating with "" passes a String; TextView.setText(int) would treat the
                    // number as a resource id instead.
                    tv_head_jf.setText(""+doushu);
                    lists = shangCheng.goodsList;
                    // A new adapter per response replaces any earlier one, so the rows always
                    // reflect the latest lists.
                    MyAdapter myAdapter = new MyAdapter();
                    lv_jifen.setAdapter(myAdapter);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println("十八");
                ToastUtil3.showToast(JiFen_Activity.this, "网络请求失败，请稍后重试");
            }
        });
    }

    class MyAdapter extends  BaseAdapter{
        @Override
        public int getCount() {
            // Returns 0 while lists is still null, so the list can be drawn before data arrives.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view = convertView;

            // A new row inflates its layout and caches its child views in a ViewHolder; a recycled
            // row reuses the cached holder from its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(JiFen_Activity.this, R.layout.list_item_jifen, null);
                vh.iv_jifen = ((ImageView) view.findViewById(R.id.iv_goods));
                vh.tv_name = ((TextView) view.findViewById(R.id.tv_name));
                vh.tv_jiage = ((TextView) view.findViewById(R.id.tv_jiage));
                vh.tv_jifen = ((TextView) view.findViewById(R.id.tv_jifen));
                vh.tv_kc = ((TextView) view.findViewById(R.id.tv_kc));
                vh.btn_dh = ((Button) view.findViewById(R.id.btn_dh));
                view.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }
            loader.displayImage(GlobalContants.GOODS+lists.get(position).goods_pic,vh.iv_jifen);
            vh.tv_name.setText(lists.get(position).goods_name);
            vh.tv_jifen.setText("读豆："+lists.get(position).neededdudou);
            vh.tv_jiage.setText("价格：￥"+lists.get(position).price);
            vh.tv_kc.setText("库存："+lists.get(position).stock+"/"+lists.get(position).unit);
            // The listener is replaced on every bind, because a recycled row must act on its
            // current position, not the one it first showed.
            vh.btn_dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points are checked before stock. With a balance of 50 and 80 needed, the
                    // points message shows. With a balance of 100, 80 needed and stock 0, the
                    // stock message shows. Otherwise the exchange form opens.
                    if (doushu<lists.get(position).neededdudou) {
                        ToastUtil3.showToast(JiFen_Activity.this, "积分不足，无法兑换");
                    }else if (lists.get(position).stock<=0) {
                        ToastUtil3.showToast(JiFen_Activity.this, "库存不足，无法兑换");
                    }else {
                        //跳到兑换界面填地址
                        Intent intent = new Intent(JiFen_Activity.this, JiFen_Dh_Activity.class);
                        //兑换需要的积分数
                        intent.putExtra("jifen",lists.get(position).neededdudou);
                        //商品id
                        intent.putExtra("id", lists.get(position).internal_goods_id);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }
    /**
     * Holds one row's child views so getView skips repeated findViewById calls.
     */
    class ViewHolder{
        public ImageView iv_jifen;
        public TextView tv_name;
        public TextView tv_jiage;
        public TextView tv_jifen;
        public TextView tv_kc;
        public Button btn_dh;
    }
}
