/*
 * Receives P2P call callbacks from org.webrtc.P2pApi and turns them into broadcasts, toasts and
 * changes on the MediaService singleton. Most handlers fetch MediaService.getInstance() again and
 * store it in the mediaService field, so later callbacks can replace the reference given to the
 * constructor. Failures reported to OnRequest and OnAccept go through observerError, which shows a
 * toast for the code and then sends MediaService broadcast 20. The type set at construction only
 * decides whether a successful request triggers sendRequestVideo.
 */
package com.raldera.okhelpyou.ui.media.utils;

import android.content.Intent;
import android.util.Log;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.media.MediaActivity;
import com.raldera.okhelpyou.ui.media.entity.MediaNotifyEntity;
import com.raldera.okhelpyou.ui.media.service.MediaService;
import com.google.gson.Gson;

import org.webrtc.P2pApi;

import timber.log.Timber;

public class MediaObserver implements P2pApi.Observer {
	private static final String TAG = "MediaActivity";

	/**
	 * With type 0, OnRequest asks the service to send a video request after success. Other values
	 * skip that step, and FloatWindow builds its observer with 1.
	 */
	private int type = 0;

	private MediaService mediaService;

	public void OnVerified(boolean isVideo) {
	}

	public MediaObserver(MediaService mediaService, int type) {
		this.mediaService = mediaService;
		this.type = type;
	}

	@Override
	public void OnVerified(boolean camera, boolean microphone) {
	}

	/**
	 * 连接断开后调用
	 * @param reason
	 *            断开原因
	 */
	@Override
	public void OnClose(int reason) {
		Log.i(TAG, "Observer.onClose " + reason);
		if (reason == 1) {
			// Reason 1 re-reads the service singleton and replaces the stored reference before
			// broadcasting, and does nothing once the service is gone.
			mediaService = MediaService.getInstance();
			if (mediaService == null)
				return;
			mediaService.sendBroadcast(mediaService.uid, 4, mediaService);
		} else if (reason == 2) {
			if (mediaService == null)
				return;
			Intent intent = new Intent();
			intent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
			intent.putExtra("handletype", 5);
			intent.putExtra("type", 1);
			mediaService.sendBroadcast(intent);
		}
	}

	@Override
	public void OnLogin(int state, long service) {
		Log.i(TAG, "Observer.OnLogin " + state);

	}

	/**
	 * P2p呼叫回调方法.
	 * 
	 * @param code
	 *            返回码,0表示成功
	 */
	@Override
	public void OnRequest(int code) {
		Log.i(TAG, "Observer.onRequest " + code);
		// Code 0 means success, and only an observer built with type 0 then sends a video request.
		// Any other code is routed to observerError.
		if (code == 0) {
					if (this.type == 0) {
						MediaService.getInstance().sendRequestVideo(1);
					}
		} else {
			this.observerError(code);
		}
	}

	@Override
	public void OnAccept(int code) {
		Log.i(TAG, "Observer.onAccept " + code);
		// On success it sends the media screen event 2 with an empty string, through the
		// application context.
		if (code == 0) {
			MediaActivity.sendBroadcast(2, "",
					PhoneApplication.getInstance());
		} else {
			this.observerError(code);
		}
	}

	@Override
	public void OnJoin(int code) {
		Log.i(TAG, "OnJoin:" + code + "  ");
		// Line state 1 is broadcast to the media screen before any media is touched. Audio is then
		// always enabled, but video only when the service's videoMySwitch is set. The empty catch
		// means an exception partway through stops the remaining steps without any report.
		try {
			Intent intent = new Intent();
			intent.setAction("com.raldera.okhelpyou.ui.media.MediaActivity.MediaBroadReciever");
			intent.putExtra("handletype", 2);
			intent.putExtra("linestate", 1);
			PhoneApplication.getInstance().sendBroadcast(intent);
			mediaService = MediaService.getInstance();
			MediaService.mMedia.enableAudio(true);
			if (mediaService != null) {
				if (mediaService.videoMySwitch) {
					MediaService.mMedia.enableVideo(true);
				}
				mediaService.stopAlarm();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 开始会话
	 * 
	 * @param state
	 *            会话状态
	 */
	@Override
	public void OnChatStart(int state) {

		mediaService = MediaService.getInstance();// 重置并启动计时
		if (mediaService != null) {
			mediaService.minute = 0;
			mediaService.second = 0;
			mediaService.watchTimer = true;
		}
		Timber.e("OnChatStart:" + state);

	}

	/**
	 * 网络状态
	 * 
	 * @param level
	 *            状态等级
	 */
	@Override
	public void OnNetStat(int level) {
		// Levels 1 and 3 show the we_net_bad toast and level 2 shows other_net_bad. Other levels
		// show nothing.
		if (level == 1 || level == 3) {
			UIUtils.toastById(R.string.we_net_bad);
		} else if (level == 2) {
			UIUtils.toastById(R.string.other_net_bad);
		}
	}

	/**
	 * P2P音视频状态
	 * 
	 * @param isVideo
	 *            true表示视频，false表示音频
	 * @param isSender
	 *            大于0时才处理
	 */
	@Override
	public void NotifyMediaStart(boolean isVideo, int isSender) {
		Log.i(TAG, "Observer.NotifyMediaStart " + (isVideo ? "video" : "audio") + "  " + isSender);
		// A video start is forwarded only when isSender is positive, as handletype 41 with isOpen
		// true. An audio start with a positive isSender only shows a toast.
		if (isVideo) {
			if (isSender > 0) {
				Intent intent = new Intent();
				intent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
				intent.putExtra("handletype", 41);
				intent.putExtra("isOpen", true);
				PhoneApplication.getInstance().sendBroadcast(intent);
			}
		} else if (isSender > 0) {
            UIUtils.toastById(R.string.other_open_voice);
		}
	}

	@Override
	public void OnFirstFrame() {

		// Reports the first frame to the media screen receiver as handletype 40.
		Intent intent = new Intent();
		intent.setAction("com.raldera.okhelpyou.ui.media.MediaActivity.MediaBroadReciever");
		intent.putExtra("handletype", 40);
		PhoneApplication.getInstance().sendBroadcast(intent);

	}

	public void observerError(int code) {
		Log.i(TAG, "Observer.observerError" + code);
		// Codes 1 to 3 each choose a toast. Every code, unknown ones included, still sends
		// MediaService broadcast 20 afterward.
		if (code == 1) {
			UIUtils.toastById(R.string.unknown_error);
		} else if (code == 2) {
			UIUtils.toastById(R.string.other_call_ing);

		} else if (code == 3) {
			UIUtils.toastById(R.string.other_cancel);

		}
		MediaService.sendBroadcast(0, 20,
				PhoneApplication.getInstance());

	}

	/**
	 * P2P音视频状态
	 * 
	 * @param isVideo
	 *            true表示视频，false表示音频
	 */
	public void NotifyMediaStart(boolean isVideo) {

	}

	/**
	 * P2P音视频状态
	 * 
	 * @param isVideo
	 *            true表示视频，false表示音频
	 * @param isSender
	 *            大于0时才处理
	 */
	@Override
	public void NotifyMediaStop(boolean isVideo, int isSender) {

		Log.i(TAG, "Observer.NotifyMediaStop " + (isVideo ? "video" : "audio"));
		// Unlike the start case, a video stop is broadcast whatever isSender is, on the same
		// handletype 41 with isOpen false.
		if (isVideo) {
			Intent intent = new Intent();
			intent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
			intent.putExtra("handletype", 41);
			intent.putExtra("isOpen", false);
			PhoneApplication.getInstance().sendBroadcast(intent);
		} else if (isSender > 0) {
			UIUtils.toastById(R.string.other_close_voice);
		}
	}

	/**
	 * P2P音视频状态
	 * 
	 * @param isVideo
	 *            true表示视频，false表示音频
	 */
	public void NotifyMediaStop(boolean isVideo) {

	}

	@Override
	public void OnNotify(String peerJsonMsg) {

		Log.i(TAG, "OnNotify" + peerJsonMsg);
		Gson gson = StringUtils.buildGson();
		// Only the type field is read. Type 0 makes the service receiver handle event 31, and
		// other types are ignored.
		MediaNotifyEntity entity = gson.fromJson(peerJsonMsg, MediaNotifyEntity.class);
		if (entity.type == 0) {
			Intent intent = new Intent();
			intent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
			intent.putExtra("handletype", 31);
			PhoneApplication.getInstance().sendBroadcast(intent);
		}
	}

}
