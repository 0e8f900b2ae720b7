/*
 * Sends the user-profile requests and keeps the locally cached user in step with their results.
 * Each call builds RequestParams and sends them with ReqUdp.lksudprequest and a TypeToken for the
 * reply. On success, the profile-changing calls edit the UserEntity held by PhoneApplication and
 * write it back through the DAO session's update. Some of them then send the MainActivity
 * broadcast with type 2 so registered receivers can refresh. Because these success handlers read
 * PhoneApplication's user, a user must already be cached before they run.
 */
package com.raldera.okhelpyou.udp;

import android.app.Activity;
import android.content.Intent;

import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.frame.retrofit.entity.PageEntity;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.model.UserComplaintEntity;
import com.google.gson.reflect.TypeToken;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class UserUdp{

	private static UserUdp udp;

	public static UserUdp get(){
		if(udp == null){
			udp = new UserUdp();
		}
		return udp;
	}

	public void getUserInfo(){
		// Refresh with no caller to notify; the null checks in both handlers make the callback
		// optional.
		getUserInfo(null);
	}

	/**
	 * Same as getUserInfo(), and then hands the updated entity or the error to httpCallBack when one is given.
	 */
	public void getUserInfo(HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		ReqUdp.lksudprequest(params, Method.getUserInfo,new TypeToken<HttpResult<UserEntity>>(){
				}.getType(),new RetrofitListener<HttpResult<UserEntity>>() {
			@Override
			public void onSuccess(HttpResult<UserEntity> result) {
				UserEntity entity =  result.getData();
				// The fresh entity takes id, session_id and phone from the cached one, so the DAO
				// update matches the existing row by id and the stored session and phone survive
				// the refresh.
				UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
				entity.setId(userEntity.getId());
				entity.setSession_id(userEntity.getSession_id());
				entity.setPhone(userEntity.getPhone());
				PhoneApplication.getInstance().getDaoSession().update(entity);
				PhoneApplication.getInstance().setUserEntity(entity);
				// Receivers for this action get type 2; the callback runs only after the cache,
				// database and broadcast are updated.
				Intent it = new Intent();
				it.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
				it.putExtra("type",2);
				PhoneApplication.getInstance().sendBroadcast(it);
				if (httpCallBack != null) {
					httpCallBack.onSuccess(entity);
				}
			}
			@Override
			public void onFailure(String error_message) {
				if (httpCallBack != null) {
					httpCallBack.onFailure(error_message);
				}
			}
		});
	}

	public void setUserInfo(String key, String value, Activity activity,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		// Only one field is sent per call, under the caller's key.
		params.addQueryStringParameter(key,value);
		ReqUdp.lksudprequest(params, Method.setUserInfo,activity ,new TypeToken<HttpResult>(){
				}.getType(),new RetrofitListener<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
				// Only nickname, profile_photo and sex are mirrored into the cache; for any other
				// key the server is updated but the cached entity is saved unchanged.
				if (key.equals("nickname")){
					userEntity.setNickname(value);
				}else if (key.equals("profile_photo")){
					userEntity.setProfile_photo(value);
				}else if(key.equals("sex")){
					// For sex the value must be an integer string, e.g. "1" becomes 1; anything
					// else makes Integer.valueOf throw inside the success handler, after the
					// server has accepted it.
					userEntity.setSex(Integer.valueOf(value));
				}
				PhoneApplication.getInstance().getDaoSession().update(userEntity);
				// Here the callback gets an empty string and runs before the broadcast, the
				// reverse of getUserInfo.
				httpCallBack.onSuccess("");
				Intent it = new Intent();
				it.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
				it.putExtra("type",2);
				PhoneApplication.getInstance().sendBroadcast(it);
			}

			@Override
			public void onFailure(String error_message) {
				httpCallBack.onFailure(error_message);
			}
		});
	}

	/**
	 * 设置口译员工作状态
	 * @param order_state 口译员工作状态
	 */
	public void setiInterpreterOrder(int order_state, Activity activity,HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("order_state",order_state);
		ReqUdp.lksudprequest(params, Method.setiInterpreterOrder,activity ,new TypeToken<HttpResult>(){
				}.getType(),new RetrofitListener<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
				// The new state is stored in the cache and database, but unlike the profile calls
				// no broadcast is sent.
				userEntity.setOrder_state(order_state);
				PhoneApplication.getInstance().getDaoSession().update(userEntity);
				httpCallBack.onSuccess("");
			}


			@Override
			public void onFailure(String error_message) {
				httpCallBack.onFailure(error_message);
			}
		});
	}


	public long userComplaintCallRecordList(int current, int rowCount, final HttpCallBack httpCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("current",current);
		params.addQueryStringParameter("rowCount",rowCount);
		// Passes the PageEntity<UserComplaintEntity> through untouched and returns the long from
		// lksudprequest so the caller can keep it with addHttp.
		return ReqUdp.lksudprequest(params, Method.userComplaintCallRecordList,new TypeToken<HttpResult<PageEntity<UserComplaintEntity>>>(){
				}.getType(),new RetrofitListener<HttpResult<PageEntity<UserComplaintEntity>>>() {
			@Override
			public void onSuccess(HttpResult<PageEntity<UserComplaintEntity>> result) {
				httpCallBack.onSuccess(result.getData());
			}

			@Override
			public void onFailure(String error_message) {
				httpCallBack.onFailure(error_message);
			}
		});
	}
}
