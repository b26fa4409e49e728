/*
 * Removes one user's share of a device, identified by UserId, DeviceId and UserGroupId.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class RemoveShareModel {
    public int UserId;
    public int DeviceId;
    public int UserGroupId;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
