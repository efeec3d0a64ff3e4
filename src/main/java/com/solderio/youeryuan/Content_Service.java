/*
 * Declares a service that returns no binder from onBind, so binding clients get no interface, and
 * does nothing on creation.
 */
package com.solderio.youeryuan;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class Content_Service extends Service {


    private Handler mHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }


}
