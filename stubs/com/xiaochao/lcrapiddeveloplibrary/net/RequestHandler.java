// Stand-in for the LCRapidDevelop net module (private library, not served): hook around every request.
package com.xiaochao.lcrapiddeveloplibrary.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
