/*
 * Request carrying a relation name; ids start at -1 so an unset id differs from zero, and Language
 * comes from AppKit at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class UpdateRelationNameModel {

    public int UserId = -1;
    public int DeviceId = -1;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
    public String Token;
    public String RelationName;

}
