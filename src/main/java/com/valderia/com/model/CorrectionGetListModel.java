/*
 * A request for the correction list of an Imei and user. The map type is preset to "Google" and
 * the app id is preset.
 */
package com.valderia.com.model;

public class CorrectionGetListModel {

    /**
     * UserId : 1
     * AppId : 101
     * MapType : Google
     * Imei : 1
     */

    public int UserId;
    public String AppId="188";
    public String MapType="Google";
    public String Imei = "";
}
