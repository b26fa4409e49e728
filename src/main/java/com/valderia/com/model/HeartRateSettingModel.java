/*
 * Default alert ranges as start and end pairs: heart 60 to 100, systolic 90 to 140, diastolic 60
 * to 90.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class HeartRateSettingModel implements Serializable {

    public int HeartStart=60;
    public int HeartEnd=100;
    public int SystolicStart=90;
    public int SystolicHeartEnd=140;
    public int DiastolicStart=60;
    public int DiastolicEnd=90;
}
