/*
 * Shows the current user's profile from PhoneApplication and lets it be changed. initData fills
 * the avatar, nickname and sex rows, and updateLanguage labels the language row from the stored
 * locale_language value. The avatar row starts the camera or a picker, the nickname row starts
 * UpdateInfoActivity, and both come back through onActivityResult by request code. A shot or
 * picked image goes through setUserInfo, which uploads the file, saves the returned URL as
 * profile_photo and redraws with initData. tempFile is shared by the camera callback,
 * onSaveInstanceState and onActivityResult.
 */
package com.raldera.okhelpyou.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.PhotoSelectUtil;
import com.raldera.frame.common.SpUtil;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.dialog.entity.SelectEntity;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.listener.DialogSelectListener;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.udp.LoginUdp;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.callavio.imagepreview.ui.PhotoSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

import timber.log.Timber;

public class UserInfoActivity extends BaseActivity {

	@BindView(R.id.ll_head)
	LinearLayout ll_head;

	@BindView(R.id.iv_head)
	ImageView iv_head;

	@BindView(R.id.ll_username)
	LinearLayout ll_username;

	@BindView(R.id.ll_sex)
	LinearLayout ll_sex;

	@BindView(R.id.tv_quit)
	TextView tv_quit;

	@BindView(R.id.tv_username)
	TextView tv_username;

	@BindView(R.id.tv_sex)
	TextView tv_sex;

	@BindView(R.id.ll_language_setting)
	LinearLayout ll_language_setting;

	@BindView(R.id.tv_language_setting)
	TextView tv_language_setting;

	@BindView(R.id.ll_about)
	LinearLayout ll_about;

	@BindView(R.id.ll_contact)
	LinearLayout ll_contact;

	@BindView(R.id.ll_user_privacy)
	LinearLayout ll_user_privacy;

	/**
	 * Null when PhoneApplication has no user; the nickname and sex rows check it before use.
	 */
	UserEntity userEntity;

	private File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initial();
		// A screen rebuilt while the camera app was open gets back the file it shoots into.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", tempFile);
	}

	@Override
	public void init() {

	}
	@Override
	public void initView() {
		setTitle(R.string.personal_info);
	}

	@Override
	public void initData() {
		// Re-read on every call, so each initData after an edit picks up whatever user entity
		// PhoneApplication then holds.
		userEntity = PhoneApplication.getInstance().getUserEntity();
		if(userEntity!=null){
			GlideApp.loadHeadImage(userEntity.getProfile_photo(),iv_head);
			tv_username.setText(userEntity.getNickname());
			// Sex codes map as follows: 1 shows male, 2 shows girl, and any other value, such as
			// 0, shows not; 1 and 2 are the ids offered in the sex dialog.
			if(userEntity.getSex()==1)
				tv_sex.setText(R.string.male);
			else if(userEntity.getSex()==2)
				tv_sex.setText(R.string.girl);
			else
				tv_sex.setText(R.string.not);

		}
		// Runs whether or not a user exists, so the language row is filled either way.
		updateLanguage();
	}

	@Override
	public void initListener() {
		ll_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Option 0 is the camera and option 1 the album; -1 is passed where the other
				// dialogs pass the id of the current choice.
				DialogUtils.createSelectBottom(-1,activity, new DialogSelectListener() {
					@Override
					public void select(SelectEntity selectEntity) {
						if(selectEntity.getId()==0){
							List<PermissonEntity> list = new ArrayList<>();
							list.add(PermissionConstants.getCameraInfo());
							// The camera is opened only inside granted, after the camera
							// permission check passes.
							PermissionHelper.getInstance().hasPermission(list, activity, new PermissionInface() {
								@Override
								public void granted() {
									// A timestamp name gives each capture its own file. tempFile
									// is kept because onActivityResult reads it when requestCode is
									// 0.
									tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
									PhotoSelectUtil.getPicFromCamera(activity,tempFile);
								}
								@Override
								public void denied() {

								}
							});
						}else if(selectEntity.getId()==1){
							// The album path asks for the file permission set, then opens
							// PhotoSelectActivity with request code 2, whose imageList result
							// onActivityResult reads.
							PermissionHelper.getInstance().hasPermission( PermissionConstants.getFileInfo(), activity, new PermissionInface() {
								@Override
								public void granted() {
									Intent intent = new Intent();
									intent.setClass(activity, PhotoSelectActivity.class);
									intent.putExtra("leftText", "最近照片");
									intent.putExtra("pageCount", 1);
									activity.startActivityForResult(intent, 2);
								}
								@Override
								public void denied() {

								}
							});

						}
					}
				},"拍照","从相册选择");
			}
		});
		ll_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user, the row does nothing, as initData leaves the fields alone.
				if (userEntity == null) {
					return;
				}
				Intent intent = new Intent(activity,UpdateInfoActivity.class);
				intent.putExtra("key","nickname");
				intent.putExtra("value",userEntity.getNickname());
				intent.putExtra("title","编辑名字");
				// Request code 1 makes onActivityResult call initData when UpdateInfoActivity
				// returns RESULT_OK after a save.
				startActivityForResult(intent,1);
			}
		});
		ll_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userEntity == null) {
					return;
				}
				List<SelectEntity> list=new ArrayList<>();
				SelectEntity selectEntity1 = new SelectEntity();
				selectEntity1.setId(1);
				selectEntity1.setContent("男");
				list.add(selectEntity1);

				SelectEntity selectEntity2 = new SelectEntity();
				selectEntity2.setId(2);
				selectEntity2.setContent("女");
				list.add(selectEntity2);
				// The dialog gets the current sex code as its selected id, and the chosen id is
				// sent as text; for example, id 2 is sent as "2".
				DialogUtils.createSelectBottom(userEntity.getSex(),null,list,activity, new DialogSelectListener() {
					@Override
					public void select(SelectEntity selectEntity) {
						UserUdp.get().setUserInfo("sex",selectEntity.getId()+"",activity,new HttpCallBack() {
							@Override
							public void onSuccess(Object o) {
								// initData redraws the rows from PhoneApplication's user entity
								// after the server accepts the change.
								initData();
							}

							@Override
							public void onFailure(String msg) {

							}
						});
					}
				});
			}
		});
		tv_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginUdp.get().userQuit(activity, new HttpCallBack() {
					@Override
					public void onSuccess(Object o) {

					}
					@Override
					public void onFailure(String msg) {

					}
				});
			}
		});
		ll_language_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<SelectEntity> list=new ArrayList<>();
				SelectEntity selectEntity1 = new SelectEntity();
				selectEntity1.setId(1);
				selectEntity1.setContent("中文");
				list.add(selectEntity1);

				SelectEntity selectEntity2 = new SelectEntity();
				selectEntity2.setId(2);
				selectEntity2.setContent("English");
				list.add(selectEntity2);

				SelectEntity selectEntity3 = new SelectEntity();
				selectEntity3.setId(3);
				selectEntity3.setContent("ไทย");
				list.add(selectEntity3);
				String language = SpUtil.getString(activity, "locale_language");
				// Stored code en preselects option 2, th preselects option 3, and any other code,
				// including zh, preselects option 1.
				DialogUtils.createSelectBottom(language.equals("en") ? 2 : language.equals("th") ? 3 : 1,null,list,activity, new DialogSelectListener() {
					@Override
					public void select(SelectEntity selectEntity) {
						// Each id maps to a language and country pair for UIUtils.changeLanguage:
						// 1 to zh/CN, 2 to en/US, 3 to th/TH.
						if(selectEntity.getId()==1){
							UIUtils.changeLanguage("zh","CN");
						}else if(selectEntity.getId()==2){
							UIUtils.changeLanguage("en","US");
						}else if(selectEntity.getId()==3){
							UIUtils.changeLanguage("th","TH");
						}
					}
				});
			}
		});

		ll_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,AboutActivity.class);
				startActivity(intent);
			}
		});
		ll_user_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,PrivacyPolicyActivity.class);
				startActivity(intent);
			}
		});
		ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri number = Uri.parse("tel:12345678900");
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, number);
				startActivity(intent);
			}
		});
	}

	//上传头像
	public void setUserInfo(String path){
		// The progress dialog stays up through both the upload and the profile update, and each
		// outcome path below dismisses it.
		AlertDialog dialog = UIUtils.createProgressDialogByText(activity, "文件上传中...");
		PublicUdp.get().UploadFile("10001", path, activity, new FileCallbackInterFace() {
			@Override
			public void success(String url) {
				super.success(url);
				// runOnUiThread posts the dialog text change to the main thread, whatever thread
				// success is called on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtils.setAlertDialogText(dialog,"正在请求数据，请稍等");
					}
				});
				Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					}
				});
				// The uploaded file's URL, not the local path, is what gets saved as
				// profile_photo.
				UserUdp.get().setUserInfo("profile_photo",url,null,new HttpCallBack() {
					@Override
					public void onSuccess(Object o) {
						dialog.dismiss();
						initData();
					}

					@Override
					public void onFailure(String msg) {
						dialog.dismiss();
					}
				});
			}

			@Override
			public void fail(int code, String msg) {
				dialog.dismiss();
				UIUtils.toastByText(msg);
			}
		});
	}

	public void updateLanguage(){
		String language = SpUtil.getString(activity, "locale_language");
		Timber.e("language:"+language);
		// Labels follow the same codes as the language dialog, and any other code shows the same
		// label as zh.
		if(language.equals("zh")){
			tv_language_setting.setText("中文");
		}else if(language.equals("en")){
			tv_language_setting.setText("English");
		}else if(language.equals("th")) {
			tv_language_setting.setText("ไทย");
		}else{
			tv_language_setting.setText("中文");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
		if (resultCode == RESULT_OK) {
			if(requestCode==PhotoSelectUtil.CAMERA_REQUEST_CODE) {
				// tempFile is the file handed to the camera in granted; onCreate restores it if
				// the activity was recreated in the meantime.
				String path = tempFile.getAbsolutePath();
				setUserInfo(path);
			}else if(requestCode==1){
				// Reached after UpdateInfoActivity reports a saved nickname.
				initData();
			}else if(requestCode==2) {
				String[] arrays = data.getStringArrayExtra("imageList");
				// Only the first path is uploaded; an empty array does nothing.
				if (arrays.length > 0) {
					setUserInfo(arrays[0]);
				}
			}
		}
	}
}
