/*
 * Holds one time string, set through setmTime; it has no getter.
 */
package com.valderia.com.model;

public class Timetable {
    private String mTime;

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
