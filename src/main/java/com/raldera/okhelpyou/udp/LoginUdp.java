/*
 * Runs phone login and logout over ReqUdp. smsCode asks for a code, and userApp logs in with it.
 * On success userApp calls updateUser, which replaces the stored user, sets it on the application,
 * re-initialises ReqUdp with it, logs into IMUdp, saves the uid and opens MainActivity. userQuit
 * asks the server to end the session and on success calls signOut. signOut clears the request
 * maps, IM login, stored ids and user rows, resets ReqUdp with null, closes all activities and
 * opens LoginActivity.
 */
package com.raldera.okhelpyou.udp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.login.LoginActivity;
import com.google.gson.reflect.TypeToken;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.IMUdp;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

/**
 * 短信验证、登录、退出登录等接口
 */
public class LoginUdp {

    private static LoginUdp udp;

    /**
     * Creates the shared instance on the first call and reuses it afterwards.
     */
    public static LoginUdp get() {
        if (udp == null) {
            udp = new LoginUdp();
        }
        return udp;
    }

    /**
     * 获取短信验证
     *
     * @param phone
     * @param country
     * @param activity
     * @param httpCallBack
     */
    public void smsCode(String phone, String country, Activity activity, HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("country", country);
        ReqUdp.lksudprequest(params, Method.smsCode, activity, new TypeToken<HttpResult>() {
                }.getType(),
                new RetrofitListener<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult o) {
                        String toast;
                        // env is compared with equals, so it must be non-null. In the "test"
                        // environment the toast is the reply's data followed by its message, and
                        // otherwise it is the message alone.
                        if (PhoneApplication.getInstance().env.equals("test")) {
                            toast = o.getData() + o.getMsg();
                        } else {
                            toast = o.getMsg();
                        }
                        httpCallBack.onSuccess(toast);
                    }

                    @Override
                    public void onFailure(String msg) {
                        httpCallBack.onFailure(msg);
                    }
                });
    }

    /**
     * 登录
     *
     * @param phone
     * @param verificationCode
     * @param activity
     * @param httpCallBack
     */
    public void userApp(String phone, String verificationCode, Activity activity, HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("verification_code", verificationCode);
        ReqUdp.lksudprequest(params, Method.mobileLogin, activity, new TypeToken<HttpResult<UserEntity>>() {
                }.getType(),
                new RetrofitListener<HttpResult<UserEntity>>() {
                    @Override
                    public void onSuccess(HttpResult<UserEntity> o) {
                        // The callback fires before updateUser, so the caller sees success before
                        // the user is stored and MainActivity is started.
                        httpCallBack.onSuccess("");
                        updateUser(o.getData(), activity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The caller gets an empty string, not the failure message.
                        httpCallBack.onFailure("");
                    }
                });
    }

    /**
     * 更新user
     *
     * @param user
     * @param activity
     */
    public void updateUser(UserEntity user, Activity activity) {
        // deleteAll followed by insert leaves only this user in the table, so a later login
        // replaces the earlier one.
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
        PhoneApplication.getInstance().getDaoSession().insert(user);
        PhoneApplication.getInstance().setUserEntity(user);
        // ReqUdp gets the new user before IMUdp.udpLogin runs. The uid is then saved under "uid",
        // the same key signOut resets to 0.
        ReqUdp.initReq(user);
        IMUdp.get().udpLogin();
        ValueUtils.setPrefsLong("uid", user.getUser_id());
        // Starts MainActivity from the calling activity without finishing it.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * 退出登录
     *
     * @param activity
     * @param httpCallBack
     */
    public void userQuit(Activity activity, HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        ReqUdp.lksudprequest(params, Method.userQuit, activity, new TypeToken<HttpResult>() {
                }.getType(),
                new RetrofitListener<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult o) {
                        // Only server success leads to signOut. On failure the local session is
                        // left in place.
                        signOut(activity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        httpCallBack.onSuccess(msg);
                    }
                });

    }


    /**
     * 退出
     */
    public void signOut(Activity activity) {
        // Empty-message variant. The message reaches LoginActivity only when activity is null.
        signOut(activity, "");
    }

    public void signOut(Activity activity, String msg) {
        Timber.e("退出登录");
        quit(activity);
        // Clears ReqUdp's backMap and dialogMap, then logs out the IM client only if one exists.
        ReqUdp.backMap.clear();
        ReqUdp.dialogMap.clear();
        if (IMUdp.get().client != null) IMUdp.get().client.logout();
        // uid and seller_id are reset to 0 in preferences. The in-memory user and the stored user
        // rows are cleared next, and then ReqUdp is re-initialised with null.
        ValueUtils.setPrefsLong("uid", 0);
        ValueUtils.setPrefsLong("seller_id", 0);
        PhoneApplication.getInstance().setUserEntity(null);
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
        ReqUdp.initReq(null);
        // 关闭所有页面
        PhoneApplication.getInstance().destroyActivity();
        // With no activity, the application context starts LoginActivity in a new, cleared task
        // with outLoginMsg true and msg as outMsg. With an activity, a plain Intent starts it
        // without those extras.
        if (activity == null) {
            Intent intent = new Intent(PhoneApplication.getInstance(), LoginActivity.class);
            intent.putExtra("outLoginMsg", true);
            intent.putExtra("outMsg", msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_CLEAR_TASK exists only from API level 11, HONEYCOMB, so it is added
            // only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PhoneApplication.getInstance().startActivity(intent);
        } else {
            activity.startActivity(new Intent(PhoneApplication.getInstance(), LoginActivity.class));
        }
    }


    public void quit(Activity activity) {
        String did = ValueUtils.getPrefsString("devid");
        if (StringUtils.isNotEmpty(did)) {
            Timber.e("devRegister  regid:" + PhoneApplication.getInstance().regid);
            RequestParams params = new RequestParams();
        }
    }

}
