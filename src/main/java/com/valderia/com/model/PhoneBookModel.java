package com.valderia.com.model;

import java.io.Serializable;

/**
 * One entry of a device phone book, as the device keeps it in its command value JSON.
 */
public class PhoneBookModel implements Serializable {
    public String Name = "";
    public String Number = "";
    public String ShortNumber = "";
    public String Relation = "";
    public int SosFlag;
}
