/*
 * Groups the callback interfaces used across the speaking-practice screens; they hold no state or
 * logic.
 */
package com.solderio.youeryuan.speech;

/**
 * 口才模块的回调接口
 */
public interface SpeechListener {

    /**
     * 语音评测回调
     */
    interface IseListener {
        /**
         * @param value 评测得分(百分制)
         * @param type  评测的第几句
         * @param time  录音时长(毫秒)
         */
        void score(int value, int type, long time);

        /**
         * Ise passes either its own message or the SDK's error description here, and it passes the
         * position given to Ise.start as the type argument of score.
         */
        void error(String errorInfo);
    }

    /**
     * 语音提示
     */
    interface TtsListener {
        void speak(String text, int mode);
    }

    /**
     * 课程视频条目点击
     */
    interface CourseAdapterItemClickListener {
        void startVideo(String url, String title, int id);
    }

    /**
     * 弹窗条目选择
     */
    interface PopItemClickListener {
        void itemSelected(int position);
    }

    /**
     * 星星动画结束
     */
    interface AnimWorkListener {
        void animEnd();
    }

    /**
     * 录音圆环进度
     */
    interface CircleProgressListener {
        void start(int position);

        void completed(int position);
    }

    /**
     * 按住录音
     */
    interface OnRecordListener {
        void onStart();

        void onFinish();
    }

    /**
     * 视频播放进度
     */
    interface VideoProgressListener {
        void play();

        void over();

        void onComplete();
    }
}
