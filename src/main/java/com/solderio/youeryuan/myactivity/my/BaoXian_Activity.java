/*
 * An empty Activity subclass with no members, so it keeps only the platform Activity's default
 * behavior.
 */
package com.solderio.youeryuan.myactivity.my;

import android.app.Activity;

public class BaoXian_Activity extends Activity {
}
