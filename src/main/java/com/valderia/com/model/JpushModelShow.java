/*
 * Push message wrapper whose n_extras field nests a JpushModel.
 */
package com.valderia.com.model;

public class JpushModelShow {
    public String msg_id;
    public String n_title;
    public JpushModel n_extras;
}
