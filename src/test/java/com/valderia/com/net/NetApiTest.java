/*
 * Tests that NetApi.SendCommand turns a reply, a slow server, a refused connection and an HTTP
 * error into a parsed StateModel or a NetApi code, and that each callback runs on the main looper.
 * setUp starts a JDK HttpServer on a free loopback port and installs an OkHttpUtils client whose
 * interceptor sends every request there, so the app's own URLs reach it. Each test registers a
 * handler through answer() before calling sendCommand(). sendCommand() then polls the shared
 * result while idling the main looper. tearDown stops the server and resets the client and token,
 * so each test starts clean.
 */
package com.valderia.com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valderia.com.Constant;
import com.valderia.com.model.SendCommandModel;
import com.valderia.com.model.StateModel;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * NetApi against a local server: the client's interceptor sends the app's URLs to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetApiTest {
    private HttpServer server;
    /**
     * Holds the Authorization header, a space and the request body as the handler received them,
     * e.g. "tok {...}"; only the first test reads it.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();
    /**
     * Holds the Integer code from onFail or the StateModel from onResponse; null means no callback
     * has run yet, which is what sendCommand's loop waits on.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below; backlog 0 asks for the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With no executor the server handles exchanges on its own thread, so a sleeping handler
        // holds the response back without blocking the test.
        server.setExecutor(null);
        server.start();
        final int port = server.getAddress().getPort();
        // The 300 ms read timeout is what slowServerIsATimeOut relies on: its handler waits 1000
        // ms before answering.
        OkHttpUtils.initClient(new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request r = chain.request();
                    // Only scheme, host and port are replaced; the path is kept, so the handler's
                    // context must match the path NetApi posts to.
                    return chain.proceed(r.newBuilder().url(r.url().newBuilder()
                            .scheme("http").host("127.0.0.1").port(port).build()).build());
                }).build());
    }

    @After
    public void tearDown() {
        server.stop(0);
        OkHttpUtils.initClient(null);
        // A test that set a token must not leak it into a later test's Authorization header.
        Constant.User.Token = "";
    }

    private void answer(int status, String body, long delayMs) {
        server.createContext("/api/Command/SendCommand", exchange -> {
            // Header and body are captured before the delay, so they are recorded even when the
            // client gives up waiting.
            seen.set(exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                // The delay comes before any response bytes, so the client's read timeout runs out
                // first when delayMs exceeds 300.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, e.g. 4 for "oops".
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private Object sendCommand() throws InterruptedException {
        SendCommandModel model = new SendCommandModel();
        model.CmdCode = "0039";
        model.DeviceId = 7;
        NetApi.SendCommand(model, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int code) {
                // Fails if OkHttp's worker thread delivers the callback instead of the main
                // looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(code);
            }

            @Override
            public void onResponse(StateModel response, int id) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(response);
            }
        });
        // Gives up after five seconds and returns null, so a callback that never comes fails the
        // caller's cast or assertion rather than hanging.
        long deadline = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // Runs the tasks NetApi posted to the paused main looper; without it neither callback
            // would ever run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void deliversTheParsedReplyOnTheMainThread() throws Exception {
        answer(200, "{\"State\":1803,\"Message\":\"sent\"}", 0);
        Constant.User.Token = "tok";
        StateModel reply = (StateModel) sendCommand();
        assertEquals(1803, reply.State, 0);
        assertEquals("sent", reply.Message);
        // Passing seen as the message shows the raw request when the token, CmdCode or DeviceId is
        // missing from it.
        assertTrue(seen.get(), seen.get().startsWith("tok {") && seen.get().contains("\"CmdCode\":\"0039\"")
                && seen.get().contains("\"DeviceId\":7"));
    }

    @Test
    public void slowServerIsATimeOut() throws Exception {
        answer(200, "{\"State\":0}", 1000);
        // 1000 ms of server delay against the 300 ms read timeout must map to TIME_OUT.
        assertEquals(NetApi.TIME_OUT, sendCommand());
    }

    @Test
    public void unreachableServerIsNoNetwork() throws Exception {
        // Stopped before any request, so the connection is refused and must map to NO_NETWORK.
        server.stop(0);
        assertEquals(NetApi.NO_NETWORK, sendCommand());
    }

    @Test
    public void httpErrorIsAServerError() throws Exception {
        // A 500 status with a non-JSON body must map to SERVER_ERROR, not a parse failure.
        answer(500, "oops", 0);
        assertEquals(NetApi.SERVER_ERROR, sendCommand());
    }
}
