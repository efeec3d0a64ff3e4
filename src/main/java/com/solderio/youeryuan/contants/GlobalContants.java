/*
 * Holds the app's server addresses, image folder prefixes, request codes and two preference
 * lookups as static members of one class. Most URLs are built by joining URL or IMAGE with a path
 * when the class is initialised, so they are fixed from then on. Entries ending in "=" or "?" are
 * prefixes that callers complete by appending a value such as a token or id. Entries containing %s
 * are templates meant for String.format. getStudentHead and getPhoto read stored image addresses
 * through PrefUtils with a Context.
 */
package com.solderio.youeryuan.contants;

import android.content.Context;

import com.solderio.youeryuan.utils.PrefUtils;

/**
 * 全局标示
 */
public class GlobalContants {
	/**
	 * REUQEST_CODE and RESULT_CODE are plain mutable statics, so any code can reassign them and
	 * every later reader sees the new value.
	 */
	public static int REUQEST_CODE=1;
	public static int RESULT_CODE=2;
	// 请求的URL
	public static final String URL = "http://app.kindergarten.example:8080/";
	/**
	 * IMAGE is not final, but every constant below that concatenates it was built once at class
	 * initialisation, so reassigning IMAGE later changes none of them.
	 */
	public static  String IMAGE = "http://app.kindergarten.example:8080/";
	/**
	 * Book large images live under this folder; the file name or sub-path is appended by the
	 * caller.
	 */
	public static final String BOOK_URL=IMAGE+"image/sbook/";//里面就是我们的书籍大图
	public static final String BOOK=IMAGE+"image/";
	public static final String BOOK_PLAY_URL=IMAGE+"image/schoolRoom/";
	/**
	 * Full parent controller address written out in full rather than built from URL.
	 */
	public static final String SERVER_URL ="http://app.kindergarten.example:8080/ParentService/ParentController";
	public static final String SERVER_URL_UPLOAD = URL + "ParentService/";
	//家长端首页广告
	public static final String ADVERT_URL = "http://app.kindergarten.example:8080/ParentService/ParentsAdvertCtrl";
	//动态添加广告载入
	public static final String FENXIANG_IMAG_URL=IMAGE+ "image/common/";
	//积分商城图片
	public static final String JFSCIMAGE=IMAGE+"image/integralGoods/";
	//家长端首页上部轮播图片
	public static final String PHOTO_GUANGAO_URL=IMAGE+"image/advertImg/parents/";
	//亲子在线分享库
	public static final String QINZIZAIXIAN=IMAGE+"image/advertImg/voice/";
	//绘本区展开更多广告 
	public static final String HUIBEN=IMAGE+"image/advertImg/sbook/";
	public static final String BOOKHUODONG= IMAGE+"image/bookactivity/";
	public static final String BOOK_IMAGE=IMAGE+"image/common/";
	/**
	 * Template with one %s that receives the token, e.g. String.format(SUBMITCHANGEINFO, token).
	 */
	public static final String SUBMITCHANGEINFO = "http://app.kindergarten.example:8080/ParentService/ChangeStudentInfo?token=%s";
	/**
	 * Not final and ends with "token=", so the caller appends the token value directly.
	 */
	public static String BOOKLIST="http://app.kindergarten.example:8080/ParentService/SchoolBookBagController?token=";;
	// 通知后续图片
	public static final String MNOTICE_IMAGE = IMAGE + "image/notice/thumbnail/";
	public static final String GOODS = IMAGE + "image/integralGoods/thumbnail/";//积分商城限时抢购

	/**
	 * Activity introduction page prefix; the activity id is appended after "id=".
	 */
	public static final String HUODONGURL=IMAGE+"xmanager/moblie/book/activity/introshow.do?id=";//发现词汇里面的网页
	public static final String HUODONGTOP=IMAGE+"xmanager/moblie/book/activity/showResultIndex.do?activityid=";
	public static final String PAY_URL =URL+ "ParentService/dxpay";
	//课程相关
	public static final String TWEENONE=URL+"image/";
	/**
	 * 提交奖状的制作
	 */
	public static final String SUBMITHONOR=URL+"ParentService/TweenOneAward";
	/**
	 * 领取21佳
	 */
	public static final String DAY21ACTIVITY=URL+"ParentService/Activity21OrderCtrl?sign=8001";
	public static final String SCHOOL = IMAGE + "ImageService/upload/thumbnail/androidsharedefault.png";
	/**
	 * 随时拍分享
	 */
	public static final String SHIPINFEI_URL =URL+ "ParentService/ParentsVedioCtrl";
	/**
	 * 提交注册信息
	 */
	public static final String SUBMITINFO =URL+ "ParentService/UsersRegistCtrl?";
	/**
	 * 动态提交
	 */
	public static final String ADD_DONGTAI_URL =URL+ "ParentService/ParentDynamicUploadController";
	/**
	 * 编辑头像
	 */
	public static final String EDIT_HEAD =URL+ "ParentService/ParentHeadImageUploadSCtrontronller?Token=";
	public static final String URL_XIAOYUANJIANJIE = IMAGE + "xmanager/school/schoolIndex.do?mainGardenNum=";
	/**
	 * Served on a different port and service path from the ParentService entries.
	 */
	public static final String RECORDLIST = "http://app.kindergarten.example:8082/KinderGardenService/PunchSchooDisplay3Controller";
	public static final String LOG =URL+ "ParentService/servlet/AccessLogCtrl?Token=";

	/**
	 * 绘本分享链接地址
	 */
	public static final String HUIBEN_PLAY_URL = GlobalContants.IMAGE +"xmanager/moblie/schoolRoom/show.do?name=";
	/**
	 * 绘本分享界面
	 */
	public static final String HUIBEN_fenxiang_URL = GlobalContants.IMAGE +"xmanager/moblie/share.do?name=";
	public static final String PLAY_SHARP = GlobalContants.IMAGE +"xmanager/moblie/schoolroom/share.do?name=";
	/**
	 * 上传错误图片
	 */
	public static String UPLOADDAMAGE = "http://app.kindergarten.example:8080/ParentService/BookDamageUploadCtrl?Token=";


	/**
	 * 21天活动图片
	 */
	public static final String RANKURL=URL+"ParentService/Activity21OrderCtrl?sign=8002";

	/**
	 * 21天活动排行榜的图片
	 */
	public static final String RANKDETAIL=URL+"ParentService/Activity21OrderCtrl?sign=8003";

	/**
	 * The four selection codes below have different values, so a returned request code matches at
	 * most one of them.
	 */
	public static final int DONG_TAI = 101;//图片选取
	public static final int XIANG_CE = 102;//图片选取
	public static final int SHI_PU= 103;//视频选取
	public static final int DANHAO= 104;//输入单号
	public static final String CHOOSESCHOOL=URL + "ParentService/SeachSchoolAndClassCtrl?sign=7001";
	public static final String CHOOSECLASS=URL + "ParentService/SeachSchoolAndClassCtrl?sign=7002&schoolUniqueNo=";
	public static final String OPENBOX = "http://app.kindergarten.example:8083/TearcherService/AlphaLockerController?code=9904";
	public static final String TELPHONEABOUTCOMPANY =URL+"ParentService/TelphoneAboutCompany";
	/**
	 * Three %s placeholders are filled in order by String.format to form a damage image path under
	 * BOOK; DAMAGEIMGTHUM adds a thumbnail segment before the file name.
	 */
	public static String DAMAGEIMG=BOOK+"%s/%s/sbook/damage/%s";
	public static String DAMAGEIMGTHUM=BOOK+"%s/%s/sbook/damage/thumbnail/%s";
	public static final String DAMAGELIST=URL+"ParentService/BookDamageDetailController?Token=";
	/**
	 * Reads the stored student head image address under the key URL_IMAGE_XS_HEAD, passing "00" as
	 * the default argument.
	 */
	public static String getStudentHead(Context context) {
		return PrefUtils.getString(context, "URL_IMAGE_XS_HEAD", "00");
	}
	/**
	 * Same lookup as getStudentHead but under the key URL_IMAGE.
	 */
	public static String  getPhoto(Context context) {
		return PrefUtils.getString(context, "URL_IMAGE", "00");
	}

}
