/*
 * Standard ranges for blood oxygen, heart rate, temperature and systolic and diastolic pressure,
 * held in boxed Integer and Float fields. A value that is never set stays null, and unboxing it
 * into an int or float throws NullPointerException, so check for null before arithmetic.
 */
package com.valderia.com.model;

public class HealthStandardReturnModel extends BaseModel {


    /**
     * MinBloodOxygen : 50
     * MaxBloodOxygen : 100
     * MinHeartRate : 40
     * MaxHeartRate : 120
     * MinTemperature : 28
     * MaxTemperature : 36
     * State : 1
     * Message :
     * MinSystolic : 90
     * MaxSystolic : 140
     * MinDiastolic : 60
     * MaxDiastolic : 90
     */

    public Integer MinBloodOxygen;
    public Integer MaxBloodOxygen;
    public Integer MinHeartRate;
    public Integer MaxHeartRate;
    public Float MinTemperature;
    public Float MaxTemperature;
    public Integer State;
    public String Message;
    public Integer MinSystolic;
    public Integer MaxSystolic;
    public Integer MinDiastolic;
    public Integer MaxDiastolic;
}
