/*
 * Result of an HTTP request: an IOException on failure, or the reply body on success.
 */
package cj.mobile.utils;

import java.io.IOException;

public interface HttpCallback {
    void onError(IOException e);

    void onSuccess(String body);
}
