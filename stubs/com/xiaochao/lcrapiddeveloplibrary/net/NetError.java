// Stand-in for the LCRapidDevelop net module (private library, not served): a failed request, by kind.
package com.xiaochao.lcrapiddeveloplibrary.net;

public class NetError extends Exception {
    public static final int PARSE_ERROR = 0;
    public static final int NO_CONNECT_ERROR = 1;
    public static final int AUTH_ERROR = 2;
    /** The reply was empty or the model reported a business error. */
    public static final int BUSINESS_ERROR = 3;
    public static final int OTHER_ERROR = 4;

    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public NetError(Throwable cause, int type) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
