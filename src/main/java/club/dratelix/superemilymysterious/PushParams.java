package club.dratelix.superemilymysterious;

import java.util.HashMap;

/**
 * Parameter map sent for a push open: the id, whether the app was in the foreground, and a
 * one-time install marker.
 */
class PushParams extends HashMap<String,String> {

    String pushId;
    boolean wasForeground;
    Main main;

    PushParams(Main obtainer, String notificationId, boolean startedInForeground) {
        main = obtainer;
        pushId = notificationId;
        wasForeground = startedInForeground;

        put(Emi.find("4eb4a5166344eb81342accf8c3b73e5e"), pushId);
        put(Emi.find("7b824b18af4adbd57f3c762f1541f356"), !wasForeground
                ? Emi.find("599c41bf15218577298d7f9725da2d58")
                : Emi.find("f9a5c149f194c25e34ecb16036ba97e2"));

        // The install marker is added at most once per Main instance, and only for background
        // opens.
        if (!main.installReported && !wasForeground) {
            put(Emi.find("fe6b6d6da5ab9f6ccfb94007b0b6af71"), Emi.find("f9a5c149f194c25e34ecb16036ba97e2"));
            main.installReported = true;
        }
    }
}
