/*
 * Paged chat query: pages start at pageNo 1 with 10 per page, ChatType defaults to -1, and
 * Language and AppId are set at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class HomeChatRequestModel {

    public String Imei;
    public int UserId;
    public String Start;
    public String End;
    public int pageCount = 10;
    public int pageNo = 1;//当前第几页
    public boolean GetTop;
    public int ChatType=-1;
    public int FileType;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId="188";
}
