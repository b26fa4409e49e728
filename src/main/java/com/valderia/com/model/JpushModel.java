/*
 * Extras of a push message; every field is a string defaulting to empty text, including
 * number-like ones such as DeviceID and FileId.
 */
package com.valderia.com.model;

public class JpushModel {
    public String DataType="";
    public String T="";
    public String DeviceID="";
    public String IMEI="";
    public String CmdCode="";
    public String CmdName="";
    public String Version="";
    public String NewVersion="";
    public String Voice="";
    public String FileId="";
    public String Ex="";
}
