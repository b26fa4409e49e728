/*
 * A delete request naming a type id and the ids as one string, with token, language and app id.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class DelMessageModel extends BaseModel {
    public int TypeId;
    public String Ids;
    public String Language = AppKit.GetLanguageCountry();
    public String Token;
    public String AppId = "188";
}
