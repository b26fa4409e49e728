/*
 * One SOS phone number, empty rather than null by default.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class SOSModel implements Serializable {
    public String Number = "";
}
