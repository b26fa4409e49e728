package com.valderia.com.model;

/**
 * One day of the class schedule a device keeps; Subject lists the lessons, comma-separated.
 */
public class ScheduleDataModel {
    private String Subject = "";

    public String getSubject() {
        return Subject;
    }
}
