/*
 * Sets up process-wide services for the app. attachBaseContext installs a crash handler that logs
 * the whole cause chain and then passes the throwable on. onCreate stores the instance for
 * getInstance, configures OkGo's shared OkHttp client, initialises RongIM with FCM push,
 * configures LiveEventBus, and finally starts LoopService. getInstance returns null until onCreate
 * has run.
 */
package com.valrador.securityapplication;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrador.securityapplication.Utils.LoopService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends Application {
    /**
     * Set in onCreate and returned by getInstance.
     */
    private static MyApp app;
    private Intent intent;
    /**
     * The handler that was in place before this app's own, kept so the crash handler can pass the
     * throwable on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static MyApp getInstance() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the handler also catches crashes during the
        // setup in onCreate.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initOkgo();
        im();
        LiveEventBus.config()
                .lifecycleObserverAlwaysActive(true)
                .autoClear(false);
        // The service is started last, after OkGo and RongIM have been set up.
        intent = new Intent(MyApp.this, LoopService.class);
        startService(intent);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    private void initOkgo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Read and connect limits are 60 s each; the write limit is 600 s, ten times as long.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(600000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        //使用数据库保持cookie，如果cookie不过期，则一直有效
        //设置cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");

        // Responses are never cached, and OkGo retries a failing request up to 10 more times
        // before reporting failure.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())                  //创建OkHttpClient传入
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(10);
    }

    /**
     * Writes the throwable and each of its causes into one string and logs it under the tag
     * "cause"; the loop ends when getCause() returns null. Then the handler that was in place
     * before (the system's, which ends the process) gets the throwable.
     */
    public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The original throwable is kept because the loop below moves e down the cause chain
            // until it is null.
            Throwable thrown = e;
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            while (e != null) {
                e.printStackTrace(printWriter);
                e = e.getCause();
            }
            Log.e("cause", stringWriter.toString());
            printWriter.close();
            // defaultHandler is null only if no handler was set when attachBaseContext ran.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, thrown);
            }
        }
    }

    private void im() {
        // Push is configured before RongIM.init, so FCM is already enabled when the SDK starts.
        PushConfig config = new PushConfig.Builder()
                .enableFCM(true)
                .build();
        RongPushClient.setPushConfig(config);

        //初始化 SDK，传入 App Key 即可。
        RongIM.init(this, "YOUR_RONGCLOUD_APP_KEY");

    }
}
