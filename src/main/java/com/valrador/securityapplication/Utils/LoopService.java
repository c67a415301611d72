/*
 * Runs a repeating pass on a main-looper Handler: onCreate builds both request objects and runs
 * the first pass at once, each pass reposts itself 30 seconds later, and onDestroy removes the
 * pending pass; each pass reads state from the securityUserInfo preferences.
 */
package com.valrador.securityapplication.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valrador.securityapplication.Mode.ChangePosition2;
import com.valrador.securityapplication.Mode.PhoneOnline;

/**
 * 后台轮询：启动时立即执行一次，之后每 30 秒一次。已登录（login 为 true）时上报手机在线，
 * 有最近位置时上传位置。销毁时停止。
 */
public class LoopService extends Service {
    public static final long INTERVAL = 30 * 1000;//轮询间隔（毫秒）
    private Handler handler = new Handler(Looper.getMainLooper());
    private PhoneOnline phoneOnline;
    private ChangePosition2 changePosition2;

    private Runnable loop = new Runnable() {
        @Override
        public void run() {
            SharedPreferences sp = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                // Missing ids fall back to -1, which is sent as is.
                phoneOnline.phoneOnline(sp.getInt("phoneId", -1));
                Location location = getLastLocation(LoopService.this);
                if (location != null) {
                    // Coordinates go as decimal strings from String.valueOf, for example 116.4
                    // becomes "116.4".
                    changePosition2.changePosition(sp.getInt("userId", -1),
                            String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                }
            }
            // Reposted whether or not the user is logged in, so reporting starts on the first pass
            // after login without restarting the service.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        phoneOnline = new PhoneOnline(new PhoneOnline.PhoneOnlineI() {
            @Override
            public void phoneOnline_I(int code, String msg, int data) {
            }
        });
        changePosition2 = new ChangePosition2();
        // Must follow the assignments above, since the first pass uses both objects.
        loop.run();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(loop);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 所有定位方式中最新的最近位置；没有或没有定位权限时为 null。SelectWzActivity 也用它。
     */
    public static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp: a fix at time 2000 replaces one at 1000; an
                // exception ends the scan with the newest fix found so far.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // 用户拒绝了定位权限
        }
        return best;
    }
}
