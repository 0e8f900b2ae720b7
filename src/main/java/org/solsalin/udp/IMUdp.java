/*
 * Owns the single IM connection and routes its events. udpLogin refreshes request settings,
 * installs FileUdp as the upload callback, creates an IMClient with an observer, logs in with a
 * JSON token and then sets the file server. Through that observer, network state 2 or a login from
 * another device leads to sign-out. Pushed messages go to a NoticeResp that is created lazily.
 * Command responses go to the UDPCallback registered in backMap under the command number.
 */
package org.solsalin.udp;

import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.LoginUdp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.solsalin.FileUpload;
import org.solsalin.IMClient;
import org.solsalin.inface.UDPCallback;
import org.solsalin.resp.NoticeResp;

import timber.log.Timber;

public class IMUdp {
    public IMClient client;
    private NoticeResp response;
    private static IMUdp udp;
    /**
     * Keyed by command number, not by request, so each cmd holds one callback at a time. A put for
     * the same cmd replaces the earlier one.
     */
    public static Map<Integer, UDPCallback> backMap = new LinkedHashMap<Integer, UDPCallback>();

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static IMUdp get() {
        if (null == udp) {
            udp = new IMUdp();
        }
        return udp;
    }

    public void udpLogin() {
        // Server settings and ReqUdp's cookie, uid and user agent are refreshed first, so the
        // login below carries the current user.
        PhoneApplication.getInstance().updateinitserver();
        ReqUdp.initReq(PhoneApplication.getInstance().getUserEntity());
        Timber.e("login...");

        FileUpload.setCallBack(new FileUdp());

        client = new IMClient(new IMClient.Observer() {

            @Override
            public void onNetStat(int stat) {
                Timber.e("login.stat：" + stat);
                // State 0 calls preloading and state 2 signs out with a null argument. Other
                // states are only logged.
                switch (stat) {
                    case 0:
                        preloading();
                        break;
                    case 2:
                        LoginUdp.get().signOut(null);
                        break;
                }
            }

            @Override
            public void onMessage(String message) {
                Timber.e(message);
                // NoticeResp is created on the first message and reused after that. If parsing
                // throws a JSONException, the stack trace is printed and the message is dropped.
                if (null == response) {
                    response = new NoticeResp(PhoneApplication.getInstance());
                }
                try {
                    response.httpCallBack(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponce(int cmd, int state, String responce) {
                Timber.e("reqid:" + cmd + "   code:" + state + "  responce:" + responce);
                // Only states 0 and 2 reach a callback, and only when one is registered for cmd.
                // State 0 parses the response into udpCallback.type. State 2 passes the raw
                // response text to fail.
                if (state == 0 || state == 2) {
                    if (backMap.containsKey(cmd)) {
                        UDPCallback udpCallback = backMap.get(cmd);
                        if (state == 0) {

                            HttpResult datas = StringUtils.fromJsonToJava(responce, udpCallback.type);
                            // A parsed code of 0 means success; any other code passes the server's
                            // message to fail.
                            if (datas.getCode() == 0) {
                                udpCallback.success(datas);
                            } else {
                                udpCallback.fail(datas.getMsg());
                            }
                        } else {
                            udpCallback.fail(responce);
                        }
                    }
                }

            }

            @Override
            public void onOtherLogin(String responce) {
                Timber.e("onOtherLogin:" + responce);
                LoginUdp.get().signOut(null, PhoneApplication.getInstance().getString(R.string.other_device_login));
            }

        });

        // The token carries uid, project id, session id and device id along with an empty push
        // object. getUserEntity must return non-null here, or the call throws.
        String token = "{    \"uid\": " + ValueUtils.getUid() + ",    \"projectid\":  " + ContentValue.projectid + ",    \"token\": \"" + PhoneApplication.getInstance().getUserEntity().getSession_id() + "\",    \"deviceid\": \"" + PhoneApplication.getInstance().getMac() + "\",    \"push\": {}}";
        client.login(token);

        // The file server and HTTPS use are set only after client.login has been called.
        FileUpload.SetFileServer(PhoneApplication.getInstance().fileServer);
        FileUpload.SetUseHttps(true);
    }

    public void preloading() {

    }


}
