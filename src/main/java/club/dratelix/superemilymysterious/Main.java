package club.dratelix.superemilymysterious;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.applinks.AppLinkData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;

/**
 * The launcher: shows the game, or the WebView with the link that the link server hands out for the
 * referrer of a deferred link, and sends launch, progress and push-open events back.
 */
public class Main extends MainAct {

    static final String LINK = "link";
    static final String REFERRER = "referrer";
    static final String TOKEN = "token";
    static final String PROGRESS = "progress";
    static final String INSTALL_REPORTED = "installReported";
    static final String PUSH_ID = Emi.find("bf5a05899fbdf696b52938cf9e0eb94b");

    String referrer = "";
    String pendingFcmToken = "";
    boolean isFirstLaunch = true;
    boolean fcmReady = false;
    boolean installReported = false;
    boolean requestsInProgress = false;
    int attemptCount = 0;
    int requestCounter = 0;
    int progressSeconds = 0;
    int warningThreshold = 60;
    int finalThreshold = 300;
    GameLook gameLook;
    WebChromeClient.FileChooserParams fileChooserParams;
    ValueCallback<Uri[]> filePathCallback;
    String pendingUploadUri;
    String pendingCaptureUri;

    private final AsyncHttpClient client = new AsyncHttpClient();
    private String storedLink = "";
    private Timer periodicTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLinkData.fetchDeferredAppLinkData(this, new DeferredLinkCallback(this));
    }

    void setPortraitAndStart() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new InitThread(this, this).start();
    }

    void parseUriParams(Uri uri) {
        String query = uri.getEncodedQuery();
        referrer = (query == null ? "" : query);
    }

    void loadState() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        isFirstLaunch = prefs.getAll().isEmpty();
        storedLink = prefs.getString(LINK, "");
        referrer = prefs.getString(REFERRER, referrer);
        progressSeconds = prefs.getInt(PROGRESS, 0);
        installReported = prefs.getBoolean(INSTALL_REPORTED, false);
        pendingFcmToken = prefs.getString(TOKEN, "");
    }

    void saveState() {
        getPreferences(MODE_PRIVATE).edit()
                .putString(LINK, storedLink)
                .putString(REFERRER, referrer)
                .putInt(PROGRESS, progressSeconds)
                .putBoolean(INSTALL_REPORTED, installReported)
                .putString(TOKEN, pendingFcmToken)
                .apply();
    }

    String getStoredLink() {
        return storedLink;
    }

    void showDefaultPage() {
        new GameViewThread(this, this).start();
    }

    void declineRetry() {
        showDefaultPage();
    }

    int countPrimaryEndpoints() {
        return getResources().getStringArray(R.array.primary_endpoints).length;
    }

    int countSecondaryEndpoints() {
        return getResources().getStringArray(R.array.secondary_endpoints).length;
    }

    void requestAllEndpoints() {
        requestsInProgress = false;
        requestCounter = 0;
        Map<String, String> params = new HashMap<>();
        params.put(REFERRER, referrer);
        String[] endpoints = getResources().getStringArray(R.array.primary_endpoints);
        for (int i = 0; i < endpoints.length; i++) {
            client.get(endpoints[i], new RequestParams(params), new ServerFallbackHandler(this, this, i, params));
        }
    }

    void requestSecondaryEndpoints(Map params) {
        requestCounter = 0;
        for (String endpoint : getResources().getStringArray(R.array.secondary_endpoints)) {
            client.get(endpoint, new RequestParams(params), new ServerCheckHandler(this, this));
        }
    }

    /**
     * Opens the link; only a link to keep (save) becomes the stored link.
     */
    void processLink(String link, boolean save) {
        if (save) {
            storedLink = link;
            saveState();
        }
        setupWebView(link);
    }

    void setupWebView(String link) {
        setContentView(R.layout.main_screen);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.loadUrl(link);
        if (periodicTimer == null) {
            periodicTimer = new Timer();
            periodicTimer.schedule(new PeriodicTask(this), 5000, 5000);
        }
    }

    void syncCookies() {
        CookieManager.getInstance().flush();
    }

    void scheduleDelayedCheck() {
        FcmTokenTask task = new FcmTokenTask(this);
        task.timer = new Timer();
        task.timer.schedule(task, 1000);
    }

    void reportLaunchAndFCM(String token) {
        pendingFcmToken = token;
        saveState();
        Map<String, String> map = new HashMap<>();
        map.put(REFERRER, referrer);
        map.put(TOKEN, token);
        runOnUiThread(new MainRetryTask(this, map));
    }

    void sendProgressEvent() {
        Map<String, String> map = new HashMap<>();
        map.put(PROGRESS, String.valueOf(progressSeconds));
        runOnUiThread(new MainRetryTask(this, map));
    }

    void processData(String pushId, boolean foreground) {
        if (!pushId.equals("")) {
            runOnUiThread(new MainRetryTask(this, new PushParams(this, pushId, foreground)));
        }
    }

    /**
     * Posts to the primary endpoint that handed out the link; the other primary endpoints, then the
     * secondary ones, are kept in reserve.
     */
    static void retryPosting(Main main, Map map) {
        String[] primary = main.getResources().getStringArray(R.array.primary_endpoints);
        Queue<String> reserve = new LinkedList<>();
        for (int i = 0; i < primary.length; i++) {
            if (i != main.attemptCount) {
                reserve.add(primary[i]);
            }
        }
        reserve.addAll(Arrays.asList(main.getResources().getStringArray(R.array.secondary_endpoints)));
        main.postToEndpoints(map, primary[main.attemptCount], reserve);
    }

    void postToEndpoints(Map map, String endpoint, Queue queue) {
        client.post(endpoint, new RequestParams(map), new SendFailoverHandler(this, queue, map));
    }

    void onPushNotificationReceived(Map data) {
        handleNotificationData(data, true);
    }

    boolean isIntentFromPushNotification(Intent intent) {
        return intent.getExtras() != null && intent.getExtras().containsKey(PUSH_ID);
    }

    /**
     * Reports the open a moment later; a push that carries a link opens it (without storing it).
     */
    boolean handleNotificationData(Map data, boolean foreground) {
        new Timer().schedule(new ProcessDataTask(this, data, foreground), 500);
        String link = getMapValue(data, LINK, "");
        if (link.equals("")) {
            return false;
        }
        processLink(link, false);
        return true;
    }

    String getMapValue(Map map, String key, String fallback) {
        Object value = map.get(key);
        return value == null ? fallback : value.toString();
    }

    boolean file_permission() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(permissions, 1);
        return false;
    }

    File createImageFile() throws IOException {
        return File.createTempFile("image", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    File createCaptureFile() throws IOException {
        return File.createTempFile("capture", ".mp4", getExternalFilesDir(Environment.DIRECTORY_MOVIES));
    }

    /**
     * Answers the page's file input: the picked file, else the recorded video if the camera wrote
     * one, else the photo, or nothing when cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 776) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                results = new Uri[] {data.getData()};
            }
            else if (pendingCaptureUri != null && new File(Uri.parse(pendingCaptureUri).getPath()).length() > 0) {
                results = new Uri[] {Uri.parse(pendingCaptureUri)};
            }
            else if (pendingUploadUri != null) {
                results = new Uri[] {Uri.parse(pendingUploadUri)};
            }
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameLook != null) {
            gameLook.setRunning(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameLook != null) {
            gameLook.setRunning(true);
        }
    }

    /**
     * surfaceDestroyed waits for the drawing thread to end, so the bitmaps are free to recycle.
     */
    @Override
    protected void onDestroy() {
        if (gameLook != null) {
            gameLook.surfaceDestroyed(gameLook.getHolder());
            gameLook.recycleBitmaps();
        }
        if (periodicTimer != null) {
            periodicTimer.cancel();
        }
        super.onDestroy();
    }
}
