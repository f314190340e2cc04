/*
 * Checks the app's HTTP layer against local servers: a signed API call routed by the proxy
 * properties, a refused connection, a gateway that answers with a WAP page, and device headers on
 * a CDMA phone. The request and the parsed result are checked on the same call. Every test that
 * changes the proxy port calls TestServer.start() in a finally block, so later tests reach the
 * RecruitServer again.
 */
package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.cytavo.http.HttpMessage;
import com.cytavo.http.MessageHandler;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.api.RequestHeaders;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.EncryptUtil;
import com.cytavo.util.Md5Util;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RecruitServer;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /** A signed API call goes through Android's proxy setting to the stand-in and comes back parsed. */
    @Test
    public void apiCallReachesServerThroughProxyWithHeadersAndSignature() throws Exception {
        RecruitServer server = TestServer.start();
        long id = TestServer.account("transport@example.com");
        // the JDK hands every outgoing request's URI and headers to the cookie handler
        final List<URI> uris = new ArrayList<URI>();
        final List<Map<String, List<String>>> headers = new ArrayList<Map<String, List<String>>>();
        // Returning an empty map adds no cookies, and put ignores responses, so the handler only
        // records what is sent.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> h) {
                uris.add(uri);
                headers.add(h);
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> h) {
            }
        });
        NameValue result;
        try {
            result = PositionInviteApi.getInstance().getUserInfoById(id, null);
        } finally {
            // Cleared in finally so later requests are neither recorded nor slowed by this
            // handler.
            CookieHandler.setDefault(null);
        }
        // Key "0" means the call succeeded and its extra holds the parsed UserProfile.
        assertEquals("0", result.getKey());
        assertEquals(id, ((UserProfile) result.getExtra()).getId());
        assertEquals("transport@example.com", ((UserProfile) result.getExtra()).getEmail());

        URI uri = uris.get(0);
        // The request URL names the proxy address itself; the server's host name travels in the
        // X-Online-Host header checked below.
        assertEquals("127.0.0.1:" + server.port(), uri.getAuthority());
        assertEquals("/api/userinfo", uri.getPath());
        Map<String, List<String>> sent = headers.get(0);
        assertEquals("recruit.example", sent.get("X-Online-Host").get(0));
        assertEquals("3", sent.get("protocol-version").get(0));
        assertNotNull(sent.get("imei"));
        assertNotNull(sent.get("dict-version"));
        Map<String, String> query = new HashMap<String, String>();
        // Each pair is split at "=" and its value is URL-decoded, so the timestamp and sig compare
        // as plain text.
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=");
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        // The signature is each parameter's name and value in turn (id, then timestamp), followed
        // by EncryptUtil's key. The MD5 hex digest of that string is cut to characters 9 through
        // 24, which gives 16 characters.
        String base = "id" + id + "timestamp" + query.get("timestamp") + EncryptUtil.getKey();
        assertEquals(Md5Util.md5(base).substring(9, 25), query.get("sig"));
    }

    /** With nothing listening at the proxy address, the call reports the network error "1". */
    @Test
    public void unreachableServerGivesNetworkError() throws Exception {
        TestServer.start();
        // With the proxy port closed, the connection is refused and the call returns key "1"
        // instead of throwing.
        TestServer.cutNetwork();
        try {
            NameValue result = PositionInviteApi.getInstance().getUserInfoById(1, null);
            assertEquals("1", result.getKey());
        } finally {
            // Restores the proxy port so later tests reach the server.
            TestServer.start();
        }
    }

    /** A gateway answering every request with a WAP page: the request pool sends it once more, then ends. */
    @Test
    public void wapPageIsRequestedAgainOnlyOnce() throws Exception {
        TestServer.start();
        AtomicInteger hits = new AtomicInteger();
        // A JDK HttpServer on a free port answers every request with a WML content type; a length
        // of -1 means no body.
        HttpServer wap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wap.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        wap.start();
        System.setProperty("http.proxyPort", String.valueOf(wap.getAddress().getPort()));
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down on either success or error, so the test waits for whichever one
        // ends the request.
        MessageHandler handler = new MessageHandler() {
            public boolean onEvent(HttpMessage request, HttpMessage response, int status) {
                return true;
            }

            public void onContentLength(int length) {
            }

            public void decode(InputStream in, HttpMessage request, HttpMessage response) {
            }

            public void onError(HttpMessage request, HttpMessage response) {
                done.countDown();
            }

            public void onSuccess(HttpMessage request, HttpMessage response) {
                done.countDown();
            }
        };
        try {
            PositionInviteApi.getInstance().getRequestPool().submit(new HttpMessage("http://recruit.example/api/update", "GET", handler));
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Two hits are the first request plus one repeat, and no more.
            assertEquals(2, hits.get());
        } finally {
            wap.stop(0);
            TestServer.start();
        }
    }

    /** With the cell info header on, a phone on a CDMA network still reaches the server. */
    @Test
    public void callFromCdmaNetworkWithCellInfoSucceeds() {
        // account() also calls start(), so this test needs no separate start.
        long id = TestServer.account("cdma@example.com");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setCellLocation(new CdmaCellLocation());
        // includeDeviceIds is static, so it is reset in finally to keep later tests on the default
        // headers.
        RequestHeaders.includeDeviceIds = true;
        try {
            assertEquals("0", PositionInviteApi.getInstance().getUserInfoById(id, null).getKey());
        } finally {
            RequestHeaders.includeDeviceIds = false;
        }
    }
}
