/*
 * Fetches images for the image loader with one synchronous GET per URI through the app's
 * NetworkClient, and wraps the body stream, content length and status code in a
 * Downloader.Response. When sendSync fails, the method catches the exception, records the URI with
 * its HTTP and service codes through AjxImageDownloadLogRecord.customHit, and returns null instead
 * of a response.
 */
package com.autonavi.business.ajx3.loader;

import android.net.Uri;

import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.response.InputStreamResponse;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.minimap.ajx3.loader.picasso.AjxImageDownloadLogRecord;
import com.autonavi.minimap.ajx3.loader.picasso.Downloader;

import java.io.IOException;

public class PicassoImageDownloader implements Downloader {
    private NetworkClient client = new NetworkClient();

    public PicassoImageDownloader() {
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        GetRequest getRequest = new GetRequest();
        getRequest.setUrl(uri.toString());
        InputStreamResponse response = null;
        // -1 means that no HTTP status was received; it is replaced only when a ResponseException
        // carries a response.
        int responseCode = -1;
        int serviceCode = 0;
        try {
            response = this.client.sendSync(getRequest, InputStreamResponse.class);
            serviceCode = 0;
        } catch (ResponseException e) {
            serviceCode = e.errorCode;
            if (e.response != null) {
                responseCode = e.response.getStatusCode();
            }

        } catch (Exception e) {
            serviceCode = 0;
        }

        // A null response can only come from a caught exception, so logging happens on failure
        // alone and successful loads are not recorded here.
        if (response == null) {
            AjxImageDownloadLogRecord.customHit(uri.toString(), false, responseCode, serviceCode);
            return null;
        }
        return new Response(response.getBodyInputStream(), false, response.getContentLength(), response.getStatusCode());
    }

    @Override
    public void shutdown() {
        this.client.shutdown();
    }
}
