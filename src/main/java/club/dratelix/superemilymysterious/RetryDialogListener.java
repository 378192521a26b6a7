package club.dratelix.superemilymysterious;

import android.content.DialogInterface;

/**
 * Maps the retry dialog buttons to actions: negative declines, positive repeats every endpoint
 * request.
 */
class RetryDialogListener implements DialogInterface.OnClickListener {

    ServerCheckHandler handler;

    RetryDialogListener(ServerCheckHandler parent) {
        handler = parent;
    }

    static void handleDialogButton(int which, Main activity) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.declineRetry();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.requestAllEndpoints();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // handler.activity is passed rather than handler.main. Both are set from the constructor
        // arguments.
        handler.main.runOnUiThread(new Main2x1IntTask(which, handler.activity));
    }
}
