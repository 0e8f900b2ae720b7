/*
 * Sends the payment and withdrawal requests. Each method puts its arguments into a RequestParams
 * as query-string parameters and hands them to ReqUdp.lksudprequest, along with a Method constant
 * and a Gson TypeToken for the expected HttpResult payload. On success, result.getData() is passed
 * to the caller's HttpCallBack. The methods share no state beyond the single instance from get(),
 * so they can be called in any order. Those using the lksudprequest overload without an Activity
 * return its long, which a screen can keep with addHttp.
 */
package com.raldera.okhelpyou.udp;

import android.app.Activity;

import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.frame.retrofit.entity.PageEntity;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.db.model.WithdrawalEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class PayUdp{

	/**
	 * Shared instance, created on the first get() call and returned by every later call; it is
	 * never reset.
	 */
	private static PayUdp udp;

	public static PayUdp get(){
		if(udp == null){
			udp = new PayUdp();
		}
		return udp;
	}

	/**
	 * 用户提交提现申请
	 * @param amount  提现端 提现金额
	 * @param id      绑定id
	 * @param activity
	 * @param httpCallBack
	 */
	public void userCreateWithdrawal(String amount,long id,Activity activity,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("amount",amount);
		// amount is passed on as the caller's string, with no parsing or range check here, and id
		// names the payment binding.
		params.addQueryStringParameter("id",id);
		// The anonymous TypeToken subclass keeps the full generic type
		// HttpResult<WithdrawalEntity> at runtime, which Gson needs to build the nested entity
		// instead of a generic map.
		ReqUdp.lksudprequest(params, Method.userCreateWithdrawal,activity ,new TypeToken<HttpResult<WithdrawalEntity>>(){
				}.getType(),new RetrofitListener<HttpResult<WithdrawalEntity>>() {
			@Override
			public void onSuccess(HttpResult<WithdrawalEntity> result) {
				WithdrawalEntity payment = result.getData();
				httpCallBack.onSuccess(payment);
			}

			@Override
			public void onFailure(String error_message) {

			}
		});
	}


	/**
	 * 获取当前用户绑定列表
	 * @param current
	 * @param rowCount
	 * @param httpCallBack
	 */
	public long getUserPaymentBind(int current,int rowCount,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		// current and rowCount select the page; with BaseActivity's defaults of 1 and 20 this asks
		// for the first page of twenty bindings.
		params.addQueryStringParameter("current",current);
		params.addQueryStringParameter("rowCount",rowCount);
		return ReqUdp.lksudprequest(params, Method.getUserPaymentBind,new TypeToken<HttpResult<List<PaymentBindEntity>>>(){
				}.getType(),new RetrofitListener<HttpResult<List<PaymentBindEntity>>>() {
			@Override
			public void onSuccess(HttpResult<List<PaymentBindEntity>> result) {
				// Unlike the other list calls, the payload is typed as a bare List rather than a
				// PageEntity, so the callback receives no paging fields.
				List<PaymentBindEntity> list = result.getData();
				httpCallBack.onSuccess(list);
			}

			@Override
			public void onFailure(String error_message) {
				httpCallBack.onFailure(error_message);
			}
		});
	}


	public long getBankList(int current,int rowCount,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("current",current);
		params.addQueryStringParameter("rowCount",rowCount);
		// Banks arrive wrapped in a PageEntity and typed as PaymentBindEntity, the same class used
		// for a user's bindings.
		return ReqUdp.lksudprequest(params, Method.getBankList,new TypeToken<HttpResult<PageEntity<PaymentBindEntity>>>(){
				}.getType(),new RetrofitListener<HttpResult<PageEntity<PaymentBindEntity>>>() {
			@Override
			public void onSuccess(HttpResult<PageEntity<PaymentBindEntity>> result) {
				PageEntity<PaymentBindEntity> pageEntity = result.getData();
				httpCallBack.onSuccess(pageEntity);
			}

			@Override
			public void onFailure(String error_message) {
				httpCallBack.onFailure(error_message);
			}
		});
	}



	/*
	 * 设置用户绑定
	 * @param bank_id
	 * @param payment_account
	 * @param payment_name
	 * @param activity
	 * @param httpCallBack
	 */
	public void setUserPaymentBind(long bank_id, String payment_name, String payment_account, Activity activity, HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		// The signature takes payment_name before payment_account, but both are Strings, so
		// callers who swap them still compile and send each value under the other key.
		params.addQueryStringParameter("bank_id",bank_id);
		params.addQueryStringParameter("payment_account",payment_account);
		params.addQueryStringParameter("payment_name",payment_name);
		ReqUdp.lksudprequest(params, Method.setUserPaymentBind,activity ,new TypeToken<HttpResult<PaymentBindEntity>>(){
				}.getType(),new RetrofitListener<HttpResult<PaymentBindEntity>>() {
			@Override
			public void onSuccess(HttpResult<PaymentBindEntity> result) {
				PaymentBindEntity payment = result.getData();
				httpCallBack.onSuccess(payment);
			}

			@Override
			public void onFailure(String error_message) {

			}
		});
	}



	/**
	 * 获取用户提现列表
	 *
	 * @param current   当前页
	 * @param rowCount	每页显示的记录条数
	 */
	public long userWithdrawalList(int current,int rowCount,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("current",current);
		params.addQueryStringParameter("rowCount",rowCount);
		// The callback receives the whole PageEntity<WithdrawalEntity>, leaving its paging fields
		// for the caller to read.
		return ReqUdp.lksudprequest(params, Method.userWithdrawalList,new TypeToken<HttpResult<PageEntity<WithdrawalEntity>>>(){
				}.getType(),new RetrofitListener<HttpResult<PageEntity<WithdrawalEntity>>>() {
			@Override
			public void onSuccess(HttpResult<PageEntity<WithdrawalEntity>> result) {
				PageEntity<WithdrawalEntity> entity = result.getData();
				httpCallBack.onSuccess(entity);
			}

			@Override
			public void onFailure(String error_message) {
				httpCallBack.onFailure(error_message);
			}
		});
	}


	public long delUserPaymentBind(long id,Activity activity,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id",id);
		// The TypeToken is the raw HttpResult, so Gson has no element type for the data field and
		// getData() yields whatever it builds for an untyped value, passed on unchanged.
		return ReqUdp.lksudprequest(params, Method.delUserPaymentBind,new TypeToken<HttpResult>(){
				}.getType(),new RetrofitListener<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				httpCallBack.onSuccess(result.getData());
			}

			@Override
			public void onFailure(String error_message) {

			}
		});
	}
}
