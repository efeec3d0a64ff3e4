/*
 * Files a damage report for a book in the parent's borrowed school bag. onCreate reads the token,
 * and loadBooks fetches the home data, shows the bag number and turns each book into a radio
 * button tagged with its book id, with the first one checked. Tapping the add-picture tile opens
 * the gallery; onActivityResult copies each chosen image into the cache directory, keeps the file
 * in photos and shows a thumbnail in front of the tile. submit checks that a book and a
 * description are present, then posts them as a multipart form with the chosen responsibility and
 * up to three photos. It finishes with RESULT_OK when the server's Tflag is 1.
 */
package com.solderio.youeryuan.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登记破损：从正在借阅的书包里选一本书，选破损责任，写描述，可附照片，提交后返回 RESULT_OK 让破损记录刷新
 */
public class DamageAddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches for the gallery pick.
     */
    private static final int PICK_PHOTO = 2;
    /**
     * Checked before the picker opens, so photos never holds more than three files and the form
     * carries at most damageimg0 to damageimg2.
     */
    private static final int MAX_PHOTO = 3;
    private String token;
    private TextView tv_bag;
    private RadioGroup rg_book;
    private RadioGroup rg_degree;
    private EditText et_desc;
    private LinearLayout ll_pics;
    private ImageView iv_addPic;
    private Button btn_submit;
    /**
     * Cache copies of the chosen images in the order they were added; each file's index becomes
     * its upload field suffix.
     */
    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damage_add);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bag = findViewById(R.id.tv_bag);
        rg_book = findViewById(R.id.rg_book);
        rg_degree = findViewById(R.id.rg_degree);
        et_desc = findViewById(R.id.et_desc);
        ll_pics = findViewById(R.id.ll_pics);
        iv_addPic = findViewById(R.id.iv_addPic);
        btn_submit = findViewById(R.id.btn_submit);
        iv_addPic.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Used as a request header in loadBooks and appended to the upload URL in submit.
        token = PrefUtils.getString(this, "TOKEN", "00000");
        loadBooks();
    }

    /**
     * 正在借阅的书包和书，与首页“我的书包”同一个接口
     */
    private void loadBooks() {
        RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/home/");
        // A max age of zero keeps xUtils from reusing a cached home reply.
        params.setCacheMaxAge(0);
        params.addHeader("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.optInt("error_code") != 0) {
                        ToastUtil3.showToast(DamageAddActivity.this, jo.optString("msg"));
                        return;
                    }
                    JSONArray students = jo.getJSONObject("data").getJSONObject("userinfo").getJSONArray("student");
                    // Only the first student is used; having no students and having no borrow
                    // object both lead to the no-bag message.
                    JSONObject borrow = students.length() == 0 ? null : students.getJSONObject(0).optJSONObject("borrow");
                    if (borrow == null) {
                        tv_bag.setText("您还没有借阅书包");
                        return;
                    }
                    JSONObject schoolbag = borrow.getJSONObject("schoolbag");
                    tv_bag.setText("书包号：" + schoolbag.optString("schoolbagbhao"));
                    JSONArray books = schoolbag.getJSONArray("books");
                    // Cleared first so that loading again does not duplicate the buttons.
                    rg_book.removeAllViews();
                    for (int i = 0; i < books.length(); i++) {
                        JSONObject book = books.getJSONObject(i);
                        RadioButton rb = new RadioButton(DamageAddActivity.this);
                        // Generated ids let the RadioGroup track the checked button and let submit
                        // find it again by id.
                        rb.setId(View.generateViewId());
                        rb.setText("《" + book.optString("book_name") + "》");
                        // The tag holds the numeric book id that submit sends as bookid.
                        rb.setTag(book.optInt("id"));
                        rg_book.addView(rb);
                    }
                    if (books.length() > 0) {
                        // Checks the first book so a report can be sent without an extra tap.
                        rg_book.check(rg_book.getChildAt(0).getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(DamageAddActivity.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addPic:
                // Counts the photos already added; with three files the picker is not opened.
                if (photos.size() >= MAX_PHOTO) {
                    ToastUtil3.showToast(this, "最多添加" + MAX_PHOTO + "张照片");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyPhoto(data.getData());
            if (file == null) {
                ToastUtil3.showToast(this, "读取照片失败");
                return;
            }
            photos.add(file);
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so a 4000 by 3000 image becomes a 1000
            // by 750 thumbnail; the upload still uses the full copied file.
            opts.inSampleSize = 4;
            iv.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), opts));
            // Thumbnails take the add tile's size, and inserting at the tile's index keeps the
            // tile last in the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iv_addPic.getLayoutParams());
            lp.rightMargin = 10;
            ll_pics.addView(iv, ll_pics.indexOfChild(iv_addPic), lp);
        }
    }

    /**
     * 把选中的照片复制到缓存目录，再作为文件上传
     */
    private File copyPhoto(Uri uri) {
        // The name joins the current time with the number of photos so far, so the third photo's
        // name ends in "_2.jpg".
        File file = new File(getCacheDir(), "damage_" + System.currentTimeMillis() + "_" + photos.size() + ".jpg");
        try {
            FileUtils.copy(this, uri, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void submit() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, so the lookup yields null,
        // for example when no books were loaded.
        RadioButton book = findViewById(rg_book.getCheckedRadioButtonId());
        if (book == null) {
            ToastUtil3.showToast(this, "请选择破损的绘本");
            return;
        }
        String desc = et_desc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil3.showToast(this, "请填写破损描述");
            return;
        }
        // Disabled to block repeat taps while the post runs; onFinished enables it again after
        // success, error or cancel.
        btn_submit.setEnabled(false);
        RequestParams params = new RequestParams(GlobalContants.UPLOADDAMAGE + token);
        params.setMultipart(true);
        params.addBodyParameter("bookid", String.valueOf(book.getTag()));
        // 3 自己损坏，4 他人损坏（与破损记录的 damagedegree 一致）
        params.addBodyParameter("damagedegree", rg_degree.getCheckedRadioButtonId() == R.id.rb_other ? "4" : "3");
        params.addBodyParameter("damagedesc", desc);
        for (int i = 0; i < photos.size(); i++) {
            // Fields are named damageimg0, damageimg1 and damageimg2 in the order the photos were
            // picked.
            params.addBodyParameter("damageimg" + i, photos.get(i));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // The server's message is shown whether or not the report was accepted.
                    ToastUtil3.showToast(DamageAddActivity.this, jo.optString("message"));
                    // Only Tflag 1 closes the screen; any other value keeps the form filled in so
                    // the user can try again.
                    if (jo.optInt("Tflag") == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported as a failed registration.
                    ToastUtil3.showToast(DamageAddActivity.this, "登记失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(DamageAddActivity.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                btn_submit.setEnabled(true);
            }
        });
    }
}
