/*
 * Reply defaults: no new version, an empty download link, and a State of -1 until filled.
 */
package com.valderia.com.model;

// App版本检查的接口，返回json数据组装的实体类
public class CheckVersionReturnModel extends BaseModel {

    public Boolean HasNewVersion = false;
    public String DownloadUrl = "";
    public int State = -1;
}
