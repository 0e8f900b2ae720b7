/*
 * Routes upload events back to per-upload callbacks. The two key-based upload methods store a
 * FileCallbackInterFace in the static fileBackMap under a string key and then start the upload
 * through FileUpload. UploadFileCallback, which IMUdp installs as FileUpload's ICallBack, later
 * finds that key in the comma-separated event data and reports progress, success or failure to the
 * stored callback. The Context-based AtUploadFile goes through FileClient instead, with an
 * observer that calls the given callback directly.
 */
package org.solsalin.udp;

import android.content.Context;

import com.raldera.okhelpyou.PhoneApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.solsalin.FileClient;
import org.solsalin.FileUpload;
import org.solsalin.inface.FileCallbackInterFace;

import timber.log.Timber;

public class FileUdp implements FileUpload.ICallBack {

    /**
     * Command codes matched by the switch in UploadFileCallback.
     */
    public final static int CMD_UPLOAD = 13000;                     // 请求上传
    public final static int CMD_UPLOAD_PROGESS = 8011;              // 上传进度
    public final static int CMD_UPLOAD_RESULT = 13002;              // 上传结果
    public final static int CMD_UPLOAD_CANCEL = 8012;               // 上传文件取消

    public final static int appProjectError = 0;                    // 找不到
    public final static int appProjectErp = 1;
    public final static int appProjectAntuan = 2;
    public final static int appProjectATDxAI = 3;
    public final static int appProjectATWxAI = 4;
    public final static int appProjectATCoupon = 5;
    public final static int appProjectATCutter = 6;
    public final static int appProjectATCutterSeller = 7;
    public final static int appProjectATEarnBeans = 8;


    /**
     * Keyed by the upload key string, which is either the caller's key or a guid in decimal form.
     * Each upload start adds an entry, and the event handlers look it up. A later upload with the
     * same key replaces the earlier callback.
     */
    public static Map<String, FileCallbackInterFace> fileBackMap = new LinkedHashMap<>();

    /**
     * Receives every FileUpload event. Despite its name, jsonData is plain comma-separated fields
     * whose layout depends on cmd. A cmd that matches no case is only logged.
     */
    @Override
    public void UploadFileCallback(int cmd, String jsonData) {
        Timber.e(cmd + " " + jsonData);
        switch (cmd) {
            case CMD_UPLOAD_PROGESS:
                // Progress fields are key, total size, bytes sent and a time value, in that order.
                // A missing or non-numeric field makes the split or parse throw.
                String[] progessStr = jsonData.split(",");
                String procUniqueNo = progessStr[0];

                long fileSize = Long.parseLong(progessStr[1]);
                long processSize = Long.parseLong(progessStr[2]);

                long needTime = Long.parseLong(progessStr[3]);
                FileCallbackInterFace fileCallbackInterFace = fileBackMap.get(procUniqueNo);
                // Float division keeps the fraction, so 512 of 2048 bytes gives 0.25 * 100 = 25. A
                // fileSize of 0 makes the quotient NaN or Infinity, which casts to 0 or
                // Integer.MAX_VALUE.
                int progress = (int) (processSize / (float) fileSize * 100);

                // Only a percentage higher than the last one reported is forwarded, so repeated or
                // out-of-order events never move progress backwards. The last value is kept on the
                // callback object itself.
                if (null != fileCallbackInterFace && fileCallbackInterFace.progress < progress) {
                    fileCallbackInterFace.progress = progress;
                    fileCallbackInterFace.progress(progress);
                }
                break;
            case CMD_UPLOAD_RESULT:
                // Result fields are code and key, plus the uploaded file name as a third field
                // when the code is 100.
                String[] resultStr = jsonData.split(",");
                String code = resultStr[0];
                String key = resultStr[1];
                String fileName = "";

                FileCallbackInterFace callbackInterFace = fileBackMap.get(key);
                // Code 100 is success. Codes 102 and 103 both call the no-argument fail and then
                // fail(103, jsonData) with the raw event text. Any other code produces no
                // callback.
                if ("100".equals(code)) {
                    fileName = resultStr[2];

                    callbackInterFace.success(fileName);
                } else if ("102".equals(code)) {
                    callbackInterFace.fail();
                    callbackInterFace.fail(103, jsonData);
                } else if ("103".equals(code)) {
                    callbackInterFace.fail();
                    callbackInterFace.fail(103, jsonData);
                }
                break;
            case CMD_UPLOAD_CANCEL:
                // A cancel event carries the key in its second field. The callback gets fail() and
                // then fail(CMD_UPLOAD_CANCEL, jsonData), which lets it tell a cancel apart from
                // an upload error.
                String cancelKey = jsonData.split(",")[1];
                FileCallbackInterFace cancelCallback = fileBackMap.get(cancelKey);
                cancelCallback.fail();
                cancelCallback.fail(CMD_UPLOAD_CANCEL, jsonData);
                break;

        }
    }

    /**
     * 图片上传
     */
    public static void AtUploadFile(String key, String uploadImgPath, FileCallbackInterFace face) {
        // The callback is registered before the upload starts, so an event that arrives
        // immediately can find it.
        fileBackMap.put(key, face);
        FileUpload.AtUploadFile("" + key,uploadImgPath,2,0,0);
    }

    /**
     * 日志上传
     */
    public static void AtLogUploadFile(String uploadImgPath, FileCallbackInterFace face) {
        // A fresh guid from the application serves as the key, giving each log upload its own
        // entry. It is turned into a decimal string to match the key in events.
        long guid = PhoneApplication.getInstance().getGuid();
        fileBackMap.put("" + guid, face);
        FileUpload.AtLogUploadFile("" + guid, uploadImgPath, 2, 7, 0);
    }

    /**
     * Uploads through FileClient rather than FileUpload, so nothing goes into fileBackMap and
     * UploadFileCallback never sees these uploads.
     */
    public static void AtUploadFile(Context context, String localpath, final FileCallbackInterFace fileCallbackInterFace) {
        String params = null;
        // The test environment turns off CDN and HTTPS in the options JSON; any other env value
        // turns both on.
        if (PhoneApplication.getInstance().env.equals("test")) {
            params = "{\"cdn\":false,\"https\":false}";
        } else {
            params = "{\"cdn\":true,\"https\":true}";
        }
        FileClient.uploadFile(localpath, new FileClient.Observer() {
            @Override
            public void onProgress(int uploaded, int total, int speed) {
                // Multiplying before dividing keeps integer precision, so 300 of 1200 gives 30000
                // / 1200 = 25. Unlike the FileUpload path, every value is forwarded, including
                // repeats.
                int progress = (uploaded * 100) / total;
                Timber.e("onProgress：" + progress);
                fileCallbackInterFace.progress(progress);
            }

            @Override
            public void onFinish(int err, String url) {
                // An err of 0 passes the url on as success. Any other err calls only the
                // no-argument fail, so the error code itself is not forwarded.
                if (0 == err) {
                    fileCallbackInterFace.success(url);
                } else {
                    fileCallbackInterFace.fail();
                }
                Timber.e("onProgress：" + err + " " + url);
            }
        }, params);
    }
}
