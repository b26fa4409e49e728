// Stand-in for the LCRapidDevelop net module (private library, not served): what XApi checks on a reply.
package com.xiaochao.lcrapiddeveloplibrary.net;

public interface IModel {
    boolean isNull();

    boolean isAuthError();

    boolean isBizError();

    String getErrorMsg();
}
