package club.dratelix.superemilymysterious;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

/**
 * Response handler for one primary endpoint. It records which server answered first.
 */
class ServerFallbackHandler extends AsyncHttpResponseHandler {

    Main activity;
    Map params;
    Main main;
    int serverIndex;

    ServerFallbackHandler(Main appActivity, Main source, int startingIndex, Map requestArgs) {
        main = appActivity;
        activity = source;
        serverIndex = startingIndex;
        params = requestArgs;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (statusCode == 200) {
            String savedLink = new String(responseBody);
            if (!activity.requestsInProgress) {
                activity.requestsInProgress = true;
                // Stores the index of the responding server. For example, if server 2 answers
                // first, attemptCount becomes 2.
                main.attemptCount = serverIndex;
                activity.processLink(savedLink, true);
                main.scheduleDelayedCheck();
            }
        }
        else {
            onFailure(statusCode, headers, responseBody, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The counter is shared with the secondary handlers. Falling back only when it equals the
        // primary endpoint count depends on it being reset beforehand.
        activity.requestCounter++;
        if (activity.requestCounter == main.countPrimaryEndpoints()) {
            // Secondary endpoints are requested on the UI thread once every primary endpoint has
            // failed.
            main.runOnUiThread(new Main3MapTask(this, params));
        }
    }

    public static void dispatchParams(ServerFallbackHandler self, Map params) {
        self.main.requestSecondaryEndpoints(params);
    }
}
