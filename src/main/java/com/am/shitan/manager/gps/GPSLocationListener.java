/*
 * Callback contract through which a listener receives new locations, provider status changes with
 * their extras, and an integer GPS status.
 */
package com.am.shitan.manager.gps;

import android.location.Location;
import android.os.Bundle;

public interface GPSLocationListener {
    // 更新位置信息
    public void UpdateLocation(Location gpsLocation);
    // 更新状态
    public void UpdateStatus(String provider, int status, Bundle extras);
    // 更新 GPS 状态
    public void UpdateGPSProviderStatus(int gpsStatus);
}
