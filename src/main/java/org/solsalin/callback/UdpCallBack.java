/*
 * Delivers native request results to the listener that ReqUdp stores under the request id, after
 * switching to the UI thread. On success, the JSON is parsed into an HttpResult using the
 * listener's type, and the result code selects the outcome: onSuccess, sign-out, or both onFailure
 * overloads. Any dialog stored under the same id is removed from the map, and a toast explains the
 * error.
 */
package org.solsalin.callback;

import android.app.AlertDialog;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.LoginUdp;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

public class UdpCallBack {


    /**
     * The instance is created on the first getInstance call and is reused after that.
     */
    public static UdpCallBack udpCallBack;

    public static UdpCallBack getInstance() {
        if (udpCallBack == null) {
            udpCallBack = new UdpCallBack();
        }
        return udpCallBack;
    }


    public void cmdInterface(final long guid, final int state, final String responseJson) {
        //在子线程中回调 不准许操作UI 切换到主线程去
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //通过请求id取出map中的观察者
                RetrofitListener retrofitListener = ReqUdp.getBackMap(guid);
                //根据请求id找到map中的dialog，并销毁
                AlertDialog alertDialog = ReqUdp.dialogMap.get(guid);
                // Without a listener the result is dropped before any dialog is handled.
                if (retrofitListener == null) {
                    return;
                }
                // A state of 0 means the call succeeded. Any other state is treated as a network
                // failure and is passed to onFailure as the code.
                if (state == 0) {
                    //请求成功
                    Timber.e("请求成功:" + guid + ":" + responseJson);
                    //解析字符串，并拿到type
                    HttpResult result = StringUtils.fromJsonToJava(responseJson, retrofitListener.type);
                    result.setJson(responseJson);

                    // A toast for a nonzero code appears only when a dialog was open for this
                    // request.
                    if (alertDialog != null) {
                        //在map中删除
                        ReqUdp.deleteDialogMap(guid, true);
                        if (result.getCode() != 0) {
                            UIUtils.toastByText(result.getMsg());
                        }
                    }
                    // Example: code 0 calls onSuccess; code 110111 signs out and calls no
                    // onFailure; code 5 calls onFailure(msg) and then onFailure(5, msg).
                    if (result.getCode() == 0) {
                        retrofitListener.onSuccess(result);
                    } else if (result.getCode() == 110111) {  //110111 token异常
                        LoginUdp.get().signOut(null);
                    } else {
                        retrofitListener.onFailure(result.getMsg());
                        retrofitListener.onFailure(result.getCode(), result.getMsg());

                    }
                } else {
                    Timber.e("请求失败:" + guid + ":网络请求失败，请重试" + "code:" + state);
                    if (alertDialog != null) {
                        //在map中删除
                        ReqUdp.deleteDialogMap(guid, true);
                        UIUtils.toastById(R.string.netexc);
                    }
                    retrofitListener.onFailure("网络请求失败，请重试");
                    retrofitListener.onFailure(state, "网络请求失败，请重试");

                }

            }
        });

    }


}
