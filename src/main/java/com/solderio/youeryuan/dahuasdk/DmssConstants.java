/*
 * Holds fixed settings for the account service client: one base server address, which the
 * dmss.domain system property can replace, with every API URL built by appending a path to it,
 * plus shared-data key names and a device connection endpoint.
 */
package com.solderio.youeryuan.dahuasdk;

public class DmssConstants {
    public static final boolean IS_WRITE_LOG = true;
    //大华账户服务器地址，可用系统属性 dmss.domain 改指（测试和启动命令指向本机的替身）
    private static final String DOMAIN = System.getProperty("dmss.domain", "http://203.0.113.10:8099");

    /**
     * File name and key names for the stored account user and password.
     */
    public static final String SHARED_DATA_FILE_NAME = "dmss_data";
    public static final String SHARED_DATA_USER = "dmss_user";
    public static final String SHARED_DATA_PASS = "dmss_pass";


    public static final String DEVICE_CONNECTION_IP = "203.0.113.20";
    public static final int DEVICE_CONNECTION_PORT = 9000;

    //检验大华账户接口
    public static final String DAHUAINFO_API = DOMAIN + "/guanke/service/getDahuaInfo";

    //用户名密码登录接口
    public static final String LOGIN_VERIFY_API = DOMAIN + "/guanke/service/loginVerify";



    //返回大华账户信息接口
    public static final String USERINFO_API = DOMAIN + "/guanke/service/getUserInfo";



    /**
     * APK 的更新地址
     */
    public static final String APK_UPDATE_URL = DOMAIN + "/guanke/updateapk.xml";



    /**
     * 保存日志
     */
    public static final String SAVELOG_API = DOMAIN + "/guanke/service/saveLogInfo";


    //上面接口域名
    public static final String DOMAIN_ADDRESS = DOMAIN;

    //apk更新域名
    public static final String APK_UPDATE_DOMAIN_ADDRESS = DOMAIN;



}
