/*
 * A request naming a user and a device, with both ids starting at -1 until set.
 */
package com.valderia.com.model;

public class DeviceInformationRequestModel {
    public int UserId = -1;
    public int DeviceId = -1;

}
