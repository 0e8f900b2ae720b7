/*
 * Lists a row for each permission that PermissionHelper reports, plus the overlay permission when
 * Settings allows drawing overlays, and offers a footer link to the app's system details page.
 * onCreate builds the RecyclerView, adapter and footer in initView, then wires clicks in
 * initListener, which needs both to exist. The rows themselves come from initData, called in
 * onResume. The list is therefore rebuilt from fresh checks each time the screen comes back to the
 * front, such as after a visit to system settings. The list field is shared with the adapter and
 * refilled in place.
 */
package com.raldera.okhelpyou.ui.setting.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.setting.adapter.SystemPermissionAdminAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemPermissionAdminActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Assigned in initView from the inflated footer rather than through view binding.
     */
    TextView tv_system_setting;
    SystemPermissionAdminAdapter adapter;
    /**
     * Handed to the adapter, then cleared and refilled by initData, so rows never pile up across
     * resumes.
     */
    List<PermissonEntity> list=new ArrayList<>();

    /**
     * initData is left out here because onResume, which runs after onCreate when the screen is
     * shown, calls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission_admin);
        init();
        initView();
        initListener();

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle(R.string.系统权限管理);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        rv_list.setLayoutManager(linearLayoutManager);

        adapter=new SystemPermissionAdminAdapter(activity,list);
        rv_list.setAdapter(adapter);

        // Inflated without a parent and added as the adapter's footer, so the settings link sits
        // below the last row however many rows there are, including none.
        View bottom= LayoutInflater.from(activity).inflate(R.layout.item_permission_bottom,null,false);
        tv_system_setting=bottom.findViewById(R.id.tv_system_setting);
        adapter.addFooterView(bottom);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PermissonEntity item = (PermissonEntity) adapter.getItem(position);
            }
        });

        tv_system_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到应用详情界面
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI scopes the settings action to this app's own package, so the
                // system opens this app's details page.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public void initData() {
        // Clearing first stops repeated calls from onResume from duplicating rows.
        list.clear();

        // Each check adds a row only when it passes, in a fixed order with ids 0 to 6. A failed
        // check simply leaves its row out, so the list may be empty and show only the footer.
        if (PermissionHelper.getInstance().isPermission(PermissionConstants.getLocationInfo(), activity)) {
            PermissonEntity permissonEntity=new PermissonEntity();
            permissonEntity.id=0;
            permissonEntity.title=R.string.位置信息;
            permissonEntity.img=R.drawable.icon_system_permission_location;
            list.add(permissonEntity);


        }

        if (PermissionHelper.getInstance().isPermission(PermissionConstants.getReadContactsInfo(), activity)) {
            PermissonEntity permissonEntity=new PermissonEntity();
            permissonEntity.id=1;
            permissonEntity.title=R.string.读取通讯录;
            permissonEntity.img=R.drawable.icon_system_permission_contacts;
            list.add(permissonEntity);

        }

        if (PermissionHelper.getInstance().isPermission(PermissionConstants.getEditContactsInfo(), activity)) {
            PermissonEntity permissonEntity=new PermissonEntity();
            permissonEntity.id=2;
            permissonEntity.title=R.string.permission_edit_contacts_title;
            permissonEntity.img=R.drawable.icon_system_permission_backups;
            list.add(permissonEntity);

        }

        if (PermissionHelper.getInstance().isPermission(PermissionConstants.getFileInfo(), activity)) {
            PermissonEntity permissonEntity=new PermissonEntity();
            permissonEntity.id=3;
            permissonEntity.title=R.string.存储;
            permissonEntity.img=R.drawable.icon_system_permission_file;
            list.add(permissonEntity);

        }

        if (PermissionHelper.getInstance().isPermission(PermissionConstants.getSoundRecordInfo(), activity)) {
            PermissonEntity permissonEntity=new PermissonEntity();
            permissonEntity.id=4;
            permissonEntity.title=R.string.麦克风;
            permissonEntity.img=R.drawable.icon_system_permission_voice;
            list.add(permissonEntity);

        }

        if (PermissionHelper.getInstance().isPermission(PermissionConstants.getCameraInfo(), activity)) {
            PermissonEntity permissonEntity=new PermissonEntity();
            permissonEntity.id=5;
            permissonEntity.title=R.string.相机;
            permissonEntity.img=R.drawable.icon_system_permission_camera;
            list.add(permissonEntity);

        }

        // Settings.canDrawOverlays exists only from API 23, so below that version the overlay row
        // is never added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0才用的动态权限
            if (Settings.canDrawOverlays(activity)) {
                // 有悬浮窗权限时加入列表
                PermissonEntity permissonEntity=new PermissonEntity();
                permissonEntity.id=6;
                permissonEntity.title=R.string.悬浮窗;
                permissonEntity.img=R.drawable.icon_system_permission_frame;
                list.add(permissonEntity);

            }
        }


        // setList gives the refilled list to the adapter, and notifyDataSetChanged then redraws
        // every row.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks all permissions each time the screen resumes.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
