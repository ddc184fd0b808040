package com.am.shitan.manager.gps;

/**
 * Plain int codes with distinct values 0 to 4, so callers compare by value.
 */
public class GPSProviderStatus {
    // GPS 开启
    public static final int GPS_ENABLED = 0;
    // GPS 关闭
    public static final int GPS_DISABLED = 1;
    // GPS 不可用
    public static final int GPS_OUT_OF_SERVICE = 2;
    // GPS 暂时不可用
    public static final int GPS_TEMPORARILY_UNAVAILABLE = 3;
    // GPS 正常
    public static final int GPS_AVAILABLE = 4;
}
