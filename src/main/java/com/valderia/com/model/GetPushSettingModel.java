/*
 * Query for push settings, identified by an Id and a LoginType.
 */
package com.valderia.com.model;

public class GetPushSettingModel {

    /**
     * Id : 100000
     * LoginType : 1
     */

    public int Id;
    public int LoginType;
}
