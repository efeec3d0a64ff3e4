/*
 * Empty activity with no layout or behaviour of its own.
 */
package com.solderio.youeryuan.myactivity.my;

import android.app.Activity;

public class SchoolMail_Activity extends Activity {
}
