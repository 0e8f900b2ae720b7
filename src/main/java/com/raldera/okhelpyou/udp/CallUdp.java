/*
 * Sends call-related requests through ReqUdp.lksudprequest and turns each reply into a call on the
 * caller's HttpCallBack. Each method fills RequestParams with query values, names a Method
 * constant, and gives a Gson TypeToken so the reply is parsed into an HttpResult of the expected
 * data type. The two-argument getCallInterpreterList works differently. It stamps a preference
 * time, and when the reply has entries it opens MediaActivity for the first one if the phone and
 * video call are idle. On failure it queues itself again with page 1 and size 1. The other list
 * methods return lksudprequest's value and pass the page through.
 */
package com.raldera.okhelpyou.udp;

import android.app.Activity;
import android.content.Intent;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.frame.retrofit.entity.PageEntity;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.db.model.CallInterpreterEntity;
import com.raldera.okhelpyou.db.model.CallRecordEntity;
import com.raldera.okhelpyou.db.model.RequestVideoEntity;
import com.raldera.okhelpyou.ui.media.MediaActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

/**
 * 获取通话信息
 */
public class CallUdp {

    private static CallUdp udp;

    /**
     * Creates the shared instance on the first call and reuses it afterwards.
     */
    public static CallUdp get() {
        if (udp == null) {
            udp = new CallUdp();
        }
        return udp;
    }

    /**
     * 呼叫翻译接听
     *
     * @param from
     */
    public void callInterpreter(String from, String to, int keepCall, Activity activity, HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("from", from);
        params.addQueryStringParameter("to", to);
        params.addQueryStringParameter("keep_call", keepCall);
        // Uses the overload that takes the activity, as checkUserBalance does, while the list and
        // video methods call lksudprequest without one.
        ReqUdp.lksudprequest(params, Method.callInterpreter, activity, new TypeToken<HttpResult>() {
                }.getType(),
                new RetrofitListener<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult o) {
                        httpCallBack.onSuccess(o.getData());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        httpCallBack.onSuccess(msg);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * 检查余额
     */
    public void checkUserBalance(String toId, String to, int keepCall, Activity activity, HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("toid", toId);
        params.addQueryStringParameter("to", to);
        params.addQueryStringParameter("keep_call", keepCall);
        // Same request shape as callInterpreter, but the target id goes out as "toid" under
        // Method.checkUserBalance.
        ReqUdp.lksudprequest(params, Method.checkUserBalance, activity, new TypeToken<HttpResult>() {
                }.getType(),
                new RetrofitListener<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult o) {
                        httpCallBack.onSuccess(o.getData());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        httpCallBack.onSuccess(msg);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * 呼叫翻译接待列表
     *
     * @param page
     */
    public long getCallInterpreterList(int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", page);
        params.addQueryStringParameter("rowCount", pageSize);
        // The time is stored under getCallInterpreterListTime before the request is sent, so it
        // marks the attempt rather than the reply.
        ValueUtils.setPrefsLong("getCallInterpreterListTime", System.currentTimeMillis());
        return ReqUdp.lksudprequest(params, Method.getCallInterpreterList, new TypeToken<HttpResult<PageEntity<CallInterpreterEntity>>>() {
                }.getType(),
                new RetrofitListener<HttpResult<PageEntity<CallInterpreterEntity>>>() {
                    @Override
                    public void onSuccess(HttpResult<PageEntity<CallInterpreterEntity>> o) {
                        List<CallInterpreterEntity> list = o.getData().getList();
                        // An empty list does nothing. Only list.get(0) is used, which with
                        // pageSize 1 is the single returned entry.
                        if (list.size() > 0) {
                            Timber.e("111111111111111111111");
                            // 电话未占用且当前没有进行中的视频通话时才打开来电页面
                            if (!StringUtils.phoneIsInUse(PhoneApplication.getInstance()) && !(PhoneApplication.getInstance().isVideo && UIUtils.isServiceRunning("com.raldera.okhelpyou.ui.media.service.MediaService", PhoneApplication.getInstance()))) {
                                Timber.e("222222222222222222222222222");
                                CallInterpreterEntity entity = list.get(0);
                                Intent intent = new Intent(PhoneApplication.getInstance(), MediaActivity.class);
                                // toid carries the entry's user_id, and type 1 and mediaType 1 are
                                // fixed for this launch.
                                intent.putExtra("toid", entity.user_id);
                                intent.putExtra("record_id", entity.record_id);
                                intent.putExtra("type", 1);
                                intent.putExtra("mediaType", 1);
                                intent.putExtra("nickname", entity.nickname);
                                intent.putExtra("profile_photo", entity.profile_photo);
                                // The intent is started from the application context, which
                                // Android allows only with FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PhoneApplication.getInstance().startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Resubmits on executorMian with page 1 and size 1 whatever the original
                        // arguments were, and each later failure schedules another resubmission
                        // the same way.
                        PhoneApplication.executorMian.execute(new Runnable() {
                            @Override
                            public void run() {
                                getCallInterpreterList(1, 1);
                            }
                        });
                    }
                });
    }

    public void sendRequestVideo(long recordId, long fromId, long toId, int handleType, int mediaType, HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("record_id", recordId);
        params.addQueryStringParameter("id", fromId);
        params.addQueryStringParameter("toid", toId);
        params.addQueryStringParameter("handletype", handleType);
        // client_type is always sent as 2. The reply is parsed as RequestVideoEntity, and its data
        // goes to onSuccess.
        params.addQueryStringParameter("client_type", 2);
        params.addQueryStringParameter("mediaType", mediaType);
        ReqUdp.lksudprequest(params, Method.sendRequestVideo, new TypeToken<HttpResult<RequestVideoEntity>>() {
                }.getType(),
                new RetrofitListener<HttpResult<RequestVideoEntity>>() {
                    @Override
                    public void onSuccess(HttpResult<RequestVideoEntity> o) {
                        httpCallBack.onSuccess(o.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        httpCallBack.onFailure(msg);
                    }
                });
    }

    /**
     * 呼叫翻译接待列表，按页交给 httpCallBack，不自动打开来电页面
     */
    public long getCallInterpreterList(int page, int pageSize, HttpCallBack<PageEntity<CallInterpreterEntity>> httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", page);
        params.addQueryStringParameter("rowCount", pageSize);
        return ReqUdp.lksudprequest(params, Method.getCallInterpreterList, new TypeToken<HttpResult<PageEntity<CallInterpreterEntity>>>() {
                }.getType(),
                new RetrofitListener<HttpResult<PageEntity<CallInterpreterEntity>>>() {
                    @Override
                    public void onSuccess(HttpResult<PageEntity<CallInterpreterEntity>> o) {
                        httpCallBack.onSuccess(o.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        httpCallBack.onFailure(msg);
                    }
                });
    }

    /**
     * 通话记录
     */
    public long getCallRecordList(int page, int pageSize, HttpCallBack httpCallBack) {
        // Uses the same current and rowCount paging parameters, parses CallRecordEntity rows, and
        // returns lksudprequest's value unchanged.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", page);
        params.addQueryStringParameter("rowCount", pageSize);
        return ReqUdp.lksudprequest(params, Method.getCallRecordList, new TypeToken<HttpResult<PageEntity<CallRecordEntity>>>() {
                }.getType(),
                new RetrofitListener<HttpResult<PageEntity<CallRecordEntity>>>() {
                    @Override
                    public void onSuccess(HttpResult<PageEntity<CallRecordEntity>> o) {
                        httpCallBack.onSuccess(o.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        httpCallBack.onFailure(msg);
                    }
                });
    }
}
