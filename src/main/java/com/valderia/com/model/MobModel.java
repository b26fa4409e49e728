/*
 * Phone number with its zone; Language and AppId are set on construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class MobModel {
    public String Phone;
    public String Zone;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
