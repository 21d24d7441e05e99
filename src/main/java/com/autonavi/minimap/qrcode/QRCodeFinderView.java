/*
 * Paints the scan overlay whenever the view is invalidated. setCameraManager, setCameraError and
 * drawViewfinder only store state and call invalidate, and onDraw reads that state. The frame
 * rectangle is asked of the camera manager for the view's current size, so the drawing follows
 * size changes. Until a manager is set, or while an error is flagged, the whole view is dimmed
 * instead.
 */
package com.autonavi.minimap.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the scan frame over the preview: a dark mask around the frame, its border and corner
 * marks. With a camera error the whole view is masked and no frame is drawn.
 */
public class QRCodeFinderView extends View implements IQRCodeFinderView {

    /**
     * Alpha 0x99 keeps the mask translucent, so the preview still shows through, dimmed.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFF1EA5FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * Set through setCameraError; while true, onDraw masks the whole view and draws no frame.
     */
    private boolean cameraError;

    public QRCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void setCameraError(boolean error) {
        cameraError = error;
        invalidate();
    }

    @Override
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // In this branch the frame is never requested, so a missing manager cannot be
        // dereferenced.
        if (cameraError || cameraManager == null) {
            canvas.drawRect(0, 0, width, height, paint);
            return;
        }
        Rect frame = cameraManager.getFramingRect(width, height);
        // Four rectangles cover everything outside the frame without overlapping: full-width bands
        // above and below it, and side strips that run only between its top and bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // A 2 px white stroke outlines the frame; the stroke is centred on the frame's edges.
        paint.setStrokeWidth(2);
        canvas.drawRect(frame, paint);
        paint.setColor(FRAME_COLOR);
        paint.setStyle(Paint.Style.FILL);
        // Each corner gets two filled bars, len long and t thick, lying inside the frame. For a
        // frame 400 px wide, len is 400 / 8 = 50, so each bar is 50 by 8 px.
        int len = frame.width() / 8;
        int t = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + t, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + t, paint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + t, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - t, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - t, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
