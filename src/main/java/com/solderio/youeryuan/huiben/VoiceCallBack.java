/*
 * Callback with two methods: voicePath receives a file path and a file name, and recFinish takes
 * no arguments.
 */
package com.solderio.youeryuan.huiben;

public interface VoiceCallBack {

    void voicePath(String filePath,String fileName);

    void recFinish();


}
