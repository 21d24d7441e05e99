/*
 * Calls the utils module on a map screen and checks its results: encrypt and decrypt, Base64, MD5,
 * text-to-speech callbacks, unit conversion, and QR code images, which are read back with ZXing.
 */
package com.autonavi.business.ajx3.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvibex.MapScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The "utils" script module on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class ModuleCommonUtilsTest {
    private MapScreen screen;

    /**
     * Each test gets a freshly opened screen, so TTS and other module state do not carry over
     * between tests.
     */
    @Before
    public void setUp() {
        screen = MapScreen.open();
    }

    @Test
    public void decryptReturnsWhatEncryptMade() {
        String text = "order 42 司机";
        // Both a null version and version "2" must round-trip. The sealed text must differ from
        // the input, so encrypt is not a pass-through.
        for (String version : new String[]{null, "2"}) {
            String sealed = (String) screen.call("utils", "encrypt", text, version);
            assertNotEquals(text, sealed);
            assertEquals(text, screen.call("utils", "decrypt", sealed, version));
        }
    }

    @Test
    public void base64DecodeUndoesEncode() {
        // The mixed Chinese and ASCII text makes sure encoding and decoding handle multi-byte
        // UTF-8 characters.
        String text = "行程 trip #7";
        String encoded = (String) screen.call("utils", "base64Encode", text);
        assertNotEquals(text, encoded);
        assertEquals(text, screen.call("utils", "base64Decode", encoded));
    }

    @Test
    public void md5OfKnownString() {
        // Expects the standard MD5 digest of "abc" as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", screen.call("utils", "md5", "abc"));
    }

    @Test
    public void ttsCallbackFiresWhenItsSentenceEnds() {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        List<Object> stopped = new ArrayList<>();
        // Clears any speech left from opening the screen before the callbacks are counted.
        screen.call("utils", "stopTTS");
        // Ajx.invoke does not run queued main-looper work. That lets the test observe the sentence
        // while it is still playing, before its callback fires.
        Ajx.getInstance().invoke(screen.context, "utils", "playTTS", "前方路口右转", (JsFunctionCallback) args -> first.add(args[0]));
        assertTrue(first.isEmpty());
        assertEquals(true, screen.call("utils", "isTtsPlaying"));

        // Idling the main looper ends the sentence. The callback then receives the spoken text and
        // playback reports false.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("前方路口右转"), first);
        assertEquals(false, screen.call("utils", "isTtsPlaying"));

        // After screen.call the callback has already fired, so queued work is run before
        // screen.call returns.
        screen.call("utils", "playTTS", "已到达上车点", (JsFunctionCallback) args -> second.add(args[0]));
        assertEquals(Collections.singletonList("已到达上车点"), second);
        // The first callback ran once and did not fire again for the second sentence.
        assertEquals(1, first.size());

        Ajx.getInstance().invoke(screen.context, "utils", "playTTS", "乘客已上车", (JsFunctionCallback) args -> stopped.add(args[0]));
        // Stopping before the sentence ends must drop its callback, not fire it.
        screen.call("utils", "stopTTS");
        assertTrue(stopped.isEmpty());
        assertEquals(false, screen.call("utils", "isTtsPlaying"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pxAndAjxUnitsConvertAtScreenDensity() {
        // At xhdpi the density factor is 2. So 10 ajx units become 20 px, and 20 px convert back
        // to 10.
        assertEquals(20f, (Float) screen.call("utils", "ajxToPx", 10), 0.01f);
        assertEquals(10, screen.call("utils", "pxToAjx", 20));
        // 37 is used because it does not divide evenly at other densities. Converting to px and
        // back must return the same integer.
        float px = (Float) screen.call("utils", "ajxToPx", 37);
        assertEquals(37, screen.call("utils", "pxToAjx", px));
    }

    @Test
    public void createQrCodeWritesUprightCodeOfText() throws Exception {
        String text = "https://localhost/order?id=42";
        String uri = (String) screen.call("utils", "createQrCode", text, 200);
        assertTrue(uri, uri.startsWith("file://"));
        BufferedImage image = ImageIO.read(new File(uri.substring("file://".length())));
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // Decoding the image must give back the exact input text.
        assertEquals(text, new QRCodeReader().decode(bitmap).getText());

        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, "1");
        // Encodes the same text with the same UTF-8 charset and margin of 1 at the image's size. A
        // pixel-for-pixel comparison then catches flipped, rotated or re-margined output.
        BitMatrix expected = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        int wrong = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A pixel counts as dark when its low byte, the blue channel, is below 128. It
                // must be dark exactly where the reference matrix is set.
                if (expected.get(x, y) != ((pixels[y * w + x] & 0xff) < 128)) {
                    wrong++;
                }
            }
        }
        assertEquals(0, wrong);

        // 3000 lowercase letters exceed a QR code's byte-mode capacity. For text that does not
        // fit, the module must answer null rather than throw.
        assertNull(screen.call("utils", "createQrCode", new String(new char[3000]).replace('\0', 'a'), 200));
    }
}
