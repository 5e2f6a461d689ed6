/*
 * Sends real POSTs through VolleyUtils.POST_METHOD to a local echo server and checks the type of
 * the reply: a form of params comes back as a String, and a JSON body comes back as a JSONObject.
 * The listener stores a response or an error in reply. Waits.until pumps the main looper until
 * reply is set, because Volley delivers its results there.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormelin.temperature.checker.Webservice.VolleyResponseListener;
import com.dormelin.temperature.checker.Webservice.VolleyUtils;
import com.dormelin.temperature.checker.Webservice.WebCallid;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VolleyUtilsTest {

    private HttpServer echo;
    private String url;
    /**
     * Set by the listener: the response, or an AssertionError holding the error message.
     */
    private Object reply;

    /** Answers every POST with its own body, under the request's content type. */
    @Before
    public void startEchoServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 uses the system default.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The reply keeps the request's content type, so each test gets back the format it
            // sent.
            exchange.getResponseHeaders().set("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        // The "/" context matches every path, so "/echo" is handled by the echo handler.
        url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
    }

    @After
    public void stopEchoServer() {
        echo.stop(0);
    }

    private final VolleyResponseListener listener = new VolleyResponseListener() {
        @Override
        public void onError(String message) {
            // An error also makes reply non-null, which ends the wait; the assertions that follow
            // then fail with the message.
            reply = new AssertionError(message);
        }

        @Override
        public void onResponse(Object response, WebCallid callId) {
            reply = response;
        }
    };

    @Test
    public void postWithParamsSendsFormAndRepliesWithString() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolleyUtils.POST_METHOD(activity, url, null, Collections.singletonMap("city", "Lisbon"),
                listener, WebCallid.WEATHER, false);
        Waits.until(() -> reply != null);

        // Form encoding puts "&" after every pair, so one param comes back as "city=Lisbon&".
        assertEquals("city=Lisbon&", reply);
    }

    @Test
    public void postWithoutParamsSendsJsonAndRepliesWithJsonObject() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With null params the JSON body is sent instead.
        VolleyUtils.POST_METHOD(activity, url, new JSONObject().put("city", "Lisbon"), null,
                listener, WebCallid.FORECAST, false);
        Waits.until(() -> reply != null);

        assertTrue(reply instanceof JSONObject);
        assertEquals("Lisbon", ((JSONObject) reply).getString("city"));
    }
}
