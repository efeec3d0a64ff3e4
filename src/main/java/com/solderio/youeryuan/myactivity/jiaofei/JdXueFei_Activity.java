package com.solderio.youeryuan.myactivity.jiaofei;

import android.app.Activity;

public class JdXueFei_Activity extends Activity{
}
