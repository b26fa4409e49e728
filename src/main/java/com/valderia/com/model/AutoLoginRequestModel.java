/*
 * An auto-login request with a login name and RegId, both starting empty.
 */
package com.valderia.com.model;

public class AutoLoginRequestModel {
    public String AppId = "188";
    public String RegId = "";
    public String LoginName = "";

}
