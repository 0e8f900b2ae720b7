package com.callavio.imagepreview.bitmap.entity;

/**
 * Largest size, in pixels, a decoded bitmap should have.
 */
public class BitmapSize {

    public int width;
    public int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
