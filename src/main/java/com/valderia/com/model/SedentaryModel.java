package com.valderia.com.model;

import java.io.Serializable;

/**
 * The sedentary reminder as the device keeps it in its command value JSON.
 */
public class SedentaryModel implements Serializable {
    public int Switch = 0;
    public String StartTime = "";
    public String EndTime = "";
    public int Interval = 60;
    public String Weeks = "12345";
}
