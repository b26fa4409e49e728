/*
 * Carries a report's Subject, Note and Content for a device, keyed by a text DeviceId and a long
 * Timestamp.
 */
package com.valderia.com.model;

/**
 * 楼层校正上报
 */
public class FloorCorrectionReportModel {

    public String DeviceId;
    public long Timestamp;
    public String Subject;
    public String Note;
    public String Content;
}
