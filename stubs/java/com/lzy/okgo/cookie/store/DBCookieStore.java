// Replacement for OkGo's DBCookieStore: keeps cookies in the app's own SharedPreferences (one entry
// per domain, path and name) and drops the expired ones.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final SharedPreferences prefs;

    public DBCookieStore(Context context) {
        // Cookies are kept in SharedPreferences here, while OkGo's DBCookieStore keeps them in its
        // own SQLite database.
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public void save(List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            String key = c.domain() + c.path() + "|" + c.name();
            if (c.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, c.toString());
            }
        }
        editor.apply();
    }

    public List<Cookie> load(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // 键以 域名+路径 开头，用它还原 cookie
            String key = e.getKey();
            Cookie c = Cookie.parse(HttpUrl.get("http://" + key.substring(0, key.indexOf('|'))), (String) e.getValue());
            if (c == null || c.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else if (c.matches(url)) {
                list.add(c);
            }
        }
        editor.apply();
        return list;
    }
}
