/*
 * Serializable record of a time string and an integer type, defaulting to empty and zero.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class TemperatureModel implements Serializable {
    public String Time = "";
    public int Type = 0;
}
