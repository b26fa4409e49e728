/*
 * Picture query identified by Imei, UserId and Token and paged by DayPerPage with MinDate;
 * Language and AppId are set at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class GetPictureModel {

    /**
     * DayPerPage : 1
     * UserId : 100023
     */



    public int DayPerPage;
    public String Imei;
    public String MinDate;
    public String Token;
    public int UserId;

    public String Language= AppKit.GetLanguageCountry();
    public String AppId="188";
}
