/*
 * Request carrying only Language and AppId, both set at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class LanguageTimeZoneRequestModel extends BaseModel {
    public String Language = AppKit.GetLanguageCountry();
    public String AppId="188";
}
