package club.dratelix.superemilymysterious;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;
import java.util.Queue;

/**
 * Posts data to one endpoint. On failure it moves to the next reserved server, until the queue is
 * empty.
 */
class SendFailoverHandler extends AsyncHttpResponseHandler {

    Main main;
    Queue reservedServers;
    Map data;

    SendFailoverHandler(Main appActivity, Queue queue, Map pushData) {
        main = appActivity;
        reservedServers = queue;
        data = pushData;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Any 2xx status other than 200 counts as a failure, so failover still happens.
        if (statusCode != 200) {
            onFailure(statusCode, headers, responseBody, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // poll() removes the server, so each one is tried at most once. A null result means all
        // have been tried.
        String nextEndpoint = (String)reservedServers.poll();
        if (nextEndpoint != null) {
            main.postToEndpoints(data, nextEndpoint, reservedServers);
        }
    }
}
