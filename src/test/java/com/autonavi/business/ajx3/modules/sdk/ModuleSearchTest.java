/*
 * Calls the ajx.search module over the screen's POI data and waits for answers that may arrive on
 * a worker thread. Covers keyword search, around search and reverse geocoding, error answers, and
 * shutdown of a page's search worker when that page closes.
 */
package com.autonavi.business.ajx3.modules.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.renvibex.MapScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "ajx.search" called on the map screen's page as scripts call it, over the POI data file. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSearchTest {
    private MapScreen screen;

    @Before
    public void open() {
        screen = MapScreen.open();
    }

    /** Calls the method with a callback last and waits for its answer, which may come from a worker. */
    private Object[] call(String method, Object... args) throws InterruptedException {
        // The callback may run on another thread, so the test blocks on a latch until it fires.
        CountDownLatch answered = new CountDownLatch(1);
        // A one-slot array lets the lambda hand its arguments back to this method.
        Object[][] answer = new Object[1][];
        Object[] all = Arrays.copyOf(args, args.length + 1);
        // The callback goes last, after the caller's arguments, because the module reads it from
        // that position.
        all[args.length] = (JsFunctionCallback) values -> {
            // The write happens before countDown, and the read comes after await. That ordering
            // makes the worker's write visible to this thread.
            answer[0] = values;
            answered.countDown();
        };
        screen.call("ajx.search", method, all);
        // If no answer arrives within 10 seconds, the test fails instead of hanging.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    private JSONObject json(String method, Object... args) throws Exception {
        // The first callback argument is a JSON string. Calls that answer with no arguments fail
        // here, so they go through call instead.
        return new JSONObject((String) call(method, args)[0]);
    }

    /**
     * Collects the value of one key from each array item, in order. The value is read from the
     * item itself, or from its nested wrapper object when a wrapper name is given. A missing key
     * gives null.
     */
    private static List<Object> values(JSONArray items, String wrapper, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            values.add((wrapper == null ? item : item.optJSONObject(wrapper)).opt(key));
        }
        return values;
    }

    @Test
    public void keywordSearchFindsMatchesInTheCityWithEntranceAndSubPois() throws Exception {
        // Only two of the city 010 POIs match the keyword. They come back in the listed order,
        // with code 1 and total 2.
        JSONObject result = json("searchPoiByKeyword", "{\"cityCode\":\"010\",\"keyWord\":\"清泉咖啡\",\"retCount\":10}");
        assertEquals(1, result.getInt("code"));
        assertEquals(2, result.getInt("total"));
        assertEquals(List.of("BJ002", "BJ006"), values(result.getJSONArray("tip_list"), "tip", "poiid"));

        // This POI's tip carries its entrance latitude as y_entr and its sub-POIs as child_nodes.
        JSONObject tip = json("searchPoiByKeyword", "{\"cityCode\":\"010\",\"keyWord\":\"星河广场\"}")
                .getJSONArray("tip_list").getJSONObject(0).getJSONObject("tip");
        assertEquals(39.9896, tip.getDouble("y_entr"), 1e-9);
        assertEquals(List.of("北门", "南门"), values(tip.getJSONArray("child_nodes"), null, "name"));
    }

    @Test
    public void aroundSearchKeepsTheCircleInDistanceOrder() throws Exception {
        // An empty keyword with a 500 m radius returns every POI inside the circle. The module
        // takes numbers as strings here.
        JSONObject result = json("searchPOIAround", "{\"keywords\":\"\",\"city\":\"北京\",\"radius\":\"500\","
                + "\"lat\":\"39.995\",\"lon\":\"116.31\",\"retCount\":\"10\"}");
        assertEquals(3, result.getInt("count"));
        JSONArray data = result.getJSONArray("data");
        assertEquals(List.of("BJ003", "BJ004", "BJ002"), values(data, null, "uid"));
        // The three distances, 291, 440 and 456, are whole numbers in ascending order and all lie
        // within the 500 m radius.
        assertEquals(List.of(291, 440, 456), values(data, null, "distance"));
    }

    @Test
    public void regeoNamesTheNearestPoiElseTheAddress() throws Exception {
        // A point close to BJ001 is named after that POI. The lat it reports is the POI's own
        // 39.99, not the queried 39.9901.
        JSONObject near = json("regeo", 116.3101, 39.9901).getJSONObject("data").getJSONObject("location");
        assertEquals("星河广场", near.getString("name"));
        assertEquals("BJ001", near.getString("poiid"));
        assertEquals(39.99, near.getDouble("lat"), 1e-9);

        // With no POI near 116.36, 39.95, the answer falls back to an address name and echoes the
        // queried longitude.
        JSONObject far = json("regeo", 116.36, 39.95).getJSONObject("data").getJSONObject("location");
        assertEquals("北京市东城区", far.getString("name"));
        assertEquals(116.36, far.getDouble("lon"), 1e-9);
    }

    @Test
    public void badInputTakesTheModuleErrorAnswers() throws Exception {
        // A keyword search without keyWord answers through a callback with no arguments.
        assertEquals(0, call("searchPoiByKeyword", "{\"cityCode\":\"010\"}").length);
        // A radius that is not a number ("far") gives an empty result with count 0, not a failure.
        JSONObject around = json("searchPOIAround", "{\"keywords\":\"\",\"city\":\"\",\"radius\":\"far\","
                + "\"lat\":\"39.99\",\"lon\":\"116.31\",\"retCount\":\"10\"}");
        assertEquals(0, around.getInt("count"));
        assertEquals(0, around.getJSONArray("data").length());
    }

    @Test
    public void closingThePageEndsItsSearchWorker() throws Exception {
        PageBundle bundle = new PageBundle();
        bundle.putString("url", "path://search.page.js");
        ((Ajx3Page) AMapPageUtil.getPageContext()).startPage(Ajx3Page.class, bundle);
        IAjxContext page = ((Ajx3Page) AMapPageUtil.getPageContext()).getAjxView().getAjxContext();
        CountDownLatch answered = new CountDownLatch(1);
        // Records the thread the answer runs on, so the test can later check that this thread has
        // ended.
        Thread[] worker = new Thread[1];
        // Invoking on the new page's own context ties the search worker to that page.
        Ajx.getInstance().invoke(page, "ajx.search", "searchPoiByKeyword", "{\"cityCode\":\"010\",\"keyWord\":\"星河广场\"}",
                (JsFunctionCallback) values -> {
                    worker[0] = Thread.currentThread();
                    answered.countDown();
                });
        assertTrue(answered.await(10, TimeUnit.SECONDS));

        // Going back closes the page. Its worker thread must then end within 5 seconds.
        screen.activity.onBackPressed();
        worker[0].join(5000);
        assertFalse(worker[0].isAlive());
    }
}
