/*
 * BaseModel subtype whose four fields get no initial values, so strings start null and numbers
 * zero.
 */
package com.valderia.com.model;

public class UnregisterModel extends BaseModel {

    public String Language;
    public long UserId;
    public long TimeOffset;
    public String AppId;

}
