/*
 * Sets up process-wide state at launch: it applies a saved locale to the base context and to each
 * new activity, creates thread pools, opens the greenDAO database and loads the first stored user.
 * The heavier setup in initSDK (UDP login, request layer, downloader, crash reporting, default
 * refresh views) runs at launch only when the "initSDK" preference equals 1. initSDK reads the
 * user loaded from the database, so the database must be opened first. onCreate stores the
 * instance in a static field, and other code reads the shared fields through getInstance. The
 * class also keeps a main-thread handler, an id counter and a list of activities that can be
 * finished together.
 */
package com.raldera.okhelpyou;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.raldera.frame.common.MultiLanguageUtils;
import com.raldera.frame.common.SpUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.log.FileLoggingTree;
import com.raldera.okhelpyou.db.entity.MsgEntity;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.greendao.DaoMaster;
import com.raldera.okhelpyou.db.greendao.DaoSession;
import com.raldera.okhelpyou.db.greendao.UserEntityDao;
import com.raldera.okhelpyou.db.greendao.ValueEntityDao;
import com.raldera.okhelpyou.utils.DeviceUuidFactory;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;
import org.solsalin.ClientLog;
import org.solsalin.Config;
import org.solsalin.udp.IMUdp;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

public class PhoneApplication extends MultiDexApplication {

    private static final String TAG = "PhoneApplication";
    /**
     * Passed to Config.setEnv by updateinitserver, so a new value takes effect only when that
     * method runs again.
     */
    public String env = "release";

    private static PhoneApplication application;

    /**
     * Fixed pool of five threads created in onCreate; null before then.
     */
    public static Executor executorMian;

    /**
     * Runs its tasks one at a time in the order they are submitted; created in onCreate.
     */
    public static Executor singleExecutor;

    /**
     * Created in init on the thread that runs onCreate, so runOnUiThread posts to the main looper;
     * it is null until init runs.
     */
    private Handler handler = null;

    public String aboutid_version = null;//应用版本名
    public int nettype = 0;
    /**
     * Starts at 0 on each process start and is not saved, so the first getGuid call returns 1.
     */
    private long guid = 0;
    public int connect = 0;
    public String fileServer;
    public String baseUrl = "http://user.service.example/";
    private String p2pserver;
    private UserEntity userEntity;
    private String mac = "";
    public boolean isVideo = false;
    public int unviewCount = 0;//未查看数量
    /**
     * Filled by addActivity and emptied by destroyActivity.
     */
    public List<Activity> activityList = new ArrayList<>();
    public MsgEntity mediaMsg = null;
    public String regid = "";
    public Activity activity = null;

    /**
     * Returns the instance that onCreate stores.
     */
    public static PhoneApplication getInstance() {

        if (application == null) {
            application = new PhoneApplication();
        }
        return application;
    }

    public int app_localized = 0;

    private DaoSession daoSession;

    private String netState;

    public void onCreate() {
        Log.d(TAG, "onCreate()");
        super.onCreate();
        // Must come before init and initSDK, because initSDK calls getInstance.
        application = this;
        init();
        Timber.plant(new FileLoggingTree());
        ClientLog.get().Logging();
        executorMian = Executors.newFixedThreadPool(5);
        singleExecutor = Executors.newSingleThreadExecutor();
        // Sets the project and environment in Config before initSDK sends any UDP request.
        updateinitserver();

        // The database must be open before the user query on the next lines.
        initDatabase();
        initConfig();
        // limit(1).unique() returns the first stored user row, or null when the table is empty.
        userEntity = getDaoSession().getUserEntityDao().queryBuilder().limit(1).unique();
        // With the default of 0 the SDK setup is skipped at launch; here getInstance() returns
        // this object.
        if (ValueUtils.getPrefsLong("initSDK", 0) == 1) {
            PhoneApplication.getInstance().initSDK();
        }
        registerActivityLifecycleCallbacks(callbacks);

    }

    /**
     * On each activity creation, reapplies the saved locale when both language and country are
     * stored and the activity's current setting differs from them.
     */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            String language =SpUtil.getString(PhoneApplication.this.getApplicationContext(), "locale_language");
            String country = SpUtil.getString(PhoneApplication.this.getApplicationContext(), "locale_country");
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) && !MultiLanguageUtils.isSameWithSetting(activity)) {
                Locale setLocaleLanguage = new Locale(language, country);
                MultiLanguageUtils.changeAppLanguage(activity, setLocaleLanguage, false);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so the saved locale already applies to the application context
        // before onCreate.
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base));
    }

    public void initSDK() {
        //建立连接
        if (userEntity != null) {
            IMUdp.get().udpLogin();
        } else {
            ValueUtils.setPrefsLong("uid", 0);
        }
        Timber.e("请求:initReq");
        // Passes the current user, which is null when no user row was loaded.
        ReqUdp.initReq(PhoneApplication.getInstance().getUserEntity());
        // The file downloader opens connections through OkHttp with a 20-second connect timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new OkHttp3Connection.Creator(builder));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        if (userEntity != null) {
            // The crash report user id is the user_id turned into text.
            CrashReport.setUserId(userEntity.getUser_id() + "");
        }
        defaultRefresh();
    }


    /**
     * Returns the name of the running process whose pid matches this one, or null when none
     * matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void init() {
        fileServer = getResources().getString(R.string.fileServer);
        handler = new Handler();
    }

    public void initDatabase() {
        MigrationHelper.DEBUG = true;
        // The database file is named "okhelpyou-db"; getWritableDb opens or creates it and calls
        // onUpgrade when the schema version has gone up.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this, "okhelpyou-db", null);
        Database db = helper.getWritableDb();
        setDaoSession(new DaoMaster(db).newSession());
    }

    public void updateinitserver() {
        Config.setProject("AT_FANYI");
        Config.setEnv(env);
    }


    public void initConfig() {
        aboutid_version = getVersionName();

    }

    public void runOnUiThread(Runnable r) {
        handler.post(r);
    }

    public void runOnUiThreadDelay(Runnable r, long dely) {
        handler.postDelayed(r, dely);
    }

    /**
     * Uses the external cache when media is mounted or external storage cannot be removed, and the
     * internal cache otherwise, then appends type. For example, type "img" gives "<cache
     * dir>/img". The folder is not created here.
     */
    public static String getCacheDir(Context context, String type) {
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            filePath = context.getExternalCacheDir().getPath();
        } else {
            filePath = context.getCacheDir().getPath();
        }
        filePath = filePath + File.separator + type;
        return filePath;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Pre-increment, so successive calls return 1, 2, 3 and so on.
     */
    public long getGuid() {
        return ++guid;
    }

    /**
     * Returns null when the package lookup fails.
     */
    public String getVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getNetState() {
        return netState;
    }

    public void setNetState(String netState) {
        this.netState = netState;
    }

    /**
     * On a schema upgrade only the user and value tables are passed to MigrationHelper for
     * migration to the new schema.
     */
    public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
        public MySQLiteOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MigrationHelper.migrate(db, UserEntityDao.class, ValueEntityDao.class);
        }
    }

    /**
     * Sets the global creators that SmartRefreshLayout uses for header and footer views in layouts
     * created afterwards.
     */
    public void defaultRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The first color is the header background and the second is its text color.
                layout.setPrimaryColorsId(R.color.main_gray_bg, R.color.text_black_color);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                ClassicsFooter classicsFooter = new ClassicsFooter(context).setDrawableSize(20);
                return classicsFooter;
            }
        });
    }

    public void initX5Environment() {
    }

    /**
     * Reads the device id on the first call and keeps it; if the result is empty, the next call
     * reads it again.
     */
    public String getMac() {
        if (!StringUtils.isNotEmpty(mac)) {

            mac = new DeviceUuidFactory(this).getDeviceUuid();
        }
        return mac;
    }

    public String getP2pserver() {
        return p2pserver;
    }


    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * Keeps the crash report user id in step with the current user; clearing the user sets it to
     * "0".
     */
    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
        if (userEntity != null) {
            CrashReport.setUserId(userEntity.getUser_id() + "");
        } else {
            CrashReport.setUserId("0");
        }
    }

    /**
     * 获取当前本地化语言
     */

    public int getLanguage() {
        // Maps the default locale's language to a code: "zh" gives 0, "en" 1 and "th" 2, and any
        // other language falls back to 0. For example, th_TH returns 2.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            return 0;
        }
        if (language.equals("en")) {
            return 1;
        }
        if (language.equals("th")) {
            return 2;
        }
        return 0;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes each activity not already finishing, then clears the list so it holds no references
     * to them.
     */
    public void destroyActivity() {
        for (Activity ac : activityList) {
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
        activityList.clear();
    }
}
