/*
 * Holds the remote method names that callers pass as the method argument to HttpUtils.toSubscribe,
 * which sends each one with its parameter map through the service's single api call. Each value is
 * a dotted path, and its middle segment groups the calls by area, such as Basic, User, Msg,
 * UserPublic or Interpreter. The fields are public static but not final, so any code can reassign
 * them at runtime.
 */
package com.raldera.frame.retrofit;

/**
 * Only plain string fields, with no instances or behavior; a new remote call needs only a new
 * field in the same dotted form.
 */
public class Method {

    //获取新版本
    public static String getNewVersion = "translate.Basic.getVersion";

    //手机登录
    public static String mobileLogin = "translate.User.Login.mobileLogin";

    //发送验证码
    public static String smsCode = "translate.User.Login.smsCode";

    //发起视频
    public static String sendRequestVideo = "translate.Msg.sendRequestVideo";

    //用户个人信息
    public static String getUserInfo = "translate.Interpreter.User.getUserInfo";

    //用户修改个人信息
    public static String setUserInfo = "translate.Interpreter.User.setUserInfo";


    //用户退出登录
    public static String userQuit = "translate.UserPublic.userQuit";

    //意见反馈
    public static String feedBack = "translate.UserPublic.feedBack";

    //获取已绑定收款账号详情
    public static String getUserPaymentBind = "translate.Interpreter.InterpreterPay.getUserPaymentBind";

    //设置绑定收款账号
    public static String setUserPaymentBind = "translate.Interpreter.InterpreterPay.setUserPaymentBind";

    //删除收款账号绑定
    public static String delUserPaymentBind = "translate.Interpreter.InterpreterPay.delUserPaymentBind";

    //获取银行列表
    public static String getBankList = "translate.Interpreter.InterpreterPay.getBankList";


    //获取口译员提现列表
    public static String userWithdrawalList = "translate.Interpreter.InterpreterPay.userWithdrawalList";

    //申请提现
    public static String userCreateWithdrawal = "translate.Interpreter.InterpreterPay.userCreateWithdrawal";

    //获取口译员投诉单列表
    public static String userComplaintCallRecordList = "translate.Interpreter.User.userComplaintCallRecordList";

    //设置口译员接单状态
    public static String setiInterpreterOrder = "translate.Interpreter.User.setiInterpreterOrder";

    //呼叫口译员
    public static String callInterpreter = "translate.User.Call.callInterpreter";

    //检查用户余额
    public static String checkUserBalance = "translate.User.Call.checkUserBalance";

    //获取呼叫口译员列表
    public static String getCallInterpreterList = "translate.Interpreter.Call.getCallInterpreterList";

    //接听呼叫
    public static String answerCall = "translate.Interpreter.Call.answerCall";

    //获取通话记录列表
    public static String getCallRecordList = "translate.Interpreter.Call.getCallRecordList";
}
