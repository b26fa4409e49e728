/*
 * A Name and Value pair, both null until they are set.
 */
package com.valderia.com.model;

public class SelectModel {
    public String Name;
    public String Value;
}
