/*
 * Stand-in for an obfuscated internal of the JPush Android SDK (cn.jpush.android.service.p, a
 * request waiting for the push server's answer), named by ServiceHandler.java in src/main/java.
 */
package cn.jpush.android.service;

public class p {
}
