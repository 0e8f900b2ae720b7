/*
 * Owns one Retrofit/OkHttp stack for a single generic API call that is addressed by a method-name
 * string plus a parameter map. The toSubscribe overloads only decide whether a progress dialog is
 * shown, and all of them delegate to toSubscribeBase. That method runs the call on an IO thread
 * and parses the reply on the main thread. It then routes it to the listener by result code.
 * Dismissing the progress dialog disposes the pending call.
 */
package com.raldera.frame.retrofit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.frame.retrofit.util.CommonInterceptor;
import com.raldera.frame.retrofit.util.ToStringConverterFactory;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.LoginUdp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.solsalin.inface.RetrofitListener;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

/**
 * 上层所需方法统一类
 */
public class HttpUtils {

    /**
     * Created lazily by get() and then reused, so the base URL read in the constructor stays fixed
     * for this instance.
     */
    private static HttpUtils httpUtils;

    public static HttpUtils get(){
        if(httpUtils==null){
            httpUtils=new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * 请求服务接口
     */
    public AntuanService serviceApi;

    /**
     * Logs full request and response bodies through Timber at error level. It is built here, but
     * only CommonInterceptor is added to the client below.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Timber.e("retrofitBack = " + message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Field initializers run before the constructor body, so the client exists when the
     * constructor hands it to Retrofit; each phase times out after 10 seconds.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
            .addInterceptor(new CommonInterceptor())
            .build();

    Retrofit retrofit;

    public HttpUtils() {
        retrofit = new Retrofit.Builder()
                .baseUrl(PhoneApplication.getInstance().baseUrl)
                .client(client)
                .addConverterFactory(ToStringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Every request goes through this service's api(method, map) call.
        serviceApi = retrofit.create(AntuanService.class);
    }


    /**
     * Always shows a progress dialog with the given text.
     */
    public <T> Disposable toSubscribe(String method, Map<String, Object> map, String message, Activity activity, Type type, RetrofitListener retrofitListener) {
        return toSubscribeBase(method, map, UIUtils.createProgressDialogByText(activity, message), type, retrofitListener);
    }

    /**
     * isForeground false skips the dialog, and with it the error toasts in toSubscribeBase.
     */
    public <T> Disposable toSubscribe(String method, Map<String, Object> map, boolean isForeground, String message, Activity activity, Type type, RetrofitListener retrofitListener) {
        if (isForeground) {
            return toSubscribeBase(method, map, UIUtils.createProgressDialogByText(activity, message), type, retrofitListener);
        }
        return toSubscribeBase(method, map, null, type, retrofitListener);
    }

    /**
     * Same choice as above, but with the default "requesting" text.
     */
    public <T> Disposable toSubscribe(String method, Map<String, Object> map, boolean isForeground, Activity activity, Type type, RetrofitListener retrofitListener){
        if (isForeground) {
            return toSubscribeBase(method, map, UIUtils.createProgressDialogById(activity,R.string.requesting), type, retrofitListener);
        }
        return toSubscribeBase(method, map, null, type, retrofitListener);
    }

    /**
     * A null activity means no dialog can be built, so the request runs silently.
     */
    public <T> Disposable toSubscribe(String method, Map<String, Object> map, Activity activity, Type type, RetrofitListener retrofitListener) {
        if(activity==null){
            return toSubscribeBase(method, map, null, type, retrofitListener);
        }
        return toSubscribeBase(method, map, UIUtils.createProgressDialogById(activity,R.string.requesting), type, retrofitListener);
    }

    /**
     * Background variant; it never shows a dialog.
     */
    public <T> Disposable toSubscribe(String method, Map<String, Object> map, Type type, RetrofitListener retrofitListener) {
        return toSubscribeBase(method, map, null, type, retrofitListener);
    }

    /**
     * 上面重载方法的基础方法
     */
    public <T> Disposable toSubscribeBase(String method, Map<String, Object> map, AlertDialog dialog, Type type, RetrofitListener retrofitListener) {
        // Builds a log line, for example method "translate.User.Login.smsCode" with map
        // {mobile=123} gives "请求中:translate.User.Login.smsCode&mobile=123". map must be non-null
        // because keySet() is called on it.
        StringBuffer sb = new StringBuffer();
        sb.append("请求中:"+method);
        for (String s : map.keySet()) {
            sb.append("&"+s+"="+map.get(s));
        }
        Timber.e(sb.toString());
        // One-element array because the dismiss listener, an anonymous class, must read the
        // Disposable that only exists once subscribe returns.
        final Disposable[] disposable = new Disposable[1];
        // The network call runs on the IO scheduler; results are observed on the main thread, so
        // listener callbacks and dialog calls happen on the UI thread.
        disposable[0] = serviceApi.api(method, map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        Timber.e("请求成功:" + method + ":" + s.toString());
                        // The converter delivers the body as a string, which is parsed with the
                        // caller's type; that type must describe an HttpResult. A parse exception
                        // thrown here is routed by RxJava to the error consumer below.
                        HttpResult httpResult = StringUtils.fromJsonToJava(s.toString(), type);
                        // Error toasts appear only for requests that showed a dialog; background
                        // calls report failures through the listener alone.
                        if (dialog != null) {
                            dialog.dismiss();
                            if (httpResult.getCode() != 0) {
                                UIUtils.toastByText(httpResult.getMsg());
                            }
                        }
                        // Code 0 is success. Three specific codes also sign the user out before
                        // failing. For every failure code, both onFailure overloads fire,
                        // message-only first.
                        if (httpResult.getCode() == 0) {
                            //成功
                            retrofitListener.onSuccess(httpResult);
                        } else if (httpResult.getCode() == 10002 || httpResult.getCode() == 100010 || httpResult.getCode() == 110105) {
                            LoginUdp.get().signOut(null);
                            retrofitListener.onFailure(httpResult.getMsg());

                            retrofitListener.onFailure(httpResult.getCode(),httpResult.getMsg());
                        } else {
                            // 失败
                            retrofitListener.onFailure(httpResult.getMsg());

                            retrofitListener.onFailure(httpResult.getCode(),httpResult.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached on network errors and also on exceptions thrown by the success
                        // consumer.
                        Timber.e("请求失败:" + method + ":" + throwable.getMessage());
                        Timber.e(throwable);
                        if (dialog != null) {
                            dialog.dismiss();
                            UIUtils.toastById(R.string.netexc);
                        }
                        // Only the message overload is called here, with the generic network-error
                        // text, so no code reaches the listener.
                        retrofitListener.onFailure(PhoneApplication.getInstance().getResources().getString(R.string.netexc));
                    }
                });

        // Dismissing the dialog disposes the pending call, so no callbacks arrive afterwards; the
        // success path's own dismiss also lands here.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!disposable[0].isDisposed()) {
                        disposable[0].dispose();
                    }
                }
            });
        }
        // Callers can dispose this themselves when no dialog is tied to the request.
        return disposable[0];
    }

}
