/*
 * Serializable holder of current and latest version plus upgrade and download flags, all strings
 * that default to empty.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class UpgradeModel implements Serializable {
    public String currentVersion = "";
    public String latestVersion = "";
    public String upgrade = "";
    public String downLoadSwitch = "";
    public String downLoadCheckBox = "";


}
