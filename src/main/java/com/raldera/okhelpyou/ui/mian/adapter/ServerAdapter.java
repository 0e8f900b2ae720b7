/*
 * Binds each interpreter call entry to an item_server row showing its nickname and head image,
 * plus a countdown capped at 60 seconds that removes the row when it ends. Tapping the call icon
 * sends a video request through CallUdp. On success it builds an Intent with the call details,
 * starts MediaService with the same extras if no instance exists, and opens MediaActivity 500 ms
 * later. On failure it shows the message as a toast.
 */
package com.raldera.okhelpyou.ui.mian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.CallInterpreterEntity;
import com.raldera.okhelpyou.db.model.RequestVideoEntity;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.ui.media.MediaActivity;
import com.raldera.okhelpyou.ui.media.service.MediaService;

import java.util.List;

import timber.log.Timber;

public class ServerAdapter extends BaseQuickAdapter<CallInterpreterEntity, BaseViewHolder> {
    /**
     * Used as the Context for both Intents, for starting the service and for opening the activity.
     */
    private Activity activity;
    private Fragment fragment;

    public ServerAdapter(Activity activity, Fragment fragment, List<CallInterpreterEntity> list) {
        super(R.layout.item_server, list);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallInterpreterEntity item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivHead = helper.getView(R.id.iv_head);
        CountdownView cdvTime = helper.getView(R.id.cdv_time);
        ImageView ivCall = helper.getView(R.id.iv_call);

        tvName.setText(item.nickname);
        GlideApp.loadHeadImage(item.profile_photo, ivHead);
        // Seconds, matching the units of item.time and item.duration in the subtraction below.
        long currTimestamp = System.currentTimeMillis() / 1000;
        // Example: duration 120 and time 30 seconds ago give 120 - 30 = 90, capped below to 60, so
        // the countdown starts at 60000 ms. A row already past its duration gives zero or less.
        long remainSeconds = item.duration - (currTimestamp - item.time);
        Timber.e(remainSeconds + "");
        remainSeconds = remainSeconds > 60 ? 60 : remainSeconds;
        cdvTime.start(remainSeconds * 1000);
        cdvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Removes by item rather than position, so the correct row goes even if earlier
                // rows were removed meanwhile.
                remove(item);
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUdp.get().sendRequestVideo(item.record_id, ValueUtils.getUid(), item.user_id, 2, 1, new HttpCallBack<RequestVideoEntity>() {
                    @Override
                    public void onSuccess(RequestVideoEntity entity) {
                        // The record and room ids come from the response, while the peer id,
                        // nickname and photo come from the clicked item.
                        Intent intent = new Intent(activity, MediaActivity.class);
                        intent.putExtra("toid", item.user_id);
                        intent.putExtra("record_id", entity.record_id);
                        intent.putExtra("room_id", entity.room_id);
                        intent.putExtra("service", entity.service);
                        intent.putExtra("type", 1);
                        intent.putExtra("isOpen", true);
                        intent.putExtra("mediaType", 1);
                        intent.putExtra("nickname", item.nickname);
                        intent.putExtra("profile_photo", item.profile_photo);
                        if (MediaService.getInstance() == null) {
                            Intent svIntent = new Intent();
                            svIntent.setClass(activity, MediaService.class);
                            //启动前，将要传递的数据放置在Intent中
                            svIntent.putExtras(intent.getExtras());
                            activity.startService(svIntent);
                        }
                        // The activity is opened on the UI thread 500 ms after the service start
                        // has been requested.
                        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(intent);
                            }
                        }, 500);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UIUtils.toastByText(msg);
                    }
                });
            }
        });
    }
}
