/*
 * Shows who has viewed one course record. onCreate reads the historyid extra (0 if absent) and
 * requests the readers list with the stored token. With err_code 0, readerList is replaced by
 * data.readerList and a fresh ReaderAdapter reads rows straight from that array. Other err_code
 * values toast err_msg, network failures toast the network error string, and malformed JSON is
 * only logged, leaving the list as it was.
 */
package com.solderio.youeryuan.course;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.Https;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 看过某节课程的小朋友（Course_ReadList 传入 historyid）
 */
public class Course_ReaderList extends AppCompatActivity {

    private ListView mlv;
    /**
     * Starts empty so the adapter always has a valid array; it is replaced wholesale on load,
     * never appended to.
     */
    private JSONArray readerList = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlist);
        ((TextView) findViewById(R.id.tv_title)).setText("谁看过");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mlv = findViewById(R.id.mlv);
        loadData(getIntent().getIntExtra("historyid", 0));
    }

    private void loadData(int historyid) {
        RequestParams rp = new RequestParams("https://app.kidsread.example/litter/api/v1/sharingread/courseRecord/readers?");
        rp.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
        rp.setHostnameVerifier(Https.hostnameVerifier);
        rp.addQueryStringParameter("historyid", String.valueOf(historyid));
        // The stored token travels as a request header.
        rp.addHeader("token", ShareUtil.getString("token"));
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing err_code defaults to -1, so a response without it counts as a
                    // failure.
                    if (object.optInt("err_code", -1) != 0) {
                        ToastUtil3.showToast(Course_ReaderList.this, object.optString("err_msg", "返回值异常"));
                        return;
                    }
                    // getJSONObject and getJSONArray throw if data or readerList is missing; that
                    // lands in the catch and keeps the previous list.
                    readerList = object.getJSONObject("data").getJSONArray("readerList");
                    // A new adapter per load rather than notifyDataSetChanged, since readerList
                    // now points to a different array.
                    mlv.setAdapter(new ReaderAdapter());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(Course_ReaderList.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private class ReaderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return readerList.length();
        }

        @Override
        public Object getItem(int position) {
            return readerList.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id; rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView; every field is rewritten below, so a reused row shows no stale
            // data.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_course_detail_item, parent, false);
            }
            JSONObject reader = readerList.optJSONObject(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(reader.optString("uname"));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(reader.optLong("time")));
            ((TextView) convertView.findViewById(R.id.tv_content)).setText("看过了这节课");
            XImageUtils.display((ImageView) convertView.findViewById(R.id.iv_src), reader.optString("uImg"), true);
            return convertView;
        }
    }
}
