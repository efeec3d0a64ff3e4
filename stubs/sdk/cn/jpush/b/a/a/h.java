/*
 * Stand-in for an obfuscated internal of the JPush Android SDK (cn.jpush.b.a.a.h, a packet from
 * the push server), named by src/main/java/cn/jpush/android/service/ServiceHandler.java.
 */
package cn.jpush.b.a.a;

public class h {
}
