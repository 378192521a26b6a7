package club.dratelix.superemilymysterious;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;

/**
 * Handles the result of the deferred app-link fetch. Without a target URI the app starts normally;
 * otherwise the link is handled on the UI thread.
 */
class DeferredLinkCallback implements AppLinkData.CompletionHandler {

    Main main;

    DeferredLinkCallback(Main appActivity) {
        main = appActivity;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // appLinkData is null when no deferred link exists, so the null check must come before
        // getTargetUri().
        Uri deepLink = (appLinkData == null ? null : appLinkData.getTargetUri());
        if (deepLink == null) {
            main.setPortraitAndStart();
        }
        else {
            main.runOnUiThread(new Main1UriTask(this, deepLink));
        }
    }

    /**
     * Endpoint requests start only when parsing the URI left a non-empty referrer.
     */
    public static void handleDeferredUri(DeferredLinkCallback self, Uri deepLink) {
        self.main.parseUriParams(deepLink);
        if (!self.main.referrer.equals("")) self.main.requestAllEndpoints();
    }
}
