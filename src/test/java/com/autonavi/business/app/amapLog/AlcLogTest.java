/*
 * Runs the action-log path against an HTTP server on a loopback port that acts as the log host.
 * setUp starts that server and sets system properties for the host address, sign salt and event
 * id. Each request the server gets is parsed into an Upload and put on a queue. Its answer status
 * comes from the volatile status field, so a test can make the host refuse. Tests run the
 * application's delayed init, log, flush and upload, then call find to wait for the upload that
 * carries a marker. md5 and form decode the traffic so the tests can rebuild the expected
 * signature.
 */
package com.autonavi.business.app.amapLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.business.ajx3.upgrade.Ajx3ActionLogUtil;
import com.autonavi.business.application.BaseMapApplication;
import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionLogger;

/** ALC set-up at start, action logs recorded, flushed and uploaded signed to a local log host. */
@RunWith(RobolectricTestRunner.class)
public class AlcLogTest {
    private static final List<String> SIGN_KEYS = Arrays.asList("_yy_eid", "diu", "md5");

    /** One request as the log host saw it: query params, headers, gunzipped form params. */
    static final class Upload {
        /**
         * Decoded URL query parameters; form turns a null raw query into an empty map.
         */
        final Map<String, String> query;
        /**
         * Each header name is lowercased and only its first value is kept, so a lookup such as
         * "content-encoding" works whatever case the client sent.
         */
        final Map<String, String> headers = new HashMap<>();
        /**
         * Form fields decoded from the gunzipped request body; tests read content, mode and md5
         * from here.
         */
        final Map<String, String> params;

        /**
         * The path assertion throws AssertionError for any other path, and a body that is not gzip
         * makes GZIPInputStream throw. The handler catches both, so such a request is printed and
         * never queued.
         */
        Upload(String path, String query, Map<String, List<String>> headers, byte[] body) throws Exception {
            assertEquals("/api/v1/cloudlog/upload", path);
            this.query = form(query);
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                this.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            this.params = form(new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Filled on the server's handler thread and drained by find on the test thread; the blocking
     * queue carries that handoff.
     */
    private final LinkedBlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * volatile because the test thread writes it while the handler thread reads it.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back when the host
        // property is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Read once, before the body is parsed, so the answer uses the status that was set
            // when the request arrived.
            int answerStatus = status;
            try {
                uploads.add(new Upload(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes()));
            } catch (Exception | AssertionError e) {
                e.printStackTrace();
            }
            // The body is the same for every status, so a refused upload differs from an accepted
            // one only by its HTTP status.
            byte[] answer = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answerStatus, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Points the log host at this server; the salt and event id below are the values the
        // signature tests rebuild.
        System.setProperty("serverkey.hostAosLog", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("serverkey.alcSignSalt", "test-salt");
        System.setProperty("serverkey.yyEid", "test-eid");
    }

    @After
    public void tearDown() {
        // All four properties are cleared, including the RSA key that only one test sets. Without
        // this, a later test would get an encrypted sign where it expects a plain MD5.
        System.clearProperty("serverkey.hostAosLog");
        System.clearProperty("serverkey.alcSignSalt");
        System.clearProperty("serverkey.yyEid");
        System.clearProperty("serverkey.alcRSAPublicKey");
        server.stop(0);
    }

    /**
     * Runs the application's delayed init, which the tests call before they log or upload.
     */
    private static void start() {
        ((BaseMapApplication) RuntimeEnvironment.getApplication()).startDelayInit();
    }

    /**
     * Seeds the cloud-config preference before start. The test then checks three things: the alc
     * directory exists, group "7" was written as false, and the flushed action.log holds the
     * appInit entry.
     */
    @Test
    public void startSetsUpAlcDirectoryAppliesCloudConfigAndLogsAppInit() throws Exception {
        new MapSharePreference(MapSharePreference.SharePreferenceName.ALC_Cloud_Config)
                .putStringValue("alc_record_control", "{\"groups\":{\"7\":false}}");
        start();

        File dir = new File(FileUtil.getAppSDCardFileDir(), "alc");
        assertTrue(dir.isDirectory());
        // The default passed is true, so only a value actually stored as false makes this pass.
        assertEquals(false, new MapSharePreference(MapSharePreference.SharePreferenceName.ALC_Cloud_Config)
                .getBooleanValue("7", true));
        // Flush before reading, so the appInit line is on disk when the file is read.
        ActionLogger.flush();
        String written = new String(Files.readAllBytes(new File(dir, "action.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("\"from\":\"native\",\"code\":\"appInit\""));
    }

    @Test
    public void flushedLogsAreUploadedWithContentMd5AndSign() throws Exception {
        // The login token saved before start is expected back as the _yy_tk header.
        new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences).putStringValue("login_token_key", "tok");
        start();
        // The "&" in this payload must arrive as "##" in the uploaded content (checked below).
        ActionLogger.log("native", "testCode", "payload & more");
        Ajx3ActionLogUtil.actionEventOnline("ajx", "testEvent", new JSONObject().put("k", "v"));
        ActionLogger.flush();
        ActionLogger.upload();

        // Waits up to 20 s for the upload whose content holds the ajx event. The native line
        // logged above has to be in the same content.
        Upload upload = find("testEvent", 20);
        assertNotNull(upload);
        String content = upload.params.get("content");
        assertTrue(content, content.contains("payload ## more"));
        assertEquals("yueyue", upload.params.get("mode"));
        assertEquals(md5(content), upload.params.get("md5"));
        assertEquals("gzip", upload.headers.get("content-encoding"));
        assertEquals("tok", upload.headers.get("_yy_tk"));
        // dif must be exactly 32 uppercase hex characters.
        assertTrue(upload.query.get("dif"), upload.query.get("dif").matches("[0-9A-F]{32}"));
        assertEquals("test-eid", upload.headers.get("_yy_eid"));
        // Expected sign: event id + diu from the query + lowercase hex MD5 of the content + "@" +
        // salt, then hashed with MD5 again.
        String signed = "test-eid" + upload.query.get("diu") + md5(content) + "@test-salt";
        assertEquals(md5(signed), upload.headers.get("_yy_sign"));
        // getSign, run over the maps the host received, has to produce the same header value.
        assertEquals(upload.headers.get("_yy_sign"), new AMapLogAllInNetwork().getSign(SIGN_KEYS,
                upload.headers, upload.query, upload.params));
    }

    @Test
    public void emptyContentMakesNoRequestAndReturnsNull() {
        // Empty content gives null and sends nothing, so the server queue stays empty.
        assertNull(new AMapLogAllInNetwork().requestSynchronous("", 80, AmapLogConstant.GROUP_NAME_MAIN, 0));
        assertTrue(uploads.isEmpty());
    }

    @Test
    public void serverErrorReturnsNullAndKeepsLogsForTheNextUpload() throws Exception {
        status = 500;
        // Under status 500 the call returns null, but the request still reached the host, so one
        // upload is queued.
        assertNull(new AMapLogAllInNetwork().requestSynchronous("line\n", 80, AmapLogConstant.GROUP_NAME_MAIN, 0));
        assertEquals(1, uploads.size());

        start();
        ActionLogger.log("native", "refusedOnce", "x");
        ActionLogger.upload();
        // The first attempt is refused. Each loop pass below retries and waits 1 s, up to 20
        // times, until the same line is uploaded again. This shows the line was kept after the
        // refusal.
        assertNotNull(find("refusedOnce", 20));
        status = 200;
        Upload again = null;
        for (int i = 0; again == null && i < 20; i++) {
            ActionLogger.upload();
            again = find("refusedOnce", 1);
        }
        assertNotNull(again);

        status = 500;
        LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        // With the host refusing, the online event's callback must get code -1 within 20 s.
        Ajx3ActionLogUtil.actionEventOnline("open_sdk_route", "navipath", new JSONObject(), (code, origin, fields, body) -> codes.add(code));
        assertEquals(Integer.valueOf(-1), codes.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void signWithPublicKeySettingDecryptsToTheMd5() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // With a public key set, the sign is the Base64 of RSA PKCS#1 ciphertext. Decrypting it
        // with the private key must give the plain MD5 sign.
        System.setProperty("serverkey.alcRSAPublicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        Map<String, String> common = new HashMap<>();
        common.put("diu", "device");
        Map<String, String> headers = new HashMap<>();
        headers.put("_yy_eid", "eid");
        // diu comes from the common map ("device"), not from this header, as the decrypted
        // "eiddeviceabc@test-salt" shows.
        headers.put("diu", "ignored");
        Map<String, String> params = new HashMap<>();
        params.put("md5", "abc");

        String sign = new AMapLogAllInNetwork().getSign(SIGN_KEYS, headers, common, params);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals(md5("eiddeviceabc@test-salt"), new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8));
    }

    /**
     * Polls with the time left until the deadline. Uploads without the marker are taken off the
     * queue and discarded, so a later find cannot see them. Returns null once the deadline passes;
     * a negative remaining time makes poll return null at once.
     */
    private Upload find(String marker, int seconds) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        for (Upload upload; (upload = uploads.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS)) != null; ) {
            if (upload.params.get("content").contains(marker)) {
                return upload;
            }
        }
        return null;
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        // A null text yields no pairs. Every pair must contain '='; a pair without it makes
        // substring(0, -1) throw.
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int at = pair.indexOf('=');
            // Splits at the first '=', so a value may itself contain '='.
            map.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
        }
        return map;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x pads it back to 32 lowercase hex digits.
        // For example, a digest that starts with byte 0x0a prints as "0a…", not "a…".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
