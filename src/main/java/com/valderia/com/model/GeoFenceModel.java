/*
 * A circular geofence of one device, centred at Lat/Lng with a Radius in metres, along with its
 * alarm type and an InUse switch; it is Serializable.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class GeoFenceModel implements Serializable {
    public int FenceId;
    public int DeviceId;
    public String FenceName = "";
    public String Address = "";
    /**
     * 1 alarm on entering, 2 on leaving, 3 both.
     */
    public int AlarmType;
    public boolean InUse;
    public double Lat;
    public double Lng;
    /**
     * Metres.
     */
    public int Radius;
}
