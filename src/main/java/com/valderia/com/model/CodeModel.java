/*
 * A plain holder for a result code, description, phone, use count, login method and operator type.
 */
package com.valderia.com.model;

public class CodeModel {
    public int resultCode;
    public String resultDesc;
    public String securityphone;
    public String usetimes;
    public String loginMethod;
    public String operatortype;
}
