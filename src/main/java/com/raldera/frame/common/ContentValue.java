/*
 * Holds app-wide constants: third-party app credentials, preference key names, broadcast action
 * strings and storage paths. The paths are built once, when the class is first loaded, from the
 * application's external files directory, so PhoneApplication.getInstance() must be ready and
 * getExternalFilesDir must return a directory at that point.
 */
package com.raldera.frame.common;

import com.raldera.okhelpyou.PhoneApplication;

import java.io.File;

/**
 * 静态变量
 *
 */
public class ContentValue {
    public static final String WXAppId = "YOUR_WX_APP_ID";
    public static final String WXAppSecret = "YOUR_WX_APP_SECRET";

    public static final String IS_SPEAKON = "is_speakon";
    public static final String SKINSTIME = "skinStime";
    public static final String SKINETIME = "skinEtime";
    public static final String SKINRTIME = "skinRtime";
    public static final String SKINFILE = "skinFile";
    /**
     * Action strings only need to match between sender and receiver and be unique; they are plain
     * text, not class lookups.
     */
    public static final String CENTER_BROADCAST = "com.raldera.okhelpyou.ui.CenterActivity.CenterBroadcast";
    public static final String MAIN_BROADCAST = "com.raldera.okhelpyou.ui.MainActivity.MainBroadcast";
    public static final String WorkMainBroadcast = "com.raldera.okhelpyou.ui.work.WorkMainActivity.WorkMainBroadcast";
    public static final String WorkReceiptRecordBroadcast = "com.raldera.okhelpyou.ui.work.WorkReceiptRecordActivity.WorkReceiptRecordBroadcast";
    public static final String workWaitBroadcast = "com.raldera.okhelpyou.ui.work.WorkWaitActivity.WorkWaitBroadcast";
    public static final String MsgSystemBroadcast = "com.raldera.okhelpyou.ui.msg.MsgSystemActivity.MsgSystemBroadcast";
    public static final String SENDMSG_BROADCAST = "com.raldera.okhelpyou.ui.msg.SendMsgActivity.SendMsgBroadReciever";
    public static final String MEDIA_BROADCAST = "com.raldera.okhelpyou.ui.media.MediaActivity.MediaBroadReciever";
    public static final String MEDIA_SERVICE_BROADCAST = "com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever";
    public static final String loginLoadBroadcast = "com.raldera.okhelpyou.ui.login.WorkMainActivity.loginLoadBroadcast";
    public static final String FILEDOWNLOAD_BROADCAST = "com.antuan.cutter.guide.ui.controls.FilePreviewActivity.FileDownloadBroadcastReceiver";
    public static final String RecommendMyBroadcast = "com.raldera.okhelpyou.ui.work.WorkReceiptRecordActivity.RecommendMyBroadcast";

    /**
     * Ends with a separator so subfolders can be appended directly.
     */
    public static final String  PATH = PhoneApplication.getInstance().getExternalFilesDir("").toString() +File.separator;
    /**
     * BitmapMemoCache strips this prefix and resolves the rest as a drawable resource name.
     */
    public static final String PREFFIX_LOCAL_GIF = "gif://";
    /**
     * IMAGE_PATH and DOWNLOAD_PATH end with a separator, while VIDEO_PATH and the paths below do
     * not, so callers add one before a file name.
     */
    public static final String IMAGE_PATH = PATH + "images" + File.separator ;
    public static final String DOWNLOAD_PATH = PATH + "download" + File.separator ;
    public static final String VIDEO_PATH = PATH + "video";
    public static final String DOWNLOAD_PATH_TEM = PATH + "tem";
    public static final String VIDEO_CACHE = PATH + "videocache";
    public static final String RECORD_PATH = PATH + "record";
    /**
     * Not final, so it can be changed while the app runs.
     */
    public static String projectid = "44";

    public static final String KEYBOARD_HIGHT = "keyboard_heght";
    public static final String LOG_PATH=PATH+"log";
}
