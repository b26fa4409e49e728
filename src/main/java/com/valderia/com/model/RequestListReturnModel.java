/*
 * Reply with share requests in Items and log entries in LogItems; both default to empty lists.
 */
package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

public class RequestListReturnModel extends BaseModel {
    public int State = -1;
    public String Message = "";
    public List<RequestListModel> Items = new ArrayList<>();
    public List<LogListModel> LogItems = new ArrayList<>();
}
