/*
 * Drives the debug QR scan page through real activity launches by URI scheme, checking the page
 * stack, the map layout's visibility and the camera. A shadow of Camera records the last opened
 * camera and can be made to refuse opening. That lets a test feed that camera preview frames built
 * here: a QR code drawn into the luminance plane of an NV21 buffer. The scan helper then pumps the
 * main looper until decoding has pushed another page over the scan page. A teardown destroys each
 * launched activity, and open() grants permissions and silences the ringer before every launch.
 */
package com.autonavi.minimap.auidebugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.minimap.common.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvibex.MapScreen;
import com.renvibex.activity.NewMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The debug QR page as the app's scheme opens it, scanning camera frames and opening the page a code names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodePageTest.LastCamera.class)
public class QrCodePageTest {

    /** Keeps the camera the program opened, so a test can hand it preview frames. */
    @Implements(Camera.class)
    public static class LastCamera extends ShadowCamera {
        /**
         * Static so the test can reach the camera that the page itself opened. Both fields outlive
         * a test, which is why refusal is reset in a finally block.
         */
        static Camera last;
        static RuntimeException refusal;

        @Implementation
        protected static Camera open() {
            // When a refusal is set, open() throws before any camera is created, and last keeps
            // its earlier value.
            if (refusal != null) {
                throw refusal;
            }
            last = ShadowCamera.open();
            return last;
        }
    }

    private ActivityController<NewMapActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            // Runs the activity through its remaining lifecycle so its pages and camera do not
            // carry into the next test.
            controller.pause().stop().destroy();
        }
    }

    private NewMapActivity open(String uri) {
        MapScreen.grantPermissions();
        // Silent ringer: the page vibrates and prepares no beep player.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setup() runs create, start and resume with the VIEW intent, so the activity handles the
        // scheme while it is being created.
        controller = Robolectric.buildActivity(NewMapActivity.class, intent).setup();
        return controller.get();
    }

    private static Object top() {
        List<IPageController> pages = AMapPageUtil.getPagesStacks();
        // The page stack is ordered oldest first, so the last element is the visible page. An
        // empty stack would throw here.
        return pages.get(pages.size() - 1);
    }

    @Test
    public void qrSchemeOpensScanPageOverMapAndBackTitleClosesIt() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("renvibex://qrscan/mainView"));
        // This checks the manifest: the scheme URI must resolve to NewMapActivity before the test
        // relies on it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(NewMapActivity.class.getName(), target.activityInfo.name);
        NewMapActivity activity = open("renvibex://qrscan/mainView");
        QrCodePage page = (QrCodePage) top();
        // The map layout is expected to be GONE while the scan page is on top, and VISIBLE again
        // once the page is closed.
        assertEquals(View.GONE, activity.getMapLayout().getVisibility());
        assertNotNull(page.getViewfinderView());

        page.findViewById(R.id.debug_title_back).performClick();
        assertFalse(AMapPageUtil.getPagesStacks().contains(page));
        assertTrue(top() instanceof Ajx3Page);
        assertEquals(View.VISIBLE, activity.getMapLayout().getVisibility());
    }

    @Test
    public void ajxSchemeOpensScriptPageOfItsPath() {
        // The script path is URI-encoded into the query, and the page is expected to receive it
        // decoded under the "url" argument.
        NewMapActivity activity = open("renvibex://ajx?path=" + Uri.encode("path://debug/Entry.page.js"));
        Ajx3Page entry = (Ajx3Page) top();
        assertEquals("path://debug/Entry.page.js", entry.getArguments().get("url"));

        // A pageid URI for the home page must not push a new page. A qrscan URI passed to the same
        // running activity must push the scan page.
        activity.solveSchema(new Intent(Intent.ACTION_VIEW, Uri.parse("renvibex://ajx?pageid=home")));
        assertSame(entry, top());
        activity.solveSchema(new Intent(Intent.ACTION_VIEW, Uri.parse("renvibex://qrscan/mainView")));
        assertTrue(top() instanceof QrCodePage);
    }

    @Test
    public void refusedCameraShowsToastAndStartsNoScan() {
        LastCamera.refusal = new RuntimeException("camera refused");
        try {
            open("renvibex://qrscan/mainView");
            QrCodePage page = (QrCodePage) top();
            // The surface callback is where the page opens the camera. With a refusal set, the
            // test expects a toast with the given text and no scan handler.
            page.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
            assertEquals("请开启摄像头权限后重试", ShadowToast.getTextOfLatestToast());
            assertNull(page.getScanHandler());
        } finally {
            LastCamera.refusal = null;
        }
    }

    @Test
    public void previewFrameWithQrCodeDecodesAndOpensScriptPageItNames() throws Exception {
        open("renvibex://qrscan/mainView");
        QrCodePage page = (QrCodePage) top();
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        Camera camera = LastCamera.last;
        ShadowCamera shadowCamera = shadowOf(camera);
        // A successful open leaves the shadow camera previewing, which is the state the frame
        // injection needs.
        assertTrue(shadowCamera.isPreviewing());

        String text = "path://debug/Scanned.page.js";
        scan(page, camera, text);
        assertTrue(top() instanceof Ajx3Page);
        assertEquals(text, ((Ajx3Page) top()).getArguments().get("url"));
        // Decoding a code that names a script page should open that page and release the camera.
        assertTrue(shadowCamera.isReleased());
    }

    @Test
    public void emptyResultOpensNothingAndScanningGoesOn() throws Exception {
        open("renvibex://qrscan/mainView");
        QrCodePage page = (QrCodePage) top();
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        Camera camera = LastCamera.last;
        // This clears the page's one-shot callback, so the later scan can decode only if the page
        // registers a new callback after the empty result.
        camera.setOneShotPreviewCallback(null);

        // A result with empty text must open nothing. The page must stay on top and keep scanning.
        page.handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, top());
        scan(page, camera, "path://debug/Next.page.js");
        assertEquals("path://debug/Next.page.js", ((Ajx3Page) top()).getArguments().get("url"));
    }

    /** Hands the camera a frame with the text's QR code and waits until the page is covered. */
    private static void scan(QrCodePage page, Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21Frame(text, size.width, size.height));
        // Decoding may finish on another thread, so the loop sleeps 20 ms and drains the main
        // looper until the top page changes or 10 s pass. It asserts nothing itself, and callers
        // check the outcome.
        long deadline = System.currentTimeMillis() + 10000;
        while (top() == page && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The code drawn black on white in the luminance plane of an NV21 frame, chroma neutral. */
    private static byte[] nv21Frame(String text, int width, int height) throws Exception {
        // The code fills three quarters of the shorter side. A 640x480 preview, for example, asks
        // for a 360x360 matrix.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane of width*height bytes, followed by interleaved
        // chroma at half that size.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // The value 128 is zero chroma, so the frame is grey-scale. The 0xFF from the previous
        // fill leaves the luminance plane white.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Centring uses the matrix's own size, which may differ from the requested side. For a
        // 640x480 frame and a 360 matrix, left is 140 and top is 60.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Dark modules become luminance 0 at row-major index (row * width + column) in
                    // the luminance plane.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
