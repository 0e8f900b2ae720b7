/*
 * Provides application-level request helpers behind a lazily created singleton. The single-file
 * and list uploads wrap FileUdp's Context-based upload, which runs through FileClient. The version
 * check sends a request through ReqUdp, then shows an upgrade dialog or a toast. The list upload
 * handles one file at a time: each success callback stores the returned URL in the list entry and
 * recursively starts the next entry.
 */
package org.solsalin.udp;

import android.app.Activity;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.VersionEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.util.RequestParams;

public class PublicUdp {
    private static PublicUdp http;

    public static PublicUdp get() {
        if (null == http) {
            http = new PublicUdp();
        }
        return http;
    }

    /**
     * 文件单条
     */
    public void UploadFile(String fileKey, String filePath, Activity activity, final FileCallbackInterFace fileCallbackInterFace) {
        // The wrapper calls super before forwarding progress and success, so its inherited state
        // is updated as well. A failure is reported twice: once with no arguments, then with code
        // 103 and a localized failure message.
        FileUdp.AtUploadFile(activity, filePath, new FileCallbackInterFace() {
            @Override
            public void progress(int value) {
                super.progress(value);
                fileCallbackInterFace.progress(value);
            }

            @Override
            public void success(String dir) {
                super.success(dir);
                fileCallbackInterFace.success(dir);
            }

            @Override
            public void fail() {
                fileCallbackInterFace.fail();
                fileCallbackInterFace.fail(103, PhoneApplication.getInstance().getString(R.string.upload_fail));
            }
        });
    }


    /**
     * Uploads entries from position to the end of the list, in order. Each success stores the
     * returned URL as the entry's net path and recurses with position + 1. For a 3-entry list
     * started at 0, the uploads run for 0, 1 and 2, then position 3 triggers the no-argument
     * success(). A failure stops the chain and leaves later entries without a net path.
     */
    public void UploadFile(final List<FileEntity> list, final int position, final Activity activity, final FileCallbackInterFace fileCallbackInterFace) {
        if (position < list.size()) {
            // The index is reported before each upload starts.
            fileCallbackInterFace.position(position);
            FileUdp.AtUploadFile(activity, list.get(position).getLocalpath(), new FileCallbackInterFace() {
                @Override
                public void success(String dir) {
                    super.success(dir);
                    list.get(position).setNetpath(dir);
                    UploadFile(list, position + 1, activity, fileCallbackInterFace);
                }

                @Override
                public void progress(int value) {
                    super.progress(value);
                    fileCallbackInterFace.progress(value);
                }

                @Override
                public void fail() {
                    fileCallbackInterFace.fail();
                }
            });
        } else {
            fileCallbackInterFace.success();
        }
    }

    /**
     * 版本更新
     */

    public void getNewVersion(boolean isShow, final Activity activity) {
        RequestParams params = new RequestParams();
        // The device MAC address is sent under the parameter name IMEI.
        params.addQueryStringParameter("IMEI", PhoneApplication.getInstance().getMac());
        // The activity is passed only when isShow is true, so ReqUdp shows its progress dialog
        // only then. The TypeToken carries the generic response type used for parsing.
        ReqUdp.lksudprequest(params, Method.getNewVersion, isShow ? activity : null, new TypeToken<HttpResult<VersionEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<VersionEntity>>() {
            @Override
            public void onSuccess(HttpResult<VersionEntity> datas) {


                VersionEntity model = datas.getData();
                String version = model.getVersion();

                // An update is offered only when the server version is non-empty and compares
                // greater than the installed version name. The dialog also needs non-empty content
                // and url; otherwise nothing is shown.
                if (StringUtils.isNotEmpty(version)
                        && StringUtils.compareVersion(version, PhoneApplication.getInstance().getVersionName()) > 0) {
                    String content = model.getContent();
                    String url = model.getUrl();


                    if (StringUtils.isNotEmpty(content) && StringUtils.isNotEmpty(url)) {
                        DialogUtils.versionUpgrades(model.getIs_renewal(), content, url, activity);
                    }
                } else {
                    // 当前为最新版
                    if (isShow) {
                        // The up-to-date toast appears only when isShow is true. An empty server
                        // version also lands in this branch.
                        UIUtils.toastById(R.string.you_new_version);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {


            }
        });

    }


}
