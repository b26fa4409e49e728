package com.valderia.com.model;

import com.xiaochao.lcrapiddeveloplibrary.net.IModel;

/**
 * Common base of the server replies. Success is told by each reply's State, so the framework never
 * treats a reply as an error.
 */
public class BaseModel implements IModel {

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isBizError() {
        return false;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }
}
