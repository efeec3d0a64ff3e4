/*
 * Lets a parent edit the saved student's name, birthday, school and class, and replace the
 * student's head image. loadData fills the form from the STUDENT JSON in preferences. The class
 * chooser and the date picker then update the fields and views, and submit posts the form. When
 * the reply has status 1, submit writes the values back into that JSON and into separate
 * preference keys, and returns them to the caller. For the head image, showDialog prepares files
 * and leaves camera or album launching to MyUtil. onActivityResult then crops the returned image
 * and uploads it through upLoadHeadImg, which stores the server's new photo name under xsPic.
 */
package com.solderio.youeryuan.myactivity.my;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.ChooseClassActivity;
import com.solderio.youeryuan.bean.StudentData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.MyUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to know
     * which screen has returned.
     */
    private static final int CHOOSESCHOOL = 1,CHOOSECLASS=2;
    private static final int PICFROMCAMERA=3;
    private static final int PICFROMGALLERY=4;
    private static final int PICTURECROP=5;
    /**
     * Folder on external storage that showDialog creates; crop also writes its output here, so it
     * relies on showDialog having set this first.
     */
    private File parentFile;
    /**
     * URI of the file the crop app writes into; set in crop and read back when the PICTURECROP
     * result arrives.
     */
    private Uri temp_uri;
    /**
     * URI of a fresh my_head.jpg, rebuilt on every showDialog call; it is the camera's
     * EXTRA_OUTPUT and is what gets cropped on PICFROMCAMERA.
     */
    private Uri imageUri;
    private TextView tv_schoolName;
    private TextView tv_className;
    private RoundImageView iv_head;
    /**
     * Local file path of the picked image, set when a REQUEST_CODE_PICK_IMAGE or REQ_GALLERY
     * result comes back.
     */
    private String path;
    private MyUtil myUtil;
    /**
     * Parsed copy of the STUDENT preference; stays null when nothing is stored, and submit then
     * skips rewriting the JSON.
     */
    private StudentData student;
    private EditText et_studentName;
    private TextView tv_studentBirthday;
    /**
     * classId starts from the stored student and is replaced by the class chooser; submit sends it
     * as text and saves it.
     */
    private int schoolId,classId;
    private String schoolName,className;
    /**
     * Starting date for the birthday picker, set to today in onCreate; month is zero-based, as
     * Calendar returns it.
     */
    private int mYear;
    private int month,day;
    private ImageLoader loader;
    /**
     * xybhao and fybhao start from the stored student, are overwritten by chooser results, and are
     * sent by submit as mainSchoolNo and partSchoolNo.
     */
    private String xybhao;
    private String fybhao;
    /**
     * Built on the first showDialog call and reused on later taps.
     */
    private AlertDialog dialog;
    /**
     * These codes are handled in the same onActivityResult switch as the private ones, so their
     * values must not match 1 to 5.
     */
    public static final int REQ_GALLERY=33;
    public static final int REQUEST_CODE_PICK_IMAGE = 22;
    public static final int ZOOM=44;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_changeinfo);
        myUtil = new MyUtil(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow returns RESULT_CANCELED so the caller can tell nothing was saved.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
        TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        tv_className = (TextView) findViewById(R.id.tv_className);
        et_studentName = (EditText) findViewById(R.id.et_studentName);
        tv_studentBirthday = (TextView) findViewById(R.id.tv_studentBirthday);
        LinearLayout ll_schoolName = (LinearLayout) findViewById(R.id.ll_schoolName);
        LinearLayout ll_className = (LinearLayout) findViewById(R.id.ll_className);
        ll_className.setOnClickListener(this);
        tv_studentBirthday.setOnClickListener(this);
        loader = ImageLoader.getInstance();
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        loadData();
    }

    /**
     * 从sp中加载数据
     */
    private void loadData() {
        // When the STUDENT key is missing, nothing is filled in, and the fields keep their
        // defaults (classId 0, school numbers null) until the chooser supplies them.
        String jsonString = PrefUtils.getString(this, "STUDENT", null);
        if (jsonString !=null){
            Gson gson = new Gson();
            student = gson.fromJson(jsonString, StudentData.class);
            // These reads assume the stored JSON has a my.stuId object; Gson leaves absent parts
            // null.
            String xsXming = student.my.stuId.xsXming;
            String xsPic = PrefUtils.getString(this, "xsPic", null);
            final String xsCsrqiStr = student.my.stuId.xsCsrqiStr;
            String xsBji = student.my.stuId.xsBji;
            String xsSchool = student.my.stuId.frecordName;
            // The school numbers and class id are loaded even when the name is null, so submit can
            // still send them.
            fybhao = student.my.stuId.xsFybhao;
            xybhao = student.my.stuId.xybhao;
            classId = student.my.stuId.classid;

            // The text views are filled only when a name exists, but the head image below loads
            // either way.
            if (xsXming != null) {
                et_studentName.setText(xsXming);
                tv_studentBirthday.setText(xsCsrqiStr);
                tv_className.setText(xsBji);
                tv_schoolName.setText(xsSchool);
            }
            // The image URL is the student-head base from GlobalContants plus the photo name under
            // xsPic, which a successful upload replaces.
            loader.displayImage(GlobalContants.getStudentHead(this)+xsPic,iv_head);
        }
    }

    /**
     * DatePicker months are zero-based, so one is added. Picking the fifth day of the third month
     * in 2020 arrives as 2020, 2, 5 and shows 2020-3-5, with no zero padding.
     */
    public void display(int year,int month,int day){
        tv_studentBirthday.setText(new StringBuffer().append(year).append("-").append(month+1).append("-").append(day));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The switch sends each tapped view to its action: save, change photo, pick class or
            // pick birthday.
            case R.id.tv_finish:
                submit();
                break;
            case R.id.iv_head:
                showDialog();
                break;
            case R.id.ll_className:
                // The result comes back under CHOOSECLASS, which also brings back the school name
                // and numbers.
                Intent classIntent = new Intent(this, ChooseClassActivity.class);
                startActivityForResult(classIntent, CHOOSECLASS);
                break;
            case R.id.tv_studentBirthday:
                // The picker opens at the date captured in onCreate, not at the birthday now
                // shown.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, mdateListener, mYear, month, day);
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }
    /**
     * Only passes the chosen date to display; mYear, month and day keep their onCreate values.
     */
    DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                  display(year,month,dayOfMonth);
         }
    };

    /**
     *提供相机拍照和相册选择
     */
    private void showDialog() {
        // Stops when storage is unmounted, because the camera output and the crop files both live
        // on external storage.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)){
            Toast.makeText(this,"您的手机没有存储卡",Toast.LENGTH_SHORT).show();
            return;
        }
        parentFile = new File(Environment.getExternalStorageDirectory(), "MyBabyStar/headImg");
        if(!parentFile.exists()){
            parentFile.mkdirs();
        }
        // Any old my_head.jpg is deleted and an empty one created, so the camera writes into a
        // fresh file. An IOException is only logged, and the URI is still built.
        File outputImage = new File(parentFile,"my_head.jpg");
        try {
            if (outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(outputImage);
        //AlertDialog.Builder可以用来构建alertDialog
        if (dialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Item 0 is camera and item 1 is album; both leave the actual launch to MyUtil.
            builder.setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0:
                            myUtil.showTakePicture();
                            break;
                        case 1:
                            // On API 23 and up the album opens only after READ_EXTERNAL_STORAGE is
                            // granted. The request uses code 2, and onRequestPermissionsResult
                            // opens the album when the grant arrives.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                                ActivityCompat.requestPermissions(ChangeInfoActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
                            else
                                myUtil.getImageFromAlbum();
                            break;
                        case 2:
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
        }
        // Shown on every call, whether it was just built or reused.
        dialog.show();
    }

    /**
     * 从相册选择图片
     */
    private void choosePictureFromGallery() {
        // The picked image comes back as PICFROMGALLERY, with its URI in the result data.
        Intent photopickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photopickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photopickerIntent,PICFROMGALLERY);
    }

    /**
     * 调用相机拍照
     */
    private void choosePictureFromCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to imageUri instead of returning a thumbnail, so
        // PICFROMCAMERA reads that file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, PICFROMCAMERA);
    }

    //该方法其实就是Uri格式的裁剪
    private void crop(Uri imageUri){
        // Implicit crop action with a 1:1 aspect and 300x300 output, so it needs an installed app
        // that answers it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // Read and write grants let the crop app read the source URI and write the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The output file is named from the current time down to the second, in parentFile; a file
        // already present with that name is replaced.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long dateTaken = System.currentTimeMillis();
        String filename = dateFormat.format(dateTaken) + ".jpg";
        File outputImage = new File(parentFile,filename);
        try {
            if (outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        temp_uri = Uri.fromFile(outputImage);
        intent.putExtra("output", temp_uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale",true);
        // return-data false makes the cropper write to output instead of putting the bitmap in the
        // result Intent, which is why PICTURECROP reads temp_uri and not data.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PICTURECROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch runs only on RESULT_OK; a cancel shows a toast instead, and other result
        // codes are ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CHOOSESCHOOL: {
                    // Choosing a school clears the class text, so submit refuses to send until a
                    // class is picked again. A missing schoolId extra gives -1.
                    schoolId = data.getIntExtra("schoolId", -1);
                    schoolName = data.getStringExtra("schoolName");
                    xybhao = data.getStringExtra("xybhao");
                    fybhao = data.getStringExtra("fybhao");
                    tv_schoolName.setText(schoolName);
                    tv_className.setText("");
                }
                break;
                case CHOOSECLASS: {
                    // The class chooser also returns the school name and numbers, which overwrite
                    // what loadData set; a missing classId extra gives -1.
                    classId = data.getIntExtra("classId", -1);
                    className = data.getStringExtra("className");
                    xybhao = data.getStringExtra("xybhao");
                    fybhao = data.getStringExtra("fybhao");
                    schoolName = data.getStringExtra("schoolName");
                    tv_schoolName.setText(schoolName);
                    tv_className.setText(className);
                }
                break;
                // The camera already wrote into imageUri, so that file is cropped and data is not
                // read.
                case PICFROMCAMERA: {
                    crop(imageUri);  //imageUri为照片路径，该方法调用系统自带裁剪图片
                }
                break;
                case PICFROMGALLERY: {
                    Uri originalUri = data.getData();
                    crop(originalUri);  //图片的路径
                }
                break;
                case PICTURECROP:{
                    // Shows the crop file, decodes it into a Bitmap and saves it again as a new
                    // JPEG for upload; if decoding returns null, nothing is uploaded.
                    iv_head.setImageURI(temp_uri);
                    Bitmap bitmap = getBitmapFromUri(temp_uri, this);
                    if (bitmap != null) {
                        saveBitmapFile(bitmap);
                    }
                }
                break;
                case REQUEST_CODE_PICK_IMAGE:
                    if (data == null) {
                        return;
                    } else {

                        Uri uri = data.getData();
                        // Parses the SDK level string: level 19 and above use getPath_above19,
                        // lower levels use getFilePath_below19.
                        if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                            path = uri.getPath();
                            path = MyUtil.getPath_above19(ChangeInfoActivity.this, uri);
                        } else {//4.4以下系统
                            path = MyUtil.getFilePath_below19(ChangeInfoActivity.this, uri);
                        }
                        // In both cases the picked URI itself is handed to MyUtil to clip.
                        myUtil.photoClip(uri);
                    }
                    break;
                case REQ_GALLERY:  //裁剪从相册里面选择的图片
                    path = Uri.parse(myUtil.getPicPath()).getPath();
                    myUtil.photoClip(myUtil.getUri());
                    break;
                case ZOOM:  //压缩后的路径
                    // Shows the clipped file with Glide and uploads that same file; a successful
                    // upload deletes it.
                    String zooPath = myUtil.getPicPath();
                    Glide.with(ChangeInfoActivity.this).load(zooPath).into(iv_head);
                    File mZoomFile = new File(zooPath);
                    upLoadHeadImg(mZoomFile);
                    break;
                default:
                    break;
            }
        }else if (resultCode ==RESULT_CANCELED){
            Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
        }
    }
    /*以系统时间命名保存为jpg并上传*/
    public void saveBitmapFile(Bitmap bitmap){

        // Writes a JPEG at quality 100 to the storage root, named from the current time.
        // try-with-resources closes the stream after the flush, then the file is uploaded.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long dateTaken = System.currentTimeMillis();
        String filename = dateFormat.format(dateTaken) + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(),filename);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        upLoadHeadImg(file);
    }

    /*上传修改头像请求*/
    private void upLoadHeadImg(final File file) {
        // Sends the file as the multipart body field pic, with the stored TOKEN as the Token query
        // parameter.
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("pic", file);
        String url = "http://app.school-service.example:8080/ParentService/ParentHeadImageUploadSCtrontronller?"
                +"Token="+PrefUtils.getString(this,"TOKEN","00000");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Log.d("result--------",responseInfo.result);
                    // The flag "1" means success. A reply without flag, or one that is not JSON,
                    // throws, and the catch shows the failure toast.
                    String resultFlag = jsonObject.getString("flag");
                    if (resultFlag.equals("1")) {
                        Toast.makeText(ChangeInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        String newPhotoName = jsonObject.getString("newPhotoName");
                        // Saving the new photo name under xsPic is what loadData uses next time to
                        // build the head URL.
                        PrefUtils.setString(ChangeInfoActivity.this,"xsPic",newPhotoName);
                        // The local file is deleted only on success, so a failed upload leaves it
                        // on disk.
                        file.delete();
                    } else {
                        Toast.makeText(ChangeInfoActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ChangeInfoActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                Toast.makeText(ChangeInfoActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*上传修改后学生信息*/
    private void submit() {
        // Reads the form as shown. School, class and name are checked in that order, and the first
        // empty one stops with a toast; the birthday is not checked and may be empty.
        final String schoolName = tv_schoolName.getText().toString().trim();
        final String className = tv_className.getText().toString().trim();
        final String studentName = et_studentName.getText().toString().trim();
        final String studentBirthday = tv_studentBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(schoolName)) {
            Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(className)) {
            Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(studentName)) {
            Toast.makeText(this, "请输入您的名字", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();

        // The school numbers come from loadData or the chooser and may be null if neither supplied
        // them.
        params.addBodyParameter("mainSchoolNo",xybhao);
        params.addBodyParameter("partSchoolNo",fybhao);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("className", className);
        params.addBodyParameter("studentName", studentName);
        params.addBodyParameter("studentBirthday", studentBirthday);
        // Sent as decimal text, for example "0" when no student was loaded and no class was
        // chosen.
        params.addBodyParameter("classId",String.valueOf(classId));

        // Here the token goes in a lowercase token query parameter.
        String url = String.format("http://app.school-service.example:8080/ParentService/ChangeStudentInfo?token=%s",
                PrefUtils.getString(this, "TOKEN", null));
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("result___", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The server's msg is shown for any reply that parses; only status 1 saves and
                    // closes.
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ChangeInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (status == 1) {
                        // Updates the in-memory student and saves it again with fastjson under
                        // STUDENT, so the next loadData, which parses with Gson, sees the new
                        // values.
                        if (student != null) {
                            student.my.stuId.xsCsrqiStr = studentBirthday;
                            student.my.stuId.classid = classId;
                            student.my.stuId.xsXming = studentName;
                            student.my.stuId.xsBji = className;
                            student.my.stuId.frecordName = schoolName;
                            student.my.stuId.xybhao = xybhao;
                            student.my.stuId.xsFybhao = fybhao;
                            String toJSONString = JSON.toJSONString(student);

                            PrefUtils.setString(ChangeInfoActivity.this, "STUDENT", toJSONString);
                        }
                        // The same values are also written to separate preference keys,
                        // independent of whether a student object existed.
                        PrefUtils.setString(ChangeInfoActivity.this,"xybhao",xybhao);
                        PrefUtils.setInt(ChangeInfoActivity.this,"classid",classId);
                        PrefUtils.setString(ChangeInfoActivity.this,"xsfybao",fybhao);
                        PrefUtils.setString(ChangeInfoActivity.this, "xsXming", studentName);
                        PrefUtils.setString(ChangeInfoActivity.this, "BANJI", className);
                        PrefUtils.setString(ChangeInfoActivity.this, "SCHOOL", schoolName);
                        PrefUtils.setString(ChangeInfoActivity.this, "xsCsrqiStr", studentBirthday);
                        // Returns the edited values to the caller with RESULT_OK as a Serializable
                        // HashMap under map; classId is not put in the map.
                        Intent intent = new Intent();
                        Map map = new HashMap();
                        map.put("fybhao",fybhao);
                        map.put("xybhao",xybhao);
                        map.put("schoolName",schoolName);
                        map.put("className",className);
                        map.put("studentName", studentName);
                        map.put("studentBirthday", studentBirthday);
                        intent.putExtra("map", (Serializable) map);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChangeInfoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ChangeInfoActivity.this, "您的网络出现", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Decodes the full image through the content resolver; any exception is logged and turns into
     * null, which callers must check.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            return bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 walks each permission: a grant at index 0 starts the camera through MyUtil, and
        // each refusal gets its own toast.
        if (requestCode==1){
            for (int i=0;i<permissions.length;i++){
                //grantResults   已授权   0     没有授权  -1
                if(grantResults[i]== PackageManager.PERMISSION_GRANTED){//已授权
                    if (i==0){//授权的是拍照
                        myUtil.startTake();
                    }
                }else {//没有授权
                    Toast.makeText(this,"权限"+permissions[i]+"申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Code 2 matches the album request in showDialog; a grant opens the album, otherwise the
        // user is told the head image can't be changed.
        if (requestCode == 2){
            // 请求被中断时grantResults可能为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                myUtil.getImageFromAlbum();
            }else {
                Toast.makeText(this, "权限申请失败,无法更改头像", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
