/*
 * Request for a page of exception messages: paging starts at PageNo 1 with 20 per page, and
 * Language and MapType are read once when the instance is built.
 */
package com.valderia.com.model;

import com.valderia.com.Constant;
import com.valderia.com.utils.AppKit;

public class ExceptionMessageListRequestModel {

    /**
     * UserID : 10000
     * TypeID : 0
     * Id : 0
     * Exclude : 0
     * PageNo : 1
     * PageCount : 20
     */

    public int UserID;
    public int TypeID;
    public int Id;
    /**
     * A String even though the sample shows 0.
     */
    public String Exclude;
    public int PageNo=1;
    public int PageCount=20;
    public String Language= AppKit.GetLanguageCountry();
    public String AppId="188";

    public String DataCode ;
    public String MapType= Constant.MapType;

    /**
     * Defaults to empty text, while Token stays null until set.
     */
    public String Imei ="";
    public String Token ;
}
