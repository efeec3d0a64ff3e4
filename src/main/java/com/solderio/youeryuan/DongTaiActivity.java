package com.solderio.youeryuan;

import android.app.Activity;

public class DongTaiActivity extends Activity {

}
