/*
 * Builds each dialog on AlertDialog, shows it at once and reports the user's choice through the
 * listener passed in. Dialogs that replace the layout, the full-screen one and the bottom sheet,
 * call setContentView only after show(), then change the window's background, size and gravity.
 * The update dialog replaces its positive button's handler after show(). It drives a DownloadHttp
 * download, writes the progress into the message and hands the finished file to the package
 * installer through a FileProvider URI. The account list dialog passes the dialog itself to
 * PaymentListAdapter.
 */
package com.raldera.frame.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.adapter.SelectAdapter;
import com.raldera.frame.dialog.entity.SelectEntity;
import com.raldera.listener.DialogDismissListener;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.DialogSelectListener;
import com.raldera.listener.FileDownloadListener;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.http.DownloadHttp;
import com.raldera.okhelpyou.ui.withdraw.WithdrawActivity;
import com.raldera.okhelpyou.ui.withdraw.adapter.PaymentListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用弹窗：确认框、底部选择、版本更新、提现账号列表
 */
public class DialogUtils {

    /**
     * One button: sure() runs when it is pressed.
     */
    public static void createConfirm(Activity activity, String title, String content, String sureText,
                                     final DialogOnClickListener listener) {
        // No negative button is set, so cancel() is never called from this form. Back or an
        // outside touch close the dialog silently.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on its own after this runs.
                        listener.sure();
                    }
                })
                .show();
    }

    /**
     * Two buttons: cancel() or sure(). Leaving the dialog with back calls neither.
     */
    public static void createConfirm(Activity activity, int title, int content, int cancelText, int sureText,
                                     final DialogOnClickListener listener) {
        // Same as the String overload, but title, message and both button labels are string
        // resource ids.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.sure();
                    }
                })
                .show();
    }

    /**
     * Shows a full screen dialog holding layout; callers find its views with dialog.findViewById.
     * listener.dismiss() runs when it closes.
     */
    public static AlertDialog createFullScreenAlertDialog(Activity activity, int layout, final DialogDismissListener listener) {
        // The MyDialog theme is passed to the builder, which is where the window's look comes
        // from.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        // Fires for any way the dialog closes: back, dismiss() called by a caller, or the view's
        // own buttons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
        dialog.show();
        // Set after show(), which installs AlertDialog's own layout.
        dialog.setContentView(layout);
        // A transparent window background lets the layout's own background fill the screen with no
        // default frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Set after show(), once the window exists, so both width and height stretch to the
        // screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Bottom list of items; the entry passed to listener has the item's index as its id.
     */
    public static void createSelectBottom(int selectId, Activity activity, DialogSelectListener listener, String... items) {
        // Ids are the 0-based positions. For items "Camera", "Album", the ids are 0 and 1, and a
        // selectId of 1 highlights "Album".
        List<SelectEntity> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            SelectEntity entity = new SelectEntity();
            entity.setId(i);
            entity.setContent(items[i]);
            list.add(entity);
        }
        // A null title means the sheet has no title row.
        createSelectBottom(selectId, null, list, activity, listener);
    }

    /**
     * Bottom list of list's entries, the one with selectId highlighted. A tap closes the sheet and
     * passes the entry to listener. title may be null.
     */
    public static void createSelectBottom(int selectId, String title, List<SelectEntity> list, Activity activity,
                                          final DialogSelectListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        // 15 dp turned into pixels for the current screen density. The title and the cancel row
        // both use this padding.
        int padding = DensityUtil.dip2px(activity, 15);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView tv_title = new TextView(activity);
            tv_title.setText(title);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setPadding(padding, padding, padding, padding);
            tv_title.setBackgroundResource(R.drawable.dialog_white_top_click);
            layout.addView(tv_title);
        }
        // The adapter is told whether a title row sits above the list.
        final SelectAdapter adapter = new SelectAdapter(selectId, title == null, list, activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before listener runs, so the listener can open another dialog
                // freely.
                dialog.dismiss();
                // Hands over the SelectEntity at the tapped position, not just the index.
                listener.select(adapter.getItem(position));
            }
        });
        layout.addView(listView);
        TextView tv_cancel = new TextView(activity);
        tv_cancel.setText(R.string.cancel);
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setPadding(padding, padding, padding, padding);
        tv_cancel.setBackgroundResource(R.drawable.list_click);
        // The cancel row spans the full width, with an 8 dp gap above it that sets it apart from
        // the list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(activity, 8);
        tv_cancel.setLayoutParams(params);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(tv_cancel);
        // Unlike the progress dialog, an outside touch closes this sheet without calling listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Set after show(), which installs AlertDialog's own layout.
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom of the screen. With WRAP_CONTENT height, the sheet
        // grows upward only as far as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * New version notice. Update downloads the APK (progress shown in the dialog) and opens the
     * installer. With isRenewal 1 the update is forced: no skip button, and the dialog cannot be
     * closed.
     */
    public static void versionUpgrades(int isRenewal, final String content, final String url, final Activity activity) {
        // Only the value 1 forces the update. Any other value, e.g. 0 or 2, gives the optional
        // dialog.
        final boolean forced = isRenewal == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tip)
                .setMessage(content)
                .setPositiveButton(R.string.sure, null);
        if (!forced) {
            // The cancel button has a null listener, so a press just closes the dialog.
            builder.setNegativeButton(R.string.cancel, null);
        }
        final AlertDialog dialog = builder.create();
        // When forced, not cancelable, so back does nothing either.
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // getButton returns the button only once the dialog has been shown, which is why this
        // comes after show().
        final Button sure = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Set after show() so a press does not close the dialog while downloading.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the download ends, so repeated taps cannot start parallel
                // downloads.
                sure.setEnabled(false);
                dialog.setMessage("0%");
                // The finished file's path comes back in onSuccess.
                DownloadHttp.get().downloadFile(url, 0, new FileDownloadListener() {
                    @Override
                    public void onLoading(int soFarBytes, int totalBytes) {
                        // A total of 0 or less means the size is unknown. The message then keeps
                        // its last percentage.
                        if (totalBytes > 0) {
                            // The long multiply avoids int overflow. For 30,000,000 of 60,000,000
                            // bytes, 30,000,000 × 100 = 3,000,000,000 would overflow an int, but
                            // as a long it gives 3,000,000,000 / 60,000,000 = 50, shown as "50%".
                            dialog.setMessage((int) (soFarBytes * 100L / totalBytes) + "%");
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        // Restores the button and text. A forced dialog stays open with the button
                        // enabled, so a later press downloads again.
                        sure.setEnabled(true);
                        dialog.setMessage(content);
                        if (!forced) {
                            dialog.dismiss();
                        }
                        // Called even when the dialog stays open, which is why it takes the
                        // activity, not the dialog.
                        installApk(activity, path);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The button and text are restored so the user can tap again to retry. The
                        // failure message itself is not shown; the toast gives the network error
                        // string instead.
                        sure.setEnabled(true);
                        dialog.setMessage(content);
                        UIUtils.toastById(R.string.netexc);
                    }
                });
            }
        });
    }

    private static void installApk(Activity activity, String path) {
        // The authority has to match a FileProvider declared in the manifest whose paths cover
        // this file. If not, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, StringUtils.getFileProviderAuthority(), new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * The bound accounts, selectedId ticked. A tap selects the account (activity.updatePay), a
     * swipe deletes it, and the add button opens activity.addBank().
     */
    public static void paymentListDialog(List<PaymentBindEntity> list, long selectedId, final WithdrawActivity activity) {
        // Built before the dialog so it can be the dialog's view. Its adapter is attached only
        // once the dialog exists.
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.提现至)
                .setView(recyclerView)
                .setPositiveButton(R.string.请添加账号, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs after the dialog has closed, as the positive button always closes
                        // it.
                        activity.addBank();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The adapter is created after create() because it is given the dialog it lives in.
        recyclerView.setAdapter(new PaymentListAdapter(activity, list, selectedId, dialog));
        dialog.show();
    }
}
