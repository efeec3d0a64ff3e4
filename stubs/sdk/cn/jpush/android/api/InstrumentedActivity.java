/*
 * Stand-in for JPush's InstrumentedActivity (cn.jpush.android.api, not served by Maven Central):
 * an Activity base that reported the activity's resume/pause to JPush's statistics; here it counts
 * them in JPushInterface, as there is no push server to report to.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
