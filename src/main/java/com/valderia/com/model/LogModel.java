/*
 * Log record with a Msg text, an int Type and a fixed AppId.
 */
package com.valderia.com.model;

public class LogModel {
   public String AppId= "188";

    /**
     * Type : 1
     */

    public String Msg;
    public int Type;
}
