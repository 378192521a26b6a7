/*
 * Turns incoming Firebase messages into system notifications and reports new messaging tokens.
 * onMessageReceived takes title, body, image, sound, style and vibration from the data map,
 * falling back to the notification part for title and body. It hands the data to the foreground
 * Main, if any, and puts it into the tap intent. createChannel registers the channel ID the
 * builder posts to; on Android O and later, notifications to an unregistered channel are not
 * shown, so it needs to run before messages arrive. Both message callbacks find the foreground
 * screen through the Semi application's getCurrentActivity.
 */
package club.dratelix.superemilymysterious;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Service extends FirebaseMessagingService {

    /**
     * The same string resource serves as both channel ID and display name; below Android O there
     * are no channels, so nothing happens.
     */
    public static void createChannel(Activity activity) {
        // Create channel to show notifications.
        final String last = activity.getString(R.string.c30f595a69);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel(activity.getString(R.string.c30f595a69), last, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /*
     * Downloads an image from the given URL; returns null on failure.
     * */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        // This is a blocking network call on the caller's thread. Any exception, including a
        // malformed URL, yields null, which then reaches setLargeIcon and bigPicture as a missing
        // image.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // It runs on both the success and failure paths, after the return value is fixed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static final String unusedA = null;
    private static final String unusedB = null;
    private static final String storedValue = Emi.find("936bbe39c6fa7f85546f3adce16aabe3");

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bitmap icon = null;

        // Extract data from message
        Map<String, String> data = message.getData();

        // Load image
        String imageUrl = data.get(Emi.find("9423923130894ba98d6c2ff08fe4e376"));
        // A missing or empty URL uses the bundled drawable, which is also the small icon.
        if (imageUrl == null || imageUrl.equals("")) {
            // Default icon
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.bd30cbb35b);
        } else {
            // Image URL passed
            icon = getBitmapFromUrl(imageUrl);
        }

        // Load title
        String title = data.get(Emi.find("4c0b61b83ffbe9427d4f25c9d71d6ef8"));
        // A data title wins. Without one, a message lacking a notification part is dropped, after
        // the image has already been loaded.
        if (title == null) {
            // Not sent by data, check notification message
            if (message.getNotification() == null) {
                // No notification data sent, well, then return
                return;
            }
            title = message.getNotification().getTitle();
        }
        if (title == null) {
            // Notification message didn't have title too, so use blank
            title = "";
        }

        // Load body
        String body = data.get(Emi.find("7d844a15086a94e81465d8f75f1f8057"));
        // The same fallback applies to the body. A message with a data title but no body and no
        // notification part is still dropped.
        if (body == null) {
            if (message.getNotification() == null) {
                return;
            }
            body = message.getNotification().getBody();
        }
        if (body == null) {
            body = "";
        }

        // Prevent sending empty notifications
        if (title.equals("") && body.equals("")) {
            // This return also comes before the foreground Main is told, so empty messages reach
            // neither the screen nor the tray.
            return;
        }

        // Build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.c30f595a69))
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.bd30cbb35b)
                .setColor(getResources().getColor(R.color.b991d7e6db))
                .setLargeIcon(icon)
                .setAutoCancel(true);

        // Load sound, set it to default if it wasn't supplied or it was impossible to get it
        Integer soundId = 0;
        // A missing value makes parseInt throw, which leaves 0. For example, "2" maps to
        // R.raw.b16e2bab74, while "7" or "x" end as 0 and get the default sound.
        try {
            soundId = Integer.parseInt(data.get(Emi.find("bf311e91abc844ae8805ad3c35b1b62c")));
            if (soundId.equals(1)) {
                soundId = R.raw.cfe4e3b9;
            } else if (soundId.equals(2)) {
                soundId = R.raw.b16e2bab74;
            } else if (soundId.equals(3)) {
                soundId = R.raw.a38210fd;
            } else {
                soundId = 0;
            }
        } catch (Exception e) {
        }

        if (soundId == 0) {
            builder = builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
            String route = Emi.find("7ad0b38bb397d6799af515f72e1845b754f91a8384065e605a18bf5e8d38bbf8");
            String dir = Emi.find("8634a88f91979056f80364ee5e46403a");
            // The URI is joined from a decoded prefix, the package name, a decoded separator and
            // the numeric raw resource ID.
            builder = builder.setSound(Uri.parse(route + getPackageName() + dir + soundId));
        }

        // Set style
        String style = data.get(Emi.find("b0c95ec4a3c560bbf2dbd44920d7411a"));
        // The big picture reuses the large-icon bitmap, so a failed download leaves it empty.
        if (style != null && style.equals(Emi.find("ba16439845ff72a248330c2f72c30ae6"))) {
            // BigPicture
            final NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.bigPicture(icon);
            builder = builder.setStyle(bigPicStyle);
        }

        // Set vibration pattern
        String vibrationPattern = data.get(Emi.find("1324550e793b61e41490c8b35daad090"));
        // Each split part is trimmed before parsing. For example, three parts "0", " 200" and
        // "100" give {0, 200, 100}.
        if (vibrationPattern != null) {
            // Vibration pattern provided
            String[] vibValues = vibrationPattern.split(Emi.find("7e564197199c8f3354da0d033292ebeb"));
            // Every part of the pattern must parse as a long; with one bad entry the notification
            // is shown without vibration.
            long[] vibLong = new long[vibValues.length];
            int i = 0;
            try {
                for (String s : vibValues) {
                    vibLong[i++] = Long.parseLong(s.trim());
                }
                builder.setVibrate(vibLong);
            } catch (NumberFormatException e) {
            }
        }

        // The cast requires the application object to be a Semi. A null current activity fails the
        // instanceof test, so nothing is forwarded.
        Activity activity = ((Semi)getApplicationContext()).getCurrentActivity();
        // Only a Main in the foreground receives the data, on its UI thread.
        if (activity instanceof Main) {
            activity.runOnUiThread(() -> {
                ((Main)activity).onPushNotificationReceived(data);
            });
        }

        Intent intent = new Intent(this, Main.class);
        // Every data entry becomes an extra, so Main can read the payload when the notification is
        // tapped.
        for (Map.Entry<String, String> entry: data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // CLEAR_TOP brings an existing Main forward and finishes the activities above it, instead
        // of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each message overwrites the extras of the
        // same pending intent.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = builder.setContentIntent(resultIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Emi.find("4110b82f0d813ad9b5a3f9df8b6a3bb1"));

        // Construct the new notification object and issue it to the system
        final Notification n = builder.build();
        // The fixed ID 1 makes each new notification replace the previous one rather than add
        // another.
        manager.notify(1, n);
    }

    @Override
    public void onNewToken(String token) {
        // The token is reported only while a Main is the current activity; otherwise this callback
        // does not pass it on.
        Activity activity = ((Semi)getApplicationContext()).getCurrentActivity();
        if (activity instanceof Main) {
            ((Main) activity).reportLaunchAndFCM(token);
        }
    }
}
