/*
 * Drives the "ajx.record" script module through MapScreen calls, using Robolectric's main looper
 * as the clock. The tests cover the recording time limit, file-to-handle path limits, and handling
 * of binary data. They also check that temp recordings move to the record folder. Each test opens
 * a fresh screen, and close takes its controller through pause, stop and destroy in that order.
 */
package com.autonavi.business.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.renvibex.MapScreen;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderModuleTest {
    private MapScreen screen;

    @Before
    public void open() {
        screen = MapScreen.open();
    }

    @After
    public void close() {
        screen.controller.pause().stop().destroy();
    }

    @Test
    public void recordingEndsWhenItsTimeIsUpAndAnswers() {
        List<Object> answers = new ArrayList<>();
        // The duration is passed as the string "2", and the recording ends after 2000 ms of looper
        // time.
        screen.call("ajx.record", "startRecord", "2", (JsFunctionCallback) args -> answers.add(args[0]));
        assertEquals(true, screen.call("ajx.record", "isRecording"));
        // At 1999 ms the recording is still running with no answer. The extra 1 ms reaches 2000
        // ms, stops it and produces exactly one answer.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(true, screen.call("ajx.record", "isRecording"));
        assertTrue(answers.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(false, screen.call("ajx.record", "isRecording"));
        assertEquals(1, answers.size());
    }

    @Test
    public void fileToHandleTakesOnlyAppFilesAndHandleKeepsTheirBytes() throws Exception {
        File inside = new File(FileUtil.getFilesDir(), "voice.amr");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(inside.toPath(), bytes);
        // Two directory levels above the files dir; sneaky reaches the same file through
        // "/../../", so it tests the ".." escape.
        File outside = new File(inside.getParentFile().getParentFile().getParentFile(), "outside.amr");
        Files.write(outside.toPath(), bytes);
        String sneaky = FileUtil.getFilesDir() + "/../../" + outside.getName();
        // Both the ".." path and the plain outside path give -1, and deleteFile on the ".." path
        // leaves the outside file in place.
        assertEquals(-1, screen.call("ajx.record", "fileToHandle", sneaky));
        assertEquals(-1, screen.call("ajx.record", "fileToHandle", outside.getPath()));
        screen.call("ajx.record", "deleteFile", sneaky);
        assertTrue(outside.exists());

        // The handle has to hold the file's five bytes. saveRecord writes them to the path it
        // answers with, and after freeData the handle returns null.
        int handle = (Integer) screen.call("ajx.record", "fileToHandle", inside.getPath());
        assertArrayEquals(bytes, CAjxBLBinaryCenter.getBinaryDataBytes(handle));
        List<Object> saved = new ArrayList<>();
        screen.call("ajx.record", "saveRecord", handle, (JsFunctionCallback) args -> saved.add(args[0]));
        assertArrayEquals(bytes, Files.readAllBytes(new File((String) saved.get(0)).toPath()));
        screen.call("ajx.record", "freeData", handle);
        assertNull(CAjxBLBinaryCenter.getBinaryDataBytes(handle));
    }

    @Test
    public void recordTmpFilesMoveToRecordFolderAndSmallOnesAreDropped() throws Exception {
        File temp = new File(FileUtil.getAppSDCardFileDir(), "temp");
        File record = new File(FileUtil.getAppSDCardFileDir(), "record");
        temp.mkdirs();
        // 6 KiB and 1 KiB files: only the larger one is expected to move.
        Files.write(new File(temp, "big.amr").toPath(), new byte[6 * 1024]);
        Files.write(new File(temp, "small.amr").toPath(), new byte[1024]);
        // Capacity 1 and a 10 s poll, because the answer may come from another thread. The answer
        // is a JSON array of moved paths.
        BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
        screen.call("ajx.record", "getRecordTmpFile", (JsFunctionCallback) args -> answer.add(args[0]));
        JSONArray paths = new JSONArray((String) answer.poll(10, TimeUnit.SECONDS));
        assertEquals(1, paths.length());
        assertEquals(new File(record, "big.amr").getAbsolutePath(), paths.getString(0));
        assertFalse(new File(record, "small.amr").exists());
        // Along with dropping the small file, the temp folder itself must be gone.
        assertFalse(temp.exists());
    }
}
