/*
 * Application class that holds the process-wide instance and a main-thread Handler, and starts the
 * app's libraries in onCreate. The constructor stores the instance, so getInstance, used by
 * AccountManager and CachePaths, returns it once the framework has created the application.
 * markAppStopped clears the running flag that onCreate sets last.
 */
package com.lorlenex.seedmall;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meiqia.meiqiasdk.f.e_2;
import com.lorlenex.seedmall.constant.Constants;
import com.lorlenex.seedmall.controller.BaseController;
import com.lorlenex.seedmall.log.PrefsStore;
import com.lorlenex.seedmall.ui.activity.StartActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    public static Handler mainHandler;
    private static MyApplication instance = null;

    public MyApplication() {
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initCloud() {

        // Initializes AVOSCloud with the app id and key, enables crash reporting, then subscribes
        // to three push channels that open StartActivity.
        AVOSCloud.initialize(instance, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        AVAnalytics.enableCrashReport(instance, true);
        subscribePush();

    }

    private static void subscribePush() {
        PushService.setDefaultPushCallback(instance, StartActivity.class);
        PushService.subscribe(instance, "public", StartActivity.class);
        PushService.subscribe(instance, "private", StartActivity.class);
        PushService.subscribe(instance, "protected", StartActivity.class);
    }

    public void markAppStopped() {
        com.meiqia.core.a_2.a(instance).a();
        PrefsStore.getInstance().putValue("app_has_runing", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mainHandler = new Handler(Looper.getMainLooper());

        BaseController.init(instance);

        Fresco.initialize(this);

        // Makes seedmall.realm the default Realm file, so later default Realm lookups open it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).name("seedmall.realm").build());

        e_2.a(this, Constants.MEIQIA_KEY, new com.meiqia.meiqiasdk.e.a_2(), new com.meiqia.core.d.h() {
            @Override
            public void a(int code, String message) {

            }

            @Override
            public void a(String s) {

            }
        });

        initCloud();

        // Set only after every initializer above has returned, so the flag becomes true only once
        // startup has finished.
        PrefsStore.getInstance().putValue("app_has_runing", true);

    }
}
