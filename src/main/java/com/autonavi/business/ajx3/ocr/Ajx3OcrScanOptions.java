/*
 * Mutable scan settings shared by the view and its property: mask rectangle in pixels, capture
 * threshold and flags.
 */
package com.autonavi.business.ajx3.ocr;

public class Ajx3OcrScanOptions {
    public String id = "";
    public int top;
    public int left;
    public int width;
    public int height;
    public int count;
    public boolean autoScan;
    public int type;
    public boolean hiddenMask = false;
}
