/*
 * Checks that an HTTPS login posted with a plain OkHttp client reaches the StandInServer and comes
 * back 200 with an AccessToken field in the body.
 */
package com.valderia.com.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerTest {

    @Test
    public void httpsCallToTheWatchApiHostReachesTheStandIn() throws Exception {
        // This runs before the client is built. The client reads the trust store the server
        // writes, and the host resolves through the JVM's hosts file.
        StandInServer.start();
        Request login = new Request.Builder().url("https://api.cloud-host.example/api/User/Login")
                .post(RequestBody.create("{\"Name\":\"13800000001\",\"Pass\":\"123456\",\"RegId\":\"r\"}",
                        MediaType.get("application/json; charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("\"AccessToken\""));
        }
    }
}
