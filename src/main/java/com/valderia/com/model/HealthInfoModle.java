/*
 * Snapshot of a device's latest health readings, covering steps, distance, energy, heart rate,
 * temperature, blood pressure, sleep and blood oxygen, with a time string beside several of them.
 * Numbers default to 0 and strings to empty text, except DeviceId and State, which start at -1, so
 * an object never filled from data still has DeviceId -1 rather than a real-looking 0.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class HealthInfoModle extends BaseModel implements Serializable {

    public int DeviceId=-1;
    public String SerialNumber="";
    public int Step=0;
    public float Distance=0;
    public float Energy=0;
    public int HeartRate=0;
    public String LastUpdateTime="";
    public String HealthBloodTime="";
    public String HealthHeartTime="";
    public String HealthTempTime="";
    public float Temperature=0;
    public int BloodMax=0;
    public int BloodMin=0;
    public float SleepAll=0;
    public float DeepSleep=0;
    public float LightSleep=0;
    public int BloodOxygen=0;
    public int Roll=0;
    public String Note="";
    public int State=-1;
    public String BloodOxygenTime="";
    public String Quality="";


    /**
     * Prints every field except Roll and Quality, so those two never appear when this object is
     * logged.
     */
    @Override
    public String toString() {
        return "HealthInfoModle{" +
                "DeviceId=" + DeviceId +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", Step=" + Step +
                ", Distance=" + Distance +
                ", Energy=" + Energy +
                ", HeartRate=" + HeartRate +
                ", LastUpdateTime='" + LastUpdateTime + '\'' +
                ", HealthBloodTime='" + HealthBloodTime + '\'' +
                ", HealthHeartTime='" + HealthHeartTime + '\'' +
                ", HealthTempTime='" + HealthTempTime + '\'' +
                ", Temperature=" + Temperature +
                ", BloodMax=" + BloodMax +
                ", BloodMin=" + BloodMin +
                ", SleepAll=" + SleepAll +
                ", DeepSleep=" + DeepSleep +
                ", LightSleep=" + LightSleep +
                ", Note='" + Note + '\'' +
                ", State=" + State +
                ", BloodOxygen=" + BloodOxygen +
                ", BloodOxygenTime='" + BloodOxygenTime + '\'' +
                '}';
    }
}
