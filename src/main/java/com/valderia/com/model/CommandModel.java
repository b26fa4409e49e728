/*
 * A command for a device: its id plus a command code and value, both of which default to empty.
 */
package com.valderia.com.model;

public class CommandModel extends BaseModel {

    public int DeviceId;
    public String CommandCode = "";
    public String CommandValue = "";
}
