/*
 * Builds the member page of the picture-book section. BaseFragment's onCreateView calls addview,
 * which inflates the layout, wraps it in a new FrameLayout and routes most taps to onClick. Every
 * onStart reloads the name and head image from preferences and fetches the account figures. These
 * are the VIP time, a bean count and remaining member days, each written into its text view.
 * onClick maps each view id to an activity to open. The scan button first checks the camera
 * permission; when that is missing, the request result comes back through
 * onRequestPermissionsResult and afterRequestPermission, which opens the scanner or shows a toast.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.DamageListActivity;
import com.solderio.youeryuan.activity.DetailActivity;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.course.Course_TeacherInfo;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Top_Up;
import com.solderio.youeryuan.huiben.activity.Activity_my_Collection;
import com.solderio.youeryuan.huiben.activity.MySchoolBag;
import com.solderio.youeryuan.listactivity.DingZhu_Activity;
import com.solderio.youeryuan.listactivity.RecordListActivity;
import com.solderio.youeryuan.myactivity.my.Settings_Activity;
import com.solderio.youeryuan.myactivity.my.jifenshagncheng.JiFen_Activity;
import com.solderio.youeryuan.scan.CaptureActivity;
import com.solderio.youeryuan.speech.activity.SpeechPayActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class MemBers_Fragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Toolbar toolbar;
    private LinearLayout ll0, ll1, ll2, ll3, ll4, ll5, ll6, ll7;
    private TextView tv_yuer, tv_dudou, tv_chongzhi, tv_name;
    private ImageLoader loader;
    private ImageButton iv_head;
    public FrameLayout fl_contnt;
    /**
     * This field hides BaseFragment.ctx. It is set in addview and used by the toasts and
     * permission checks.
     */
    private Context ctx;
    private TextView tv_koucai_left;
    /**
     * Request code matched in afterRequestPermission to tell the camera request apart.
     */
    private final static int ACTION_REQUEST_PERMISSIONS = 0x001;
    /**
     * Only the camera permission is needed, for the scanner screen.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };

    @Override
    public View addview() {
        // Must come first, because the frame layout below and the later toasts use ctx.
        ctx=getActivity();
        fl_contnt = new FrameLayout(ctx);
        view = View.inflate(getActivity(), R.layout.fragment_menbers, null);
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
        loader = ImageLoader.getInstance();
        iv_head = (ImageButton) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Looked up in the host activity's views, not in this layout. It is null when the activity
        // has no such view, hence the check.
        TextView tv_tite = (TextView) getActivity().findViewById(R.id.tv_tite);
        if (tv_tite != null) {
            tv_tite.setTextColor(Color.parseColor("#696969"));
        }
        TextView support = (TextView) view.findViewById(R.id.tv_speech_pay);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SpeechPayActivity.class);
                startActivity(intent);
            }
        });
        tv_yuer = (TextView) view.findViewById(R.id.tv_yuer);
        tv_dudou = (TextView) view.findViewById(R.id.tv_dudou);
        tv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);
        tv_koucai_left = (TextView) view.findViewById(R.id.tv_koucai_left);
        ll0 = (LinearLayout) view.findViewById(R.id.ll_my0);
        ll1 = (LinearLayout) view.findViewById(R.id.ll_my1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll_my2);
        ll3 = (LinearLayout) view.findViewById(R.id.ll_my3);
        ll4 = (LinearLayout) view.findViewById(R.id.ll_my4);
        ll5 = (LinearLayout) view.findViewById(R.id.ll_my5);
        ll6 = (LinearLayout) view.findViewById(R.id.ll_my6);
        ll7 = (LinearLayout) view.findViewById(R.id.ll_my7);
        view.findViewById(R.id.ll_detail).setOnClickListener(this);
        ll0.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        LinearLayout tv_course = (LinearLayout) view.findViewById(R.id.ll_course);
        tv_course.setOnClickListener(this);
        // With no stored name the default is null, which TextView shows as empty text.
        String name = PrefUtils.getString(getActivity(), "xsXming", null);
        tv_name.setText(name);
        // The returned view is the frame layout holding the inflated page, not the page itself.
        fl_contnt.addView(view);
        return fl_contnt;
    }

    @Override
    public void onStart() {
        String head = PrefUtils.getString(getActivity(), "xsPic", null);
        // The head image address is the student-head prefix plus the stored xsPic value.
        loader.displayImage(GlobalContants.getStudentHead(getActivity()) + head, iv_head);
        String name = PrefUtils.getString(getActivity(), "xsXming", null);
        // Name and figures are refreshed on every start, so values saved to preferences while
        // another screen was open show up on return.
        tv_name.setText(name);
        getDataFromService();
        super.onStart();
    }

    private void getDataFromService() {
        String token = PrefUtils.getString(getActivity(), "TOKEN", "00000");
        String Url = "http://app.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5009";
        HttpUtils utils = new HttpUtils();
        // A cache expiry of zero keeps a cached GET reply from being reused, so each start hits
        // the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, Url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The fields are only updated when UiUtils.flagThrough accepts the reply's
                    // flag.
                    if (UiUtils.flagThrough(jsonObject.getInt("flag"), getActivity())) {
                        // getString throws when a key is missing; that falls into the catch below
                        // and shows the failure toast.
                        String vipTime = jsonObject.getString("vip_time");
                        String dudou = jsonObject.getString("suibiana");
                        if (dudou != null) {
                            tv_dudou.setText(dudou + "");
                        }
                        if (tv_yuer != null) {
                            tv_yuer.setText(vipTime + "");
                        }
                        // optInt gives 0 for a missing or non-numeric value, so the text shows "0"
                        // instead of failing.
                        int eloMemberDay = jsonObject.optInt("eloMemberDay");
                        tv_koucai_left.setText(String.valueOf(eloMemberDay));
                    }
                } catch (JSONException e) {
                    ToastUtil3.showToast(ctx, "服务器请求失败，请稍候再试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure and unparseable replies show the same toast.
                ToastUtil3.showToast(ctx, "服务器请求失败，请稍候再试");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both ll_my3 and the head image open Settings_Activity; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_chongzhi:
                Intent intent = new Intent(getContext(), Activity_JiaoFei.class);
                // The type extra of 1 is passed to Activity_JiaoFei.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iv_scan:
                if (!checkPermissions(NEEDED_PERMISSIONS)) {
                    // Fragment.requestPermissions delivers the answer to this fragment's
                    // onRequestPermissionsResult.
                    requestPermissions(NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                } else {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                }
                break;
            case R.id.ll_my0:
                startActivity(new Intent(getContext(), Activity_Top_Up.class));
                break;
            case R.id.ll_my1:
                startActivity(new Intent(getContext(), MySchoolBag.class));
                break;
            case R.id.ll_my2:
                startActivity(new Intent(getContext(), Activity_my_Collection.class));
                break;
            case R.id.ll_my3:
                startActivity(new Intent(getContext(), Settings_Activity.class));
                break;
            case R.id.ll_my4:
                startActivity(new Intent(getContext(), RecordListActivity.class));
                break;
            case R.id.ll_my5:
                startActivity(new Intent(getContext(), DamageListActivity.class));
                break;
            case R.id.ll_my6:
                startActivity(new Intent(getContext(), JiFen_Activity.class));
                break;
            case R.id.ll_my7:
                startActivity(new Intent(getContext(), DingZhu_Activity.class));
                break;
            case R.id.iv_head:
                startActivity(new Intent(getContext(), Settings_Activity.class));
                break;
            case R.id.ll_detail:
                startActivity(new Intent(getActivity(), DetailActivity.class));
                break;
            case R.id.ll_course:
                startActivity(new Intent(getActivity(), Course_TeacherInfo.class));
                break;
            default:
                break;
        }

    }

    /**
     * A null or empty list counts as granted. Otherwise one denied entry makes the result false;
     * for example, camera denied gives false.
     */
    protected boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result array, so an interrupted request counts as not granted.
        boolean isAllGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            isAllGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        Log.d("isAllGranted---", String.valueOf(isAllGranted));
        afterRequestPermission(requestCode, isAllGranted);
    }

    /**
     * Other request codes are ignored. For the camera request, a grant opens the scanner; a denial
     * shows a toast saying scanning needs camera permission.
     */
    void afterRequestPermission(int requestCode, boolean isAllGranted) {
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            if (isAllGranted) {
                startActivity(new Intent(ctx, CaptureActivity.class));
            } else {
                showToast("扫码开箱需要打开相机权限");
            }
        }
    }

    /**
     * Needs ctx to be set, which happens in addview.
     */
    protected void showToast(String msg) {
        Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String msg) {
        Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
