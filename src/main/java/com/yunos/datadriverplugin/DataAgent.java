package com.yunos.datadriverplugin;

import android.content.Context;

import com.yunos.datadriver.YunosPlugin;
import com.yunos.datadriverplugin.security.AuthConfig;
import com.yunos.datadriverplugin.config.UploadConfig;
import com.yunos.datadriverplugin.uploader.EventRequestHelper;
import com.yunos.datadriverplugin.uploader.UploadScheduler;
import com.yunos.datadriverplugin.datasinker.DataSinker;
import com.yunos.datadriverplugin.tracelesslogger.ConnectionMonitor;
import com.yunos.datadriverplugin.tracelesslogger.DataCollector;
import com.yunos.datadriverplugin.tracelesslogger.LocationTracker;
import com.yunos.datadriverplugin.tracelesslogger.NetworkMonitor;
import com.yunos.datadriverplugin.tracelesslogger.ScanMonitor;
import com.yunos.datadriverplugin.tracelesslogger.SignalMonitor;
import com.yunos.datadriverplugin.uploader.tracker.UploadTracker;
import com.yunos.datadriverplugin.eventlogger.TrackerManager;
import com.yunos.datadriverplugin.util.PrefManager;
import com.yunos.datadriverplugin.util.PrefUtils;
import com.yunos.datadriverplugin.util.StringHelper;
import com.yunos.plugins.datadriver.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for the host app. Calls below go to shared instances, so one DataAgent per process
 * is expected.
 */
public final class DataAgent {
    private static final String TAG = "plugin_DataAgent";
    public static final String PLUGIN_PKG_NAME = "com.yunos.plugins.datadriver";

    private boolean mInitialize = false;
    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a reference to an object that is not fully constructed.
     */
    private static volatile DataAgent mInstance;

    private DataAgent() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static DataAgent getInstance() {
        if (mInstance == null) {
            synchronized (DataAgent.class) {
                if (mInstance == null) {
                    mInstance = new DataAgent();
                }
            }
        }
        return mInstance;
    }

    // Hides secret values in log output.
    private static String mask(String value) {
        // Only reports whether a value is present. Null and "" give "<empty>" and anything else
        // gives "***", so neither content nor length reaches the log.
        return (value == null || value.isEmpty()) ? "<empty>" : "***";
    }

    /**
     * Runs at most once through to the end: it is synchronized and guarded by mInitialize, so
     * later calls only log and return.
     */
    private synchronized void initPlugin(Context context) {
        if (mInitialize) {
            PluginLog.debug(TAG, "initPlugin() datadriver already init");
            return;
        }
        PluginLog.debug(TAG, "initPlugin new version");
        // loadConfig must run before the getters below are read, since the keys come from it.
        AuthConfig authConfig = AuthConfig.getInstance();
        authConfig.loadConfig(context);

        String publicKey = authConfig.getPublicKey();
        String dbKey = authConfig.getDbKey();
        String lbs_key = authConfig.getLbsKey();
        String lbs_secret = authConfig.getLbsSecret();

        PluginLog.debug(TAG, "initPlugin() publicKey=" + publicKey + ",dbKey = " + mask(dbKey) + ",dbKey = " + mask(dbKey)
                + ",lbsKey = " + mask(lbs_key) + ",lbsSecret = " + mask(lbs_secret));

        // R.string.app_name belongs to the plugin package, so plugin resources are read through
        // the plugin context, not the caller's.
        Context pluginContext = YunosPlugin.getPluginContext(context, PLUGIN_PKG_NAME);
        PluginLog.info(TAG, "initPlugin() pluginPkgName=" + PLUGIN_PKG_NAME + ",app_name = "
                + pluginContext.getResources().getString(R.string.app_name));
        PluginLog.info(TAG, "initPlugin() pluginContext.getPackageName()=" + pluginContext.getPackageName()
                + " context.getPackageName=" + context.getPackageName());

        // Gets the dbKey read above and runs before any monitor or uploader is started.
        DataSinker.getInstance().init(context, dbKey);

        EventRequestHelper.getInstance().init(context);

        // Only IOException is caught here. It is logged and init goes on; any other exception
        // leaves mInitialize false, so the next call starts again from the top.
        try {
            UploadConfig.getInstance().init(context, publicKey);
        } catch (IOException e) {
            PluginLog.debug(TAG, "initPlugin() SchemaCache init failed", e);
            e.printStackTrace();
        }

        DataCollector.getInstance().init(context);
        DataCollector.getInstance().collect(context);
        DataCollector.getInstance().start();

        // Set up with the plugin context before the monitors and scheduler start.
        PrefManager.getInstance().init(pluginContext);

        // These monitors start only when the collectSysInfo pref is true, and a missing pref
        // counts as false. ConnectionMonitor gets the caller's context; the other three get the
        // plugin context.
        if (PrefUtils.getBoolean(context, "collectSysInfo", false)) {
            ScanMonitor.getInstance().init(pluginContext);
            ScanMonitor.getInstance().start();
            SignalMonitor.getInstance().init(pluginContext);
            SignalMonitor.getInstance().start();
            ConnectionMonitor.getInstance().init(context);
            ConnectionMonitor.getInstance().start();
            NetworkMonitor.getInstance().init(pluginContext);
            NetworkMonitor.getInstance().start();
        }
        // Upload scheduling and tracking start whatever the collection prefs say.
        UploadScheduler.getInstance().init(pluginContext);
        UploadScheduler.getInstance().start();
        UploadTracker.getInstance().init(context);
        UploadTracker.getInstance().start();

        // Location tracking is off unless collectLocInfo is true. It uses the lbs key and secret
        // read above.
        if (PrefUtils.getBoolean(context, "collectLocInfo", false)) {
            LocationTracker.getInstance().init(pluginContext, lbs_key, lbs_secret);
            LocationTracker.getInstance().start();
        }

        // Set last, so it is true only after every step above has returned.
        mInitialize = true;
    }

    /**
     * setDebug(boolean): 设置log是否打印调试信息
     * @param state true时启用调试log，否则关闭调试log
     */
    public void setDebug(boolean state) {
        PluginLog.setDebug(state);
    }
    
    /**
     * 初始化埋点插件。
     * @param context
     * @param trackId 追踪id，用于后台数据收集跟踪
     * @param cuid 终端id，可以是imei或其他唯一id
     * @param authKey 授权码（未使用）
     * @return
     */
    public synchronized boolean init(Context context, String trackId, String cuid, String authKey) {
        // This overload only creates the tracker and does not call initPlugin. A null context or a
        // blank cuid or trackId returns false.
        PluginLog.info(TAG, "init pkgName=" + cuid);
        if (context == null || StringHelper.isBlankValue(cuid) || StringHelper.isBlankValue(trackId)) {
            PluginLog.error(TAG, "context|pkgName|appKey is null");
            return false;
        }

        // A null tracker counts as failure.
        if (TrackerManager.getInstance().createTracker(context, cuid, trackId) == null) {
            PluginLog.error(TAG, "create tracker failed");
            return false;
        }

        return true;
    }

    /**
     * 自动获取包名
     * @param context
     * @param trackId 追踪id，用于后台数据收集跟踪
     * @return
     */
    public synchronized boolean init(Context context, String trackId, HashMap<String, String> idMapping) {
        // The context's package name takes the place cuid has in the overload above. A blank
        // package name fails the same way as a blank trackId.
        if (context == null || StringHelper.isBlankValue(context.getPackageName()) || StringHelper.isBlankValue(trackId)) {
            PluginLog.error(TAG, "context|pkgName|appKey is null");
            return false;
        }
        String pkgName = context.getPackageName();
        PluginLog.info(TAG, "init pkgName=" + pkgName);

        if (TrackerManager.getInstance().createTracker(context, pkgName, trackId) == null) {
            PluginLog.error(TAG, "create tracker failed");
            return false;
        }

        // Runs only after the tracker was created. Repeat calls skip the work through mInitialize.
        initPlugin(context);

        return true;
    }

    /**
     * 自动获取包名，同时设置debug模式
     * @param context
     * @param trackId 追踪id，用于后台数据收集跟踪
     * @param cuid 终端id，可以是imei或其他唯一id
     * @return
     */
    public synchronized boolean init(Context context, String trackId, String cuid, HashMap<String, String> idMapping, boolean isDebug) {
        // Same checks as the overload above; cuid is not checked here and goes to the tracker as
        // given.
        if (context == null || StringHelper.isBlankValue(context.getPackageName()) || StringHelper.isBlankValue(trackId)) {
            PluginLog.error(TAG, "context|pkgName|appKey is null");
            return false;
        }
        String pkgName = context.getPackageName();
        // Debug output is switched before the log lines that follow in this call.
        PluginLog.setDebug(isDebug);
        PluginLog.info(TAG, "init pkgName=" + pkgName);

        if (TrackerManager.getInstance().createTracker(context, pkgName, trackId, cuid) == null) {
            PluginLog.error(TAG, "create tracker failed");
            return false;
        }

        initPlugin(context);
        return true;
    }

    public synchronized void setToken(Context context, String token) {
        // Only logs whether a token is present; the token is not stored.
        PluginLog.debug(TAG, "setToken token = " + mask(token));
    }

    public void setDeviceId(String cuid){
        TrackerManager.getInstance().setDeviceId(cuid);
    }

    public void setLoginUserID(String trackId,String name){
        TrackerManager.getInstance().setLoginUserId(trackId,name);
    }

    public void setLoginUserName(String trackId,String nick){
        TrackerManager.getInstance().setLoginUserNick(trackId,nick);
    }

    public void loginOut(String trackId){
        // Logging out clears the name first, then the ID, each by setting it to "".
        setLoginUserName(trackId,"");
        setLoginUserID(trackId,"");
    }

    /**
     * 打开页面
     *  @param trackId 追踪id，用于后台数据收集跟踪
     * @param pageName 页面名称【统计打开新页面数据】
     * @param  map 附加数据，key/value为字符串
     * @return true/false成功返回true
     */
    public boolean enterPage(String trackId, String pageName, Map<String, String> map) {
        return TrackerManager.getInstance().enterPage(trackId, pageName, map);
    }

    /**
     * 离开页面
     *  @param trackId 追踪id，用于后台数据收集跟踪
     * @param pageName 页面名称【统计打开新页面数据】
     * @param  map 附加数据，key/value为字符串
     * @return true/false成功返回true
     */
    public boolean leavePage(String trackId, String pageName, Map<String, String> map) {
        return TrackerManager.getInstance().leavePage(trackId, pageName, map);
    }
    /**
     * 发送自定义事件
     *  @param trackId 追踪id，用于后台数据收集跟踪
     * @param eventId 自定义事件id
     * @param  label 自定义事件名称【事件标志】
     * @param attr 附加数据，key/value为字符串
     * @return true/false成功返回true
     */
    public boolean commitEvent(String trackId,String eventId,String label,Map<String,String> attr){
        return TrackerManager.getInstance().commitEvent(trackId,eventId,label,attr);
    }

    /**
     * 控件点击事件
     *  @param trackId 追踪id，用于后台数据收集跟踪
     * @param eventId 自定义事件id
     * @param  label 自定义事件名称【事件标志】
     * @param attr 附加数据，key/value为字符串
     * @return true/false成功返回true
     */
    public boolean ctrlClicked(String trackId,String eventId,String label,Map<String,String> attr){
        return TrackerManager.getInstance().ctrlClicked(trackId,eventId,label,attr);
    }

    /**
     * 发送事件
     *  @param trackId 追踪id，用于后台数据收集跟踪
     * @return 结果字符串
     */
    public String sendEvent(String trackId){
        return TrackerManager.getInstance().sendEvent(trackId);
    }
    /**
     * 退出时执行，资源释放
     */
    public void exit() {
        // mInitialize is not reset here, so a later init call will not run initPlugin again.
        DataCollector.getInstance().stop();
        ScanMonitor.getInstance().stop();
    }
}
