/*
 * Shows lecture categories from a server in a pull-to-refresh grid, one page at a time, and can
 * filter them by a searched name. Each fetch builds a list of Datainfo rows in infos, which
 * MyAdapter draws and jump reads by grid position. A tap opens the player directly when the stored
 * "vip" flag is set. Otherwise the server is asked first, and a refusal shows a recharge dialog.
 * getDataFromService sets token synchronously, and query and getUserInfo later reuse that value.
 * pageNum and bookname decide whether a fetch replaces the rows or appends to them.
 */
package com.solderio.youeryuan.huiben.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookJiangTangData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.database.DbUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Activity_JIangTang extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshGridView gv;
    private ImageLoader loader;
    /**
     * Side length in pixels of each square thumbnail: half the screen width minus 10, so a
     * 1080-pixel screen gives 530.
     */
    private int width;
    public ArrayList<BookJiangTangData.Todayslecture> list;
    private EditText et_search;
    private TextView tv_content;
    /**
     * Null or empty means no name filter. A non-empty name limits the grid to pull-down refresh
     * only.
     */
    private String bookname=null;
    private  ImageButton ibtn_fanhui;
    /**
     * Zero-based page index sent with each fetch. A successful fetch of page 0 clears infos first,
     * and a failed fetch steps the index back.
     */
    private  int pageNum=0;
    /**
     * Rows gathered across all loaded pages. A row's index here is the position passed to jump and
     * to the adapter.
     */
    private ArrayList<Datainfo> infos=new ArrayList<Datainfo>();
    private MyAdapter adapter;
    /**
     * Read from preferences on every fetch, with "00000" as the default. query and getUserInfo
     * send whatever value the last fetch stored.
     */
    private String token;
    /**
     * Created only by isLimit and closed in onDestroy when it exists.
     */
    private DbUtil dbUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this line has
        // to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangtang);
        loader = ImageLoader.getInstance();
        ((ImageView) findViewById(R.id.iv_search)).setOnClickListener(this);
        gv = (PullToRefreshGridView) findViewById(R.id.gv_jiangtang);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_content = (TextView) findViewById(R.id.tv_content);
        int screenWidth = UiUtils.getScreenWidth(Activity_JIangTang.this);
        width = screenWidth / 2 - 10;
        ibtn_fanhui = (ImageButton) findViewById(R.id.ibtn_fanhui);
        ibtn_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The local "vip" flag, kept up to date by getUserInfo, skips the server check for
                // members.
                if (!ShareUtil.getboolean("vip", false)){
                    query(i);
                } else {
                    jump(i);
                }

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    bookname=et_search.getText().toString().trim();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
                    //隐藏软键盘
                    manager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    // The search starts again from the first page, so its results replace the rows
                    // shown now.
                    pageNum=0;
                    getDataFromService();
                    return true;
                } else {
                    return false;
                }

            }
        });
        gv.setMode(PullToRefreshBase.Mode.BOTH);
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageNum=0;
                getDataFromService();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Asks for the next page, and onFailure undoes this step if the request fails.
                pageNum++;
                getDataFromService();
            }
        });

        // The first load runs here, and it also fills token before onResume calls getUserInfo.
        getDataFromService();
    }

    /**
     * Posts to the play-check endpoint with the token in a header. A nonzero error_code shows the
     * server's msg. Otherwise data.isPlay chooses between jump and showAlert. Network errors and
     * cancellations are ignored without a message.
     */
    private void query(final int position) {
        String url = "http://api.example:8080/ParentService/playclick";
        RequestParams params = new RequestParams(url);
        // A cache age of zero makes every check go to the server instead of reusing an earlier
        // answer.
        params.setCacheMaxAge(0);
        params.addHeader("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int error_code = json.optInt("error_code");
                    if (error_code!=0){
                        String msg = json.optString("msg");
                        ToastUtil3.showToast(Activity_JIangTang.this,msg);
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    boolean isPlay = data.optBoolean("isPlay", false);
                    if (isPlay){
                        jump(position);
                    }else {
                        showAlert();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}
            @Override
            public void onCancelled(Callback.CancelledException cex) {}
            @Override
            public void onFinished() {
            }
        });
    }

    private void jump(int i) {
        Intent intent = new Intent(Activity_JIangTang.this, Activity_Play.class);
        // The player receives a fixed page value of 2, along with the row's code, image and name.
        intent.putExtra("page",2);
        intent.putExtra("categorycode",infos.get(i).getCategorycode());
        intent.putExtra("image",infos.get(i).getThumbnailimg());
        intent.putExtra("playname",infos.get(i).getCategoryname());
        startActivity(intent);
    }

    private void getDataFromService() {
        // Paging by pull-up only applies to the unfiltered list, so a search result can only be
        // refreshed from the top.
        if (TextUtils.isEmpty(bookname)) {
            gv.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            gv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        HttpUtils utils = new HttpUtils();
        token = PrefUtils.getString(Activity_JIangTang.this, "TOKEN", "00000");
        String BASE_URL = "http://api.example:8080/ParentService/";
        // Token and code go in the query string, while the name and page number are sent as form
        // body fields.
        String url = BASE_URL + "StudentBookHouseCtrl?" + "Token=" + token + "&code=5014";
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("name", bookname);
        params.addBodyParameter("pageNum",""+pageNum);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (gv != null) {
                    // The refresh indicator is stopped as soon as a response arrives, before the
                    // body is parsed.
                    gv.onRefreshComplete();
                }
                BookJiangTangData readingClassData = new Gson().fromJson(result, BookJiangTangData.class);
                boolean b2 = UiUtils.flagThrough(readingClassData.flag, Activity_JIangTang.this);
                // Rows are applied only when UiUtils.flagThrough accepts the response flag.
                if (b2) {
                    // Page 0 replaces the rows and later pages append. For example, page 0
                    // returning 10 rows and then page 1 returning 10 rows leaves 20 in infos.
                    if (pageNum == 0) infos.clear();
                    list = readingClassData.todayslecture;
                    // An empty page keeps the rows already loaded. The no-data text is shown only
                    // when infos is empty too, so a pull-up past the end leaves the grid visible.
                    if (list == null || list.size() == 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        tv_content.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
                        tv_content.setText("没有数据");
                        return;

                    }
                    // Each server item is copied into a Datainfo holding just the four fields that
                    // the grid and the player need.
                    for (int i = 0; i < list.size(); i++) {
                        Datainfo datainfo = new Datainfo();
                        datainfo.setCategorydesc(list.get(i).categorydesc);
                        datainfo.setCategoryname(list.get(i).categoryname);
                        datainfo.setThumbnailimg(list.get(i).thumbnailimg);
                        datainfo.setCategorycode(list.get(i).categorycode);
                        infos.add(datainfo);
                    }

                    // The adapter is created and attached on the first non-empty result, and later
                    // results only notify it.
                    if (adapter == null) {
                        adapter = new MyAdapter();
                        gv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    tv_content.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil3.showToast(Activity_JIangTang.this, "获取数据失败");
                if (gv != null) {
                    gv.onRefreshComplete();
                }
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // The index never goes below 0.
                if (pageNum > 0) {
                    pageNum--;
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Does the same as the keyboard search action: read the name, hide the keyboard and reload
        // from page 0.
        if (view.getId() == R.id.iv_search) {
            bookname = et_search.getText().toString().trim();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
            //隐藏软键盘
            manager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            pageNum = 0;
            getDataFromService();
        }
    }

    /**
     * Limits non-members to three recorded books per calendar day. If "isVip" is set it returns
     * false at once. On the same day as the stored date, three or more rows in book_record show
     * the alert and return true without inserting anything. On a new day the table is cleared. An
     * allowed call records the name and the current time, so the fourth call on one day is
     * refused.
     */
    private boolean isLimit(String BookName) {
        if (ShareUtil.getboolean("isVip", false)) {
            //是会员
            return false;
        }
        //不是会员，做次数判断
        dbUtil = new DbUtil(this);
        String date = ShareUtil.getString("date");
        //如果是首次安装
        if (TextUtils.isEmpty(date)) {
            // On the first run the stored date is empty, so now is used and the same-day branch
            // runs.
            date = System.currentTimeMillis() + "";
        }
        // Comparing the yyyy-MM-dd strings matches only the calendar day, in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //首先判断是否是当天，如果是当天，判断次数，如果还是第二天，清空数据库
        if (format.format(Long.parseLong(date)).equals(format.format(System.currentTimeMillis()))) {
            ArrayList<Map<String, String>> maps = dbUtil.queryList("select * from book_record", null);

            if (maps.size() >= 3) {
                showAlert();
                return true;
            }
        } else {
            dbUtil.execSQL("DELETE FROM book_record", null);
        }
        // escape single quotes so the name cannot break out of the SQL literal
        String safeName = BookName == null ? null : BookName.replace("'", "''");
        String sql = String.format("INSERT INTO book_record ('book_name','book_time') VALUES ('%s','%s')", safeName, System.currentTimeMillis() + "");
        Log.d("sql-----", sql);
        dbUtil.execSQL(sql, null);
        // The date stamp moves forward only when a book is recorded.
        ShareUtil.putString("date", System.currentTimeMillis() + "");
        return false;
    }

    /**
     * The recharge button opens Activity_JiaoFei with request code 1, which onActivityResult
     * checks to refresh membership.
     */
    private void showAlert() {
        new AlertDialog.Builder(Activity_JIangTang.this).setTitle("充值会员").setMessage("看足量正版纸质绘本，听更多精彩绘本故事").setNegativeButton("取消", null).setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Activity_JIangTang.this, Activity_JiaoFei.class);
                startActivityForResult(intent, 1);
            }
        }).create().show();
    }

    /**
     * Keeps the item's child views in the view's tag so a recycled view is not looked up again.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tv_1;
        public TextView tv_2;
    }

    /**
     * Reads infos directly, so every change to that list must be followed by notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();
        }

        @Override
        public Object getItem(int i) {
            return infos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // The square size is applied only when a new view is inflated, and a recycled view
            // keeps the size it was given then.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(Activity_JIangTang.this, R.layout.gradview_item_book_jiangtang, null);
                holder.iv = (ImageView) view.findViewById(R.id.iv);
                holder.tv_1 = (TextView) view.findViewById(R.id.tv_1);
                holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
                holder.iv.setLayoutParams(params);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The image address is GlobalContants.BOOK_PLAY_URL followed by the row's thumbnail
            // path.
            loader.displayImage(GlobalContants.BOOK_PLAY_URL + infos.get(i).getThumbnailimg(), holder.iv);
            holder.tv_1.setText(infos.get(i).getCategoryname());
            holder.tv_2.setText(infos.get(i).getCategorydesc());

            return view;
        }
    }

    /**
     * Holds one grid row: code, thumbnail path, name and description, copied from the server data.
     */
    class Datainfo {
        private String categorycode;
        private String thumbnailimg;
        private String categoryname;
        private String categorydesc;

        public String getCategorycode() {
            return categorycode;
        }

        public void setCategorycode(String categorycode) {
            this.categorycode = categorycode;
        }

        public String getThumbnailimg() {
            return thumbnailimg;
        }

        public void setThumbnailimg(String thumbnailimg) {
            this.thumbnailimg = thumbnailimg;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public String getCategorydesc() {
            return categorydesc;
        }

        public void setCategorydesc(String categorydesc) {
            this.categorydesc = categorydesc;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dbUtil exists only if isLimit ran, so it is closed only in that case.
        if (dbUtil != null) {
            dbUtil.closeDb();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the recharge screen, request code 1, triggers a new membership
        // check.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-members are checked again on every resume, so a membership bought elsewhere unlocks
        // taps without restarting the screen.
        if (!ShareUtil.getboolean("vip",false)){
            getUserInfo();
        }
    }

    /**
     * Fetches the user's profile with the current token in the URL. When flag is 1, my.vip is
     * stored under "vip", the key the item click reads. Network errors show a toast, and a flag
     * other than 1 leaves the stored value unchanged.
     */
    private void getUserInfo() {

        String url = "http://api.example:8080/ParentService/" + "ParentController?" + "Token=" + token + "&neededdata=userInfo";
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int flag = jsonObject.optInt("flag");
                    if (flag == 1) {
                        JSONObject my = jsonObject.optJSONObject("my");
                        boolean vip = my.optBoolean("vip");
                        Log.d("vip-------",vip+"");
                        ShareUtil.putboolean("vip", vip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil3.showToast(Activity_JIangTang.this, R.string.net_error);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
