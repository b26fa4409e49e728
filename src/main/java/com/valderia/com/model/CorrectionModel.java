/*
 * A correction request for an Imei at a latitude and longitude held as strings. It also carries
 * address, building, floor, a floor-correction flag, a user id and an entry id, and the map type
 * defaults to "Google".
 */
package com.valderia.com.model;

public class CorrectionModel {

    /**
     * AppId : 101
     * MapType : Google
     * Latitude : 1
     * Longitude : 2
     * Imei : 1
     */

    public String AppId="188";
    public String MapType="Google";
    public String Latitude = "";
    public String Longitude = "";
    public String Imei = "";
    public int UserId;
    public boolean IsFloorCorrection;
    public String Address = "";
    public String Building = "";
    public String Floor = "";
    public int Id;

}
