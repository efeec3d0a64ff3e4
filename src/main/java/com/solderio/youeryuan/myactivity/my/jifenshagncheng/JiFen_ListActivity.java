/*
 * Exchange history screen: it fetches the user's past exchanges once in onCreate and lists them
 * with the same row layout as the shop. Each row is reconfigured as a completed exchange: the
 * stock line is hidden, the button is disabled, greyed and labelled as exchanged, and the exchange
 * time is shown. Unparseable or null responses leave the list empty without any message, and
 * network failures are only printed.
 */
package com.solderio.youeryuan.myactivity.my.jifenshagncheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.JiFen_list;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JiFen_ListActivity extends Activity {

    private ImageButton ibtn_finsh;
    private ListView lv_list;
    /**
     * Filled by the response callback; null until then, which getCount treats as zero rows.
     */
    private ArrayList<JiFen_list.Duihuanliebiao> lists;
    private ImageLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ji_fen__list);
        loader = ImageLoader.getInstance();
        ibtn_finsh = ((ImageButton) findViewById(R.id.ibtn_finsh));
        lv_list = ((ListView) findViewById(R.id.lv_list));
        ibtn_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getDataFromService();
    }

    public void getDataFromService() {
        HttpUtils utils = new HttpUtils();
        String KZM = "8003";
        String TOKEN = PrefUtils.getString(JiFen_ListActivity.this, "TOKEN", "00000");
        String URL = "http://app.school-service.example:8080/ParentService/internal/trade?Code=" + KZM + "&Token=" + TOKEN;
        // Zero cache expiry so reopening the history shows exchanges made since the last visit.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                System.out.println(responseInfo.result);
                JiFen_list jiFen_list;
                try {
                    jiFen_list = gson.fromJson(responseInfo.result, JiFen_list.class);
                } catch (JsonParseException ex) {
                    return;
                }
                // Gson yields null for an empty body.
                if (jiFen_list == null) {
                    return;
                }
                // Rows are only shown when UiUtils.flagThrough accepts the response flag.
                boolean b = UiUtils.flagThrough(jiFen_list.flag, JiFen_ListActivity.this);
                if (b) {
                    lists = jiFen_list.duihuanliebiao;
                    MyAdapter myAdapter = new MyAdapter();
                    lv_list.setAdapter(myAdapter);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println("十八");
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder vh = null;
            // New rows inflate the shared item layout and cache their child views in the holder;
            // recycled rows take the holder from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(JiFen_ListActivity.this, R.layout.list_item_jifen, null);
                vh.iv_jifen = ((ImageView) view.findViewById(R.id.iv_goods));
                vh.tv_name = ((TextView) view.findViewById(R.id.tv_name));
                vh.tv_jiage = ((TextView) view.findViewById(R.id.tv_jiage));
                vh.tv_jifen = ((TextView) view.findViewById(R.id.tv_jifen));
                vh.tv_kc = ((TextView) view.findViewById(R.id.tv_kc));
                vh.tv_data = ((TextView) view.findViewById(R.id.tv_data));
                vh.btn_dh = ((Button) view.findViewById(R.id.btn_dh));
                view.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            loader.displayImage(GlobalContants.GOODS+lists.get(position).goods_pic, vh.iv_jifen);
            vh.tv_name.setText(lists.get(position).goods_name);
            vh.tv_jifen.setText("读豆："+lists.get(position).neededdudou);
            vh.tv_jiage.setText("价格：￥" + lists.get(position).price);
            vh.tv_kc.setText("库存：" + lists.get(position).stock + "/" + lists.get(position).unit);
            // Stock is set, then hidden, so the shop row's stock line never shows in history.
            vh.tv_kc.setVisibility(View.GONE);
            // Each bind sets the button's state, background and label again, so every recycled row
            // looks like a finished exchange.
            vh.btn_dh.setClickable(false);
            vh.btn_dh.setBackground(getResources().getDrawable(R.drawable.btn_off));
            vh.btn_dh.setText("已兑换");

            // insert_time is read as epoch milliseconds; DateFormat.format accepts the boxed Long
            // as a Number.
            long insert_time = lists.get(position).insert_time;
            // Pattern gives minute precision with no seconds, in the device's default time zone; a
            // new formatter is built for each bind.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String data = format.format(insert_time);

            vh.tv_data.setText("兑换时间：" + data);
            // Made visible explicitly, since this row layout is shared with the shop screen, which
            // never shows the time line.
            vh.tv_data.setVisibility(View.VISIBLE);
            return view;
        }
    }

    /**
     * Caches the child views of one history row, including the time text the shop rows do not use.
     */
    class ViewHolder {
        public ImageView iv_jifen;
        public TextView tv_name;
        public TextView tv_jiage;
        public TextView tv_jifen;
        public TextView tv_kc;
        public TextView tv_data;
        public Button btn_dh;
    }
}
