/*
 * A request to move a device from UserId to NewUserId. ChangeType stays -1 unless a caller sets
 * it, and language is read from AppKit.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class ChangeMasterUserModel {

    /**
     * UserId : 1
     * DeviceId : 1
     * NewUserId : 14
     * ChangeType : 1
     * Language : zh_CN
     */

    public int UserId;
    public int DeviceId;
    public int NewUserId;
    public int ChangeType = -1;
    public String Language = AppKit.GetLanguageCountry();
}
