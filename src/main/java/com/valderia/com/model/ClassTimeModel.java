/*
 * A Serializable time window with an interval, start and end times, weeks, and a MainSwitch string
 * that defaults to "0".
 */
package com.valderia.com.model;

import java.io.Serializable;

public class ClassTimeModel implements Serializable {
    public int Interval;
    public String StartTime = "";
    public String EndTime = "";
    public String Weeks = "";
    public String MainSwitch = "0";
}
