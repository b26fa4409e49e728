/*
 * Request pairing a file id with a token that starts empty rather than null.
 */
package com.valderia.com.model;

public class UpdateFileForReadModel {

    public int FileId;
    public String Token = "";

}
