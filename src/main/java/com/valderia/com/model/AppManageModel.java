/*
 * A Serializable record for one managed app, holding its name, package, class, an id and an
 * IsEnable flag that starts at 0.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class AppManageModel implements Serializable {
    public String Item = "";
    public int IsEnable = 0;
    public long Id = 0;
    public String Name = "";        //app名称
    public String PackageName = "";
    public String ClassName = "";
}
