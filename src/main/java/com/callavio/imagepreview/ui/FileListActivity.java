/*
 * Lets the user pick files to send, browsing them by category or storage location. On creation it
 * makes sure the download folder exists, counts the non-empty image, audio and video files that
 * MediaStore reports, and wires each row to open a detail screen. Each detail screen gets the
 * current selection list, the total size and the single-choice flag, and hands its updated state
 * back through onActivityResult. That handler then closes this screen, sends the files, or
 * refreshes the size label and send button. Sending returns either one path or an array of paths
 * to the caller through setResult, then finishes.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.DataValue;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 文件列表界面
 * 
 * @ClassName FileListActivity
 */
public class FileListActivity extends BaseImageActivity {
	
	// text
	private TextView photoText, musicText, videoText, selectText;
	// 布局
	private LinearLayout photoLy, musicLy, videoLy, downloadLy, phonestoreLy,
			sdstoreLy;
	// 发送按钮
	private Button sendBT;
	// 选择的文件列表
	private ArrayList<String> selectList = new ArrayList<String>();
	// 选择文件总大小
	private long selectSize;
	// 是否是单选
	private boolean onechoice;
	/**
	 * Filled only from a detail screen's returned result; sendFile returns it as-is in
	 * single-choice mode.
	 */
	private String onechoicePath;
	/**
	 * Pattern "0.0" always gives one decimal place, so 1536 bytes shows as "1.5" plus a unit.
	 */
	private DecimalFormat df;// 格式化数字

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);
		// When the extra is absent this defaults to false, which selects the multi-select path in
		// sendFile.
		onechoice = getIntent().getBooleanExtra("onechoice", false);
		df = new DecimalFormat("0.0");
		// The download folder is created before any row can be clicked, so the download row has a
		// directory to browse.
		File dfile = new File(DataValue.DOWNLOAD_PATH);
		if (!dfile.exists()) {
			dfile.mkdirs();
		}
		initView();
		initPage();
	}

	private void initView() {
		top_leftLy.setVisibility(View.VISIBLE);
		top_content.setText(R.string.filelist);

		photoLy = (LinearLayout) findViewById(R.id.photoLy); // 图片文件夹
		musicLy = (LinearLayout) findViewById(R.id.musicLy); // 音频文件夹
		videoLy = (LinearLayout) findViewById(R.id.videoLy); // 视频文件夹
		downloadLy = (LinearLayout) findViewById(R.id.downloadLy); // 下载文件夹
		phonestoreLy = (LinearLayout) findViewById(R.id.phonestoreLy); // 手机内存
		sdstoreLy = (LinearLayout) findViewById(R.id.sdstoreLy); // SD卡存储
		photoText = (TextView) findViewById(R.id.photoText);
		musicText = (TextView) findViewById(R.id.musicText);
		videoText = (TextView) findViewById(R.id.videoText);
		selectText = (TextView) findViewById(R.id.selectText);
		sendBT = (Button) findViewById(R.id.sendBT); // 发送按钮

		// The SD row is hidden when external storage isn't mounted; the click branch checks again
		// because the state can change while the screen is open.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			sdstoreLy.setVisibility(View.GONE);
		}
		photoLy.setOnClickListener(this);
		musicLy.setOnClickListener(this);
		videoLy.setOnClickListener(this);
		downloadLy.setOnClickListener(this);
		phonestoreLy.setOnClickListener(this);
		sdstoreLy.setOnClickListener(this);
		sendBT.setOnClickListener(this);
	}

	/**
	 * Counts only rows whose DATA path exists on disk with length above zero, so stale or empty
	 * entries are skipped. If a query returns a null cursor, that label keeps its layout text.
	 */
	private void initPage() {
		Cursor images = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		Cursor music = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		Cursor video = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		int imagecount = 0;
		if (images != null) {
			while (images.moveToNext()) {
				String path = images.getString(images
						.getColumnIndex(MediaStore.Images.Media.DATA));
				File f = new File(path);
				if (f.exists()) {
					if (f.length() > 0) {
						imagecount++;
					}
				}
			}
			photoText.setText("(" + imagecount + ")");
			images.close();
		}
		int musiccount = 0;
		if (music != null) {
			while (music.moveToNext()) {
				String path = music.getString(music
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				File f = new File(path);
				if (f.exists()) {
					if (f.length() > 0) {
						musiccount++;
					}
				}
			}
			musicText.setText("(" + musiccount + ")");
			music.close();
		}
		int videocount = 0;
		if (video != null) {
			while (video.moveToNext()) {
				String path = video.getString(video
						.getColumnIndex(MediaStore.Video.Media.DATA));
				File f = new File(path);
				if (f.exists()) {
					if (f.length() > 0) {
						videocount++;
					}
				}
			}
			videoText.setText("(" + videocount + ")");
			video.close();
		}
		// getSizeString(0) takes the non-positive branch, so the label starts at "0.0B".
		selectText.setText("已选" + getSizeString(0));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Rows use request codes 1 to 6, but onActivityResult ignores requestCode, so every result
		// is handled the same way.
		int id = v.getId();
		if (id == R.id.photoLy) {
			Intent intent = new Intent();
			intent.setClass(this, PhotoDetailActivity.class);
			Bundle bundle = new Bundle();
			// The current selection and size are passed so the detail screen opens with the
			// earlier choices already applied.
			bundle.putStringArrayList("selectList", selectList);
			bundle.putLong("selectSize", selectSize);
			bundle.putBoolean("onechoice", onechoice);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 1);
		} else if (id == R.id.musicLy) {
			Intent intent = new Intent();
			intent.setClass(this, FileDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("selectList", selectList);
			bundle.putLong("selectSize", selectSize);
			bundle.putInt("contentText", R.string.music);
			// Music passes type "1" and video passes "2", so one FileDetailActivity can serve both
			// media categories.
			bundle.putString("type", "1");
			bundle.putBoolean("onechoice", onechoice);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 2);
		} else if (id == R.id.videoLy) {
			Intent intent = new Intent();
			intent.setClass(this, FileDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("selectList", selectList);
			bundle.putLong("selectSize", selectSize);
			bundle.putInt("contentText", R.string.video);
			bundle.putString("type", "2");
			bundle.putBoolean("onechoice", onechoice);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 3);
		} else if (id == R.id.downloadLy) {
			Intent intent = new Intent();
			intent.setClass(this, FileDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("selectList", selectList);
			bundle.putLong("selectSize", selectSize);
			bundle.putInt("contentText", R.string.download_fold);
			bundle.putString("disPath", DataValue.DOWNLOAD_PATH);
			bundle.putBoolean("onechoice", onechoice);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 4);
		} else if (id == R.id.phonestoreLy) {
			Intent intent = new Intent();
			intent.setClass(this, FileDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("selectList", selectList);
			bundle.putLong("selectSize", selectSize);
			bundle.putInt("contentText", R.string.phone_store);
			// Phone storage browsing starts at the filesystem root.
			bundle.putString("disPath", "/");
			bundle.putBoolean("onechoice", onechoice);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 5);
		} else if (id == R.id.sdstoreLy) {
			Intent intent = new Intent();
			intent.setClass(this, FileDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("selectList", selectList);
			bundle.putLong("selectSize", selectSize);
			bundle.putInt("contentText", R.string.sd_store);
			// When storage is not mounted, no disPath is added to the bundle.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				bundle.putString("disPath", Environment
						.getExternalStorageDirectory().getAbsolutePath());
			}
			bundle.putBoolean("onechoice", onechoice);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 6);
		} else if (id == R.id.sendBT) {
			sendFile();
		}
	}

	/**
	 * Single-choice mode returns one path, otherwise the selection is
	 * copied into a String array.
	 */
	private void sendFile() {
		// Both branches finish with RESULT_OK. An empty selection still sends an empty "pathList"
		// array.
		if (onechoice) {
			Intent onechoice_intent = new Intent();
			onechoice_intent.putExtra("onechoicePath", onechoicePath);
			this.setResult(RESULT_OK, onechoice_intent);
			finish();
		} else {
			int size = selectList.size();
			String[] pathList = new String[size];
			for (int i = 0; i < size; i++) {
				pathList[i] = selectList.get(i);
			}
			Intent select_intent = new Intent();
			select_intent.putExtra("pathList", pathList);
			this.setResult(RESULT_OK, select_intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data intent leaves the selection, size and button unchanged.
		if (data != null) {
			boolean cancel = data.getBooleanExtra("cancel", false); // 是否取消了
			boolean send = data.getBooleanExtra("send", false); // 是否发送了
			// The selection and size are replaced wholesale with the detail screen's values, not
			// merged with the previous ones.
			selectList = data.getStringArrayListExtra("selectList");
			selectSize = data.getLongExtra("selectSize", 0);
			onechoicePath = data.getStringExtra("onechoicePath");
			// A cancel from any detail screen closes this screen as well, without setting a result
			// here.
			if (cancel) {
				finish();
			} else {
				if (send) {// 发送文件
					sendFile();
				} else {// 返回更新界面
					selectText.setText("已选" + getSizeString(selectSize));
					// The button is enabled only when the total size is positive, and its label
					// shows the count, e.g. three files gives "确定(3)".
					if (selectSize > 0) {
						sendBT.setBackgroundResource(R.drawable.photo_preview_btn);
						sendBT.setTextColor(getResources().getColor(
								R.color.WHITE));
						sendBT.setText("确定(" + selectList.size() + ")");
						sendBT.setEnabled(true);
					} else {
						sendBT.setBackgroundResource(R.drawable.bg_round_blue_pressed);
						sendBT.setTextColor(getResources().getColor(
								R.color.WHITE));
						sendBT.setText("确定");
						sendBT.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Uses binary units with strict upper bounds. For example, 1023 gives "1023.0B", 1536 gives
	 * "1.5K", 5242880 gives "5.0M", and zero or negative gives "0.0B". The 1024*1024*1024 product
	 * still fits in an int.
	 */
	private String getSizeString(long filesize) {
		String sizeStr = "0.0B";
		if (filesize <= 0) {
			sizeStr = "0.0B";
		} else if (filesize < 1024) {
			sizeStr = df.format(filesize) + "B";
		} else if (filesize < 1024 * 1024) {
			sizeStr = df.format(filesize * 1.0 / 1024) + "K";
		} else if (filesize < 1024 * 1024 * 1024) {
			sizeStr = df.format(filesize * 1.0 / (1024 * 1024)) + "M";
		} else {
			sizeStr = df.format(filesize * 1.0 / (1024 * 1024 * 1024)) + "G";
		}
		return sizeStr;
	}

	@Override
	public void leftClick() {
		finish();
	}

}
