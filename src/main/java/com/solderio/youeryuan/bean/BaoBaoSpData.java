/*
 * Carries a baby video response: a flag and a list of camera entries, one per class.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 宝宝视频的数据
 */

public class BaoBaoSpData {
    public int flag;

    public ArrayList<Bapbaotv> BabyTv;

    @Override
    public String toString() {
        // Requires BabyTv to be non-null. Each entry prints class id, name, ip and port joined by
        // ">>", leaving out the account and password.
        return BabyTv.toString();
    }

    public class Bapbaotv {
        public String spid;// 摄像头的id
        public String bjid;// 班级ID
        public String bjname;// 班级的名字
        public String pport;// 摄像头动态ip的端口
        public String ip;// 摄像头动态ip
        public String spmma;// 摄像头的密码
        public String spzhao;// 摄像头的账号

        @Override
        public String toString() {
            return bjid + ">>" + bjname + ">>" + ip + ">>" + pport;
        }
    }

}
