package com.valrador.securityapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tests' shared setup: the host's part that Robolectric skips. It starts the backend stand-in
 * in its own process once (when nothing answers on 443), creates Picasso's manifest provider, grants
 * the permissions a user grants at the login screen and gives the device a location, geocoder
 * answers and its network (see ONLINE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceGeocoder.class)
public abstract class AppTestBase {
    public static final double LAT = 22.5431, LNG = 114.0579;
    public static final String ADDRESS = "深圳市福田区测试路1号";
    // the tests' own line to the backend, outside the device's network
    private static final OkHttpClient http = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
    private static Process backend;
    private static long lastPhoneNumber, lastPick;
    private static int photos;

    /**
     * The device's network. The manifest targets SDK 34 without cleartext traffic, so the device
     * refuses plain http; OkHttp on this host does not ask the device's policy, so the network
     * refuses it here. OFFLINE refuses every connection. Each client keeps the one of its making.
     */
    static final ProxySelector ONLINE = network(false), OFFLINE = network(true);
    public static volatile Thread geocoderThread;

    static ProxySelector network(boolean offline) {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(offline || "http".equals(uri.getScheme())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        };
    }

    /** Requests the app makes from now on find no network, or find it again. */
    public static void offline(boolean off) {
        ProxySelector.setDefault(off ? OFFLINE : ONLINE);
    }

    /** What reaches the threads' last handler from now on: what ends the app on a device. */
    public static List<Throwable> crashes() {
        List<Throwable> out = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> out.add(e));
        return out;
    }

    @After
    public void networkBack() {
        offline(false);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        offline(false);
        if (backend != null || answers()) {
            return;
        }
        ProcessBuilder pb = new ProcessBuilder(
                System.getProperty("java.home") + "/bin/java",
                "-Dbackend.keystore=" + System.getProperty("backend.keystore"),
                "-cp", System.getProperty("backend.classpath"), "backend.BackendServer");
        pb.redirectErrorStream(true).redirectOutput(new File("target/backend.log"));
        backend = pb.start();
        final Process started = backend;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
        assertTrue("backend stand-in did not start, see target/backend.log", answers());
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Before
    public void hostSetup() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The device's geocoder: every point is found at one street address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            geocoderThread = Thread.currentThread();
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, ADDRESS);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** Runs the main looper until the condition holds; network replies arrive from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Posts to the backend stand-in (its API or its admin requests) and gives back its reply. */
    public static JsonObject post(String path, Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url("http://app.backend.example/" + path)
                .post(RequestBody.create(Urls.JSON, new Gson().toJson(map))).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last SMS code the backend made for the phone, or null. */
    public static String smsCode(String tel) {
        JsonObject reply = post("admin/smsCode", "tel", tel);
        return reply.get("code").getAsInt() == 200 ? reply.get("data").getAsString() : null;
    }

    /** A phone number no earlier call in the run gave (one backend serves the whole run). */
    public static String newPhoneNumber() {
        lastPhoneNumber = Math.max(lastPhoneNumber + 1, System.currentTimeMillis() % 100000000L);
        return "139" + String.format("%08d", lastPhoneNumber);
    }

    /** Registers a user straight at the backend; gives its id. */
    public static int registerUser(String tel, String password, int type) {
        post("api/guard/getphoneCode", "tel", tel, "region", "+86");
        post("api/user/register", "region", "+86", "tel", tel, "password", password, "code", smsCode(tel),
                "type", type, "familyCode", "");
        return userIdOf(tel, password);
    }

    /** Logs in straight at the backend; gives the user id. */
    public static int userIdOf(String tel, String password) {
        post("api/guard/getphoneCode", "tel", tel, "region", "+86");
        return post("api/user/login", "tel", tel, "password", password, "code", smsCode(tel))
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** A newly registered user of the type, stored as logged in; gives its id. */
    public static int newUser(int type) {
        int id = registerUser(newPhoneNumber(), "123456", type);
        loggedIn(id, "u" + id, id);
        return id;
    }

    /** The backend's stored record of the user. */
    public static JsonObject user(int id) {
        return post("admin/user", "id", id).getAsJsonObject("data");
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
    }

    /** Stores what LoginActivity stores after a login. */
    public static void loggedIn(int userId, String imId, int phoneId) {
        prefs().edit().putBoolean("login", true).putInt("userId", userId).putString("imId", imId)
                .putInt("phoneId", phoneId).commit();
    }

    public static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        return controller.get();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the app starts a screen; gives that intent. */
    public static Intent waitStarted(String what) {
        Intent[] found = new Intent[1];
        waitFor(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Waits for the next started screen and checks it is this one; gives its intent. */
    public static Intent assertStarted(Class<?> screen) {
        Intent intent = waitStarted(screen.getSimpleName());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the app starts next, checking it is this one. */
    public static <T extends Activity> T open(Class<T> screen) {
        return start(screen, assertStarted(screen));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    public static void waitLoaded() {
        waitFor("loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The activity's screen, once it shows the text. */
    public static View screenShowing(Activity a, String shown) {
        View screen = a.getWindow().getDecorView();
        waitFor(shown, () -> texts(screen).contains(shown));
        return screen;
    }

    /** Row i of the activity's list, laid out. */
    public static View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        waitFor("row " + i, () -> rv.getAdapter().getItemCount() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The IM ids of the chat group the conversation intent opens. */
    public static List<String> members(Intent chat) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : post("api/rongyun/groupGet", "id", chat.getData().getQueryParameter("targetId"))
                .getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("im_id").getAsString());
        }
        return out;
    }

    /** Taps the photo view (the gallery ignores taps within 800 ms) and answers with a new image file; waits for its upload if asked. */
    public static void pickPhoto(Activity form, int id, boolean waitUpload) throws Exception {
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) photos++});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(f.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        ShadowToast.reset();
        Thread.sleep(Math.max(0, lastPick + 850 - System.currentTimeMillis()));
        click(form, id);
        lastPick = System.currentTimeMillis();
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(form.getPackageManager().resolveActivity(req.intent, 0));
        shadowOf(form).receiveResult(req.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        if (waitUpload) {
            waitToast("上传成功");
        }
    }
}
