/*
 * Runs messages on the given looper and forwards each one, chosen by its what code, to the object
 * passed to the constructor. That object is held only weakly, so each message first checks that it
 * is still reachable and is dropped after ac.b() if it isn't. A static string table, built once
 * when the class loads, supplies the log tags and the bundle key used while dispatching.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.ac;

import java.lang.ref.WeakReference;

/**
 * Service 回调消息处理Handler
 */
final class ServiceHandler extends Handler {
    private static final String[] strings;

    // 字符串表在类加载时异或解码
    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Character i is XORed with one of five keys picked by i % 5, so the key sequence repeats
     * every five characters; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A weak reference lets the target be collected even while messages for it are still queued,
     * which is why handleMessage checks for null before dispatching.
     */
    private WeakReference<n> serviceRef;

    public ServiceHandler(Looper looper, n service) {
        super(looper);
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        new StringBuilder(strings[2]).append(Thread.currentThread().getId());
        ac.a();
        n service = serviceRef.get();
        if (service == null) {
            ac.b();
            return;
        }
        switch (msg.what) {
            case 7401:
                // A 7401 message needs an object in obj: without one it is only logged, otherwise
                // obj is cast and passed on together with arg1.
                if (msg.obj == null) {
                    ac.d(strings[3], strings[0]);
                } else {
                    service.a((cn.jpush.b.a.a.h) msg.obj, msg.arg1);
                }
                break;
            case 7402:
                // A 7402 message reads a long from the message's data bundle under the key
                // strings[1] and passes it along with obj.
                service.a(msg.getData().getLong(strings[1]), msg.obj);
                break;
            case 7403: {
                // 7403 and 7404 both expect obj to be a Long key into the target's field a. A key
                // with no entry is only logged, and an obj that isn't a Long throws
                // ClassCastException.
                p task = (p) service.a.get((Long) msg.obj);
                if (task == null) {
                    ac.d();
                } else {
                    service.a(task);
                }

            }
            break;
            case 7404:
            {
                p task = (p) service.a.get((Long) msg.obj);
                if (task == null) {
                    ac.d();
                } else {
                    service.b(task);
                }
            }
            break;
            case 7405:
                service.a();
                break;
            default:
                // Any other what code is logged and otherwise ignored.
                new StringBuilder(strings[4]).append(msg.what);
                ac.d();
                break;
        }
    }
}
