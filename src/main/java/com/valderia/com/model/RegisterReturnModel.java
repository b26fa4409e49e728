/*
 * Register reply; State is -1 unless the reply sets it, and Message defaults to empty.
 */
package com.valderia.com.model;

public class RegisterReturnModel extends BaseModel {
    public int State = -1;
    public String Message = "";
}
