/*
 * Sends requests over one shared ReqClient and keeps the state of each request. lksudprequest adds
 * common parameters and takes a guid from the application. It stores the listener, and optionally
 * a progress dialog, under that guid, then serializes the parameters and calls ReqClient.request.
 * ReqClient responses go to UdpCallBack.cmdInterface with the request id. The public map accessors
 * let other code find and clear a request's listener and dialog by guid. initReq runs before every
 * request and rebuilds Config's cookie, uid and user agent from the current user.
 */
package org.solsalin.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.util.OtherUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.solsalin.Config;
import org.solsalin.ReqClient;
import org.solsalin.callback.UdpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.util.ParamCommon;
import org.solsalin.util.RequestParams;

public class ReqUdp {

    /**
     * Both maps are keyed by request guid. Dismissing a request's dialog removes that guid's
     * entries from both maps.
     */
    public static Map<Long, RetrofitListener> backMap = new LinkedHashMap<Long, RetrofitListener>();
    public static Map<Long, AlertDialog> dialogMap = new LinkedHashMap<Long, AlertDialog>();
    public static ReqClient reqClient;
    public static String useragent;


    /**
     * UDP初始化
     */
    public static void initReq(UserEntity model) {
        // The saved devid preference is used as the device id; the MAC address is the fallback
        // when none is saved.
        String imeil = ValueUtils.getPrefsString("devid", PhoneApplication.getInstance().getMac());

        // Without a user, the cookie carries an empty session, the uid is 0 and the user agent
        // uses 0 for both session and uid.
        if (null != model) {
            Config.setCookie("session_id=" + model.getSession_id());
            Config.setUid(ValueUtils.getUid());
            // Slash-separated user agent: base agent, the fixed segment translate, project id,
            // device model, session id, Android, app version, device id and uid.
            useragent = OtherUtils.getUserAgent(null) + "/translate/" + ContentValue.projectid + "/" + Build.MODEL + "/" + model.getSession_id() + "/Android/" + PhoneApplication.getInstance().aboutid_version + "/" + imeil + "/" + ValueUtils.getUid();
        } else {
            Config.setCookie("session_id=");
            Config.setUid(0L);
            useragent = OtherUtils.getUserAgent(null) + "/translate/" + ContentValue.projectid + "/" + Build.MODEL + "/" + "0" + "/Android/" + PhoneApplication.getInstance().aboutid_version + "/" + imeil + "/" + "0";
        }
        Config.setUserAgent(useragent);
    }


    /**
     * Created on first use with one observer for all requests. Exceptions thrown while dispatching
     * a response are printed and do not propagate into ReqClient.
     */
    public static ReqClient getReqClient() {
        if (null == reqClient) {
            reqClient = new ReqClient(new ReqClient.Observer() {

                @Override
                public void onResponce(int reqId, int code, String responce) {
                    try {
                        UdpCallBack.getInstance().cmdInterface(reqId, code, responce);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return reqClient;
    }


    public static void setBackMap(long guid, RetrofitListener httpCallBack) {
        backMap.put(guid, httpCallBack);
    }

    public static void deleteBackMap(long guid) {
        backMap.remove(guid);
    }

    public static RetrofitListener getBackMap(long guid) {
        return backMap.get(guid);
    }

    /**
     * The dialog is dismissed only when isDismiss is true, but its entry is always removed. An
     * unknown guid leaves nothing to dismiss.
     */
    public static void deleteDialogMap(long guid, boolean isDismiss) {

        if (dialogMap.get(guid) != null) {
            if (isDismiss) {
                dialogMap.get(guid).dismiss();
            }
        }
        dialogMap.remove(guid);
    }

    /**
     * When the network check fails, both onFailure variants fire, the second with code 401, and
     * the method returns a guid that was never registered. When the check passes, the returned
     * guid is the one the inner overload takes, not the first one.
     */
    public static long lksudprequest(RequestParams params, String method, Type type, RetrofitListener httpCallBack) {
        long guid = PhoneApplication.getInstance().getGuid();
        if (StringUtils.checkNet(PhoneApplication.getInstance())) {
            guid = lksudprequest(params, method, null, type, httpCallBack);
        } else {
            httpCallBack.onFailure("网络请求失败，请重试");
            httpCallBack.onFailure(401, "网络请求失败，请重试");
        }
        return guid;
    }

    /**
     * UDP 请求
     *
     * @param context 非空时显示请求中的进度框
     * @return 请求的 guid
     */
    public static long lksudprequest(RequestParams params, String method, Activity context, Type type, final RetrofitListener httpCallBack) {

        // These three parameters are added to every request, directly on the caller's params
        // object.
        params.addQueryStringParameter("ctype", 2);
        params.addQueryStringParameter("app_type", 2);
        params.addQueryStringParameter("app_localized", PhoneApplication.getInstance().getLanguage());

        long guid = PhoneApplication.getInstance().getGuid();

        // The response type travels on the listener itself.
        httpCallBack.type = type;

        if (null != context) {
            AlertDialog dialog = UIUtils.createProgressDialogById(context, R.string.requesting);
            // Dismissing the dialog cancels the request and drops both map entries. The guid is
            // cast to int for ReqClient, so only its low 32 bits identify the request.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getReqClient().cancel((int) guid);
                    dialogMap.remove(guid);
                    deleteBackMap(guid);
                }
            });
            dialogMap.put(guid, dialog);
        }
        // The listener is registered before the request is sent, so a fast response can find it.
        backMap.put(guid, httpCallBack);

        if (StringUtils.checkNet(PhoneApplication.getInstance())) {
            // Refreshing server settings and Config on every request lets a change of user apply
            // to the very next request.
            PhoneApplication.getInstance().updateinitserver();

            String jsonData = ParamCommon.getInstance().getParamstojson(params);

            Log.e("请求", guid + "," + method + "," + jsonData);
            initReq(PhoneApplication.getInstance().getUserEntity());
            // Uses the same int cast as the dismiss listener, so the request and its cancel share
            // one id.
            getReqClient().request((int) guid, method, jsonData);

        } else {
            // When offline, both failure callbacks fire with 401, then the listener is removed and
            // any dialog is dismissed and removed.
            httpCallBack.onFailure("网络请求失败，请重试");
            httpCallBack.onFailure(401, "网络请求失败，请重试");
            deleteBackMap(guid);
            deleteDialogMap(guid, true);
        }
        return guid;
    }

}
