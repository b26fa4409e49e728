/*
 * A version-check request. The constructor sets Language from ToolsClass.GetLanguage and sets
 * AppId, while VersionNo starts empty.
 */
package com.valderia.com.model;

import com.valderia.com.utils.ToolsClass;

// App版本检查所需参数的实体类
public class CheckVersionRequestModel {

    public String Language;
    public String AppId;
    public String VersionNo = "";


    public CheckVersionRequestModel() {
        new ToolsClass();
        Language = ToolsClass.GetLanguage();
        AppId = "188";
    }
}
