/*
 * Heart-rate interval setting, defaulting to TimeInterval 300 and Switch 0.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class HeartRateIntervalModel  implements Serializable {
    public int TimeInterval=300;
    public int Switch=0;
}
