/*
 * Builds the app's permission prompts as non-cancelable dialogs from inflated layouts.
 * mainPermissionsDialog shows a consent dialog with clickable user-agreement and privacy links. It
 * uses the stored "isPermissions" preference as a small state: 0 when shown, 1 after the first
 * cancel tap, 2 after confirming. permissionsDialog lists the given entities through
 * PermissionAdapter and hands the request to PermissionHelper on confirm. Both dialogs report
 * refusal through the callback's denied().
 */
package com.raldera.frame.permission.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.permission.PermissionAdapter;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.okhelpyou.R;

import java.util.List;

public class PermissionDialog {
    /**
     * Shared instance created lazily by getInstance; the class holds no other state, so every
     * caller gets the same stateless object.
     */
    public static PermissionDialog dialog;

    public static PermissionDialog getInstance() {
        if (dialog == null) {
            dialog = new PermissionDialog();
        }
        return dialog;
    }

    public void mainPermissionsDialog(final FragmentActivity activity, final PermissionInface permission) {
        // This local is also named dialog and shadows the static field, so the click listeners
        // below dismiss this AlertDialog and not the shared instance.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_main_permissions, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvSure = inflate.findViewById(R.id.tv_sure);
        TextView tvPrivacyPolicy = inflate.findViewById(R.id.tv_privacy_policy);
        LinearLayout llFileInfo = inflate.findViewById(R.id.ll_file_info);
        LinearLayout llMacInfo = inflate.findViewById(R.id.ll_mac_info);

        tvTitle.setText(activity.getText(R.string.thank_download));
        // The app name comes from the library module's resources, followed by a full-width
        // exclamation mark.
        tvTitle.append(activity.getText(com.callavio.library.R.string.app_name) + "！");
        tvPrivacyPolicy.append(activity.getText(R.string.permission_privacy_info_1));
        // Each link is a span that opens its URL string, and the two are joined by the literal
        // separators appended between them.
        tvPrivacyPolicy.append(ClickableSpanUtils.getCourseSpannable(activity,
                activity.getString(R.string.app_user_agreement, activity.getString(com.callavio.library.R.string.app_name)), activity.getString(R.string.user_agreement_url)));
        tvPrivacyPolicy.append("》、《");
        tvPrivacyPolicy.append(ClickableSpanUtils.getCourseSpannable(activity,
                activity.getString(R.string.app_user_privacy, activity.getString(com.callavio.library.R.string.app_name)), activity.getString(R.string.user_privacy_url)));
        tvPrivacyPolicy.append("》。");
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // Reset on every show, so the two-tap cancel flow below always starts from the first
        // stage.
        ValueUtils.setPrefsLong("isPermissions", 0);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-stage refusal: the first tap (state 0 to 1) only hides the file and MAC info
                // sections and relabels the button. A second tap (state 1) closes the dialog and
                // calls denied().
                if (ValueUtils.getPrefsLong("isPermissions", 0) == 0) {
                    ValueUtils.setPrefsLong("isPermissions", 1);
                    llFileInfo.setVisibility(View.GONE);
                    llMacInfo.setVisibility(View.GONE);
                    tvCancel.setText(R.string.no_agree);
                } else {
                    dialog.dismiss();
                    permission.denied();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then asks the system for READ_PHONE_STATE; granted() follows
                // whatever the answer.
                dialog.dismiss();
                PermissionHelper.getInstance().applyMainPermission(activity, permission);
                // Written after the request is started; 2 marks that the user confirmed.
                ValueUtils.setPrefsLong("isPermissions", 2);
            }
        });

        // With both off, neither the back key nor an outside tap closes the dialog, so only the
        // two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Called after show(), so the inflated view replaces the alert layout that show()
        // installs.
        dialog.setContentView(inflate);//为dialog设置view
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
        // Full screen width, height fitting the content; the transparent background above lets the
        // layout draw its own shape.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高
    }

    /**
     * functions feeds both the list and the later request; permissions is passed through unchanged
     * to applyPermission.
     */
    public void permissionsDialog(final List<PermissonEntity> functions, final FragmentActivity activity, final PermissionInface permission, String... permissions) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_permissions, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        ListView lvList = inflate.findViewById(R.id.lv_list);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvSure = inflate.findViewById(R.id.tv_sure);

        tvTitle.setText(activity.getString(com.callavio.library.R.string.app_name) + activity.getString(R.string.need_permission));
        lvList.setAdapter(new PermissionAdapter(activity, functions));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                permission.denied();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the main dialog, the request is started before the dialog is dismissed.
                PermissionHelper.getInstance().applyPermission(functions, activity, permission, permissions);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(inflate);//为dialog设置view
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高
    }
}
