/*
 * A generic reply with a message and a State that stays -1 until a value is assigned.
 */
package com.valderia.com.model;

public class BaseMsgModel extends BaseModel {

    /**
     * Message : 操作成功
     * State : 0
     */

    public String Message;
    public int State=-1;
}
