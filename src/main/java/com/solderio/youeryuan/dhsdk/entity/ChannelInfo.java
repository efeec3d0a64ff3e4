package com.solderio.youeryuan.dhsdk.entity;

/**
 * 摄像头设备的一个通道
 */
public class ChannelInfo {
    /** 设备序列号 */
    public String deviceCode;
    /** 通道号 */
    public int index;
    /** 通道名称 */
    public String name;
    /** 在线状态 */
    public String state;
}
