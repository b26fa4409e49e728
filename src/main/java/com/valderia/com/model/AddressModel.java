/*
 * An address result with a state code. Language is filled from AppKit at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class AddressModel extends BaseModel {

    /**
     * State : 1
     */

    public String Address;
    public int State;
    public String Language = AppKit.GetLanguageCountry();

}
