package club.dratelix.superemilymysterious;

import android.app.AlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Response handler for one secondary endpoint. Only the first successful response is used.
 */
class ServerCheckHandler extends AsyncHttpResponseHandler {

    Main activity;
    Main main;

    ServerCheckHandler(Main appActivity, Main source) {
        main = appActivity;
        activity = source;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only status 200 is treated as success. Other statuses go to onFailure and count against
        // the endpoint total.
        if (statusCode == 200) {
            String savedLink = new String(responseBody);
            // Several requests run in parallel. requestsInProgress makes sure only the first 200
            // response is processed.
            if (!activity.requestsInProgress) {
                activity.requestsInProgress = true;
                // Resets attemptCount to 0, whereas the primary handler stores its server index
                // here.
                main.attemptCount = 0;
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
        // The dialog appears only when the counter exactly equals the number of secondary
        // endpoints, so it shows once after the last failure.
        activity.requestCounter++;
        if (activity.requestCounter == main.countSecondaryEndpoints()) {
            RetryDialogListener listener = new RetryDialogListener(this);
            new AlertDialog.Builder(activity)
                    .setTitle(Emi.find("217738281f3bca1932f13eaa61e5b4b7"))
                    .setMessage(Emi.find("3f36e373b9eaf08bd6df4471a91872cb1422d6595c0a67a751fea334c78a5549063374e4fad9c6602010203056a18677"))
                    .setNegativeButton(Emi.find("2ddfe174a6391059abe5ced5131a8b82"), listener)
                    .setPositiveButton(Emi.find("37bb12732690e4005838b63998b22bd9"), listener)
                    .setCancelable(false)
                    .show();
        }
    }
}
