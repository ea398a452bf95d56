/*
 * Process-wide application object. On creation it starts the image, push, share and analytics
 * libraries and stores the application context, a main-thread Handler and the thread id in static
 * fields. It also restores two separate user copies from storage. `user` is mirrored to
 * StringPreferences and drives `loggedIn`. `currentUser` is mirrored, together with the token, in
 * TokenStore. `setUser` and `saveUser` each update only one copy, while `logout` clears both.
 * Other code reaches the object through `getInstance` and the static getters, which return null
 * until `onCreate` has set them.
 */
package com.zentezo.lizhimobileshop.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zentezo.lizhimobileshop.bootstrap.Initializer;
import com.zentezo.lizhimobileshop.model.Category;
import com.zentezo.lizhimobileshop.model.Plugin;
import com.zentezo.lizhimobileshop.model.ServiceConfig;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ShopCartManager;
import com.zentezo.lizhimobileshop.utils.StringPreferences;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MobileApplication extends MultiDexApplication {

    /**
     * Filled by `addActivity`; nothing in this class removes entries, so `finishAllActivities`
     * calls `finish` on every non-null entry ever added.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    private User user;
    private long startTime;
    private TelephonyManager telephonyManager;
    private User currentUser;
    public int status = 1;
    public JSONObject config;
    /**
     * Set from `user` by `setUser` and `onCreate` and cleared by `logout`; it does not follow
     * `currentUser`, so `saveUser` alone leaves it unchanged.
     */
    public boolean loggedIn;
    private List<Category> categories;
    private List<ServiceConfig> serviceConfigs;
    private Map<String, Plugin> plugins;
    private final String tag = this.getClass().getSimpleName();

    /**
     * Assigned near the end of `onCreate`, after `Initializer.init` and the library setup, so any
     * code that runs before that line gets null from `getInstance`.
     */
    private static MobileApplication instance;
    private static Context appContext;
    private static Handler mainHandler;
    private static int mainThreadId;
    DisplayMetrics displayMetrics;
    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.DEBUG = true;
    }

    public MobileApplication() {
    }

    public static MobileApplication getInstance() {
        return instance;
    }
    //极光推送别名设置
    public static synchronized void setPushAlias(String mAlias) {
        String alias = mAlias;
        if (TextUtils.isEmpty(alias)) {
            alias = SpUtils.getString(MobileApplication.getAppContext(), "device_token", "");
        }

        if (!TextUtils.isEmpty(alias)) {
            // Surrounding whitespace is trimmed before the alias is registered, so " abc " and
            // "abc" register the same alias.
            JPushInterface.setAlias(getAppContext(), alias.trim(), new TagAliasCallback() {

                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    switch (code) {
                        default:
                            break;
                    }
                }
            });
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Fills `currentUser` from TokenStore, the same store `saveUser` writes, and logs the user
     * when one is found.
     */
    private void loadCurrentUser() {
        currentUser = TokenStore.getUser(this);
        if(currentUser != null) {
            Log.e(tag, currentUser.toString());
        }
    }

    public void addActivity(Activity activity) {
        this.activities.add(activity);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection after the framework's own low-memory handling has run.
        System.gc();
    }

    /**
     * A non-null user is written to StringPreferences under "user" and marks the app logged in. A
     * null user only clears the flag and leaves the stored preference as it was.
     */
    public void setUser(User user) {
        this.user = user;
        if(this.user != null) {
            StringPreferences.put(this.getApplicationContext(), "user", this.user);
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    /**
     * Updates only `currentUser` and TokenStore; callers that also need `loggedIn` or the `user`
     * field set must call `setUser` as well.
     */
    public void saveUser(User user, String token) {
        currentUser = user;
        TokenStore.saveUser(this, user);
        TokenStore.saveToken(this, token);
    }

    public void setServiceConfigs(List<ServiceConfig> serviceConfigs) {
        this.serviceConfigs = serviceConfigs;
    }

    public void setPlugins(Map<String, Plugin> plugins) {
        this.plugins = plugins;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before `onCreate`, so classes in secondary dex files can be loaded by the time
        // `onCreate` starts.
        MultiDex.install(this);
    }

    public List<ServiceConfig> getServiceConfigs() {
        return serviceConfigs;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * This clears the in-memory user state, all StringPreferences and the TokenStore user; the
     * app's API token is kept.
     */
    public void logout() {
        user = null;
        currentUser = null;
        loggedIn = false;
        StringPreferences.clear(this.getApplicationContext());
        TokenStore.saveUser(this, null);
    }

    public List<Category> getCategories() {
        return categories;
    }

    public long getStartTime() {
        return startTime;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * The value returned is the token stored by saveUser, read back through TokenStore. (Named
     * getToken: Context has its own int getDeviceId() since API 34.)
     */
    public String getToken() {
        return TokenStore.getToken(this);
    }

    public void finishAllActivities() {
        // Any exception thrown by `finish` ends the loop, so the activities after it in the list
        // stay open; entries stay in the list either way.
        try {
            for (Activity activtiy : activities) {
                if (activtiy != null) {
                    activtiy.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before `mainHandler`, `appContext` and `instance` are assigned, so code reached
        // from here sees null from the static getters.
        Initializer.init(this.getApplicationContext());
        Fresco.initialize(this);
        // A Handler built without a Looper binds to the calling thread's looper; `onCreate` runs
        // on the main thread, so posts go to the UI thread.
        mainHandler = new Handler();
        appContext = getApplicationContext();
        // Records the main thread's id at the moment `onCreate` runs on it.
        mainThreadId = Process.myTid();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        QueuedWork.isUseThreadPool = false;
        //友盟分享
        UMShareAPI.get(this);

        //友盟统计
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(false);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        Config.DEBUG = true;

        // Restores `currentUser` from TokenStore before the StringPreferences copy below is read
        // into `user`.
        loadCurrentUser();

        this.user = StringPreferences.getUser(this.getApplicationContext());
        // A user id that is empty or "-1" counts as logged out, for example "-1" gives false; any
        // other id, such as "42", gives true. `getUser` must return a non-null user here.
        if (SPStringUtils.isEmpty(this.user.getUserID()) || this.user.getUserID().equals("-1")) {
            this.loggedIn = false;
        } else {
            this.loggedIn = true;
        }

        // Published only after both user copies are restored, so callers of `getInstance` never
        // see a half-loaded login state.
        instance = this;

        // Called only for its side effect with the application context; the returned manager is
        // not kept.
        ShopCartManager.getInstance(getApplicationContext());
        PackageManager packageManager = this.getPackageManager();

        // Read once at startup; the value is not refreshed here if the configuration changes
        // later.
        displayMetrics = getResources().getDisplayMetrics();
        this.telephonyManager = (TelephonyManager) this.getApplicationContext()
                .getSystemService(TELEPHONY_SERVICE);
        if (this.telephonyManager != null) {

        }
    }
}
