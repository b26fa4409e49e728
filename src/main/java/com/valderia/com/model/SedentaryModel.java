package com.valderia.com.model;

import java.io.Serializable;

/**
 * The sedentary reminder as the device keeps it in its command value JSON.
 */
public class SedentaryModel implements Serializable {
}
