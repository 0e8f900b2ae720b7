package com.callavio.imagepreview.utils;

import com.raldera.frame.common.ContentValue;

/**
 * Folders of the image module: the app's own image and download folders (both end with a
 * separator).
 */
public class DataValue {

    public static final String IMAGE_PATH = ContentValue.IMAGE_PATH;

    public static final String DOWNLOAD_PATH = ContentValue.DOWNLOAD_PATH;
}
