/*
 * Checks how the app handles pushes under Robolectric. The cases are a tapped push intent that
 * starts Main, a message handed to the service while Main is already shown, which messages get no
 * notification, and when PushParams adds the install marker. Await holds state shared across
 * tests, and reset clears it after each one. deliver builds a fresh HostedService for each message
 * and clears old notifications first. It then reports only the title of the notification posted
 * under id 1.
 */
package club.dratelix.superemilymysterious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.LinkServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static final String PUSH_ID = Emi.find("bf5a05899fbdf696b52938cf9e0eb94b");
    static final String TITLE = Emi.find("4c0b61b83ffbe9427d4f25c9d71d6ef8");
    static final String BODY = Emi.find("7d844a15086a94e81465d8f75f1f8057");
    static final String OPEN_ID = Emi.find("4eb4a5166344eb81342accf8c3b73e5e");
    static final String FOREGROUND = Emi.find("7b824b18af4adbd57f3c762f1541f356");
    static final String INSTALL = Emi.find("fe6b6d6da5ab9f6ccfb94007b0b6af71");
    static final String YES = Emi.find("f9a5c149f194c25e34ecb16036ba97e2");
    static final String NO = Emi.find("599c41bf15218577298d7f9725da2d58");

    /**
     * The host's side of the notification manager: the platform under Robolectric knows no
     * service under the name that Service asks for, so this host answers it with its manager.
     */
    public static class HostedService extends Service {
        @Override
        public Object getSystemService(String name) {
            // Any name the platform answers with null gets the notification manager instead, so
            // the service's lookup always gets a manager back.
            Object service = super.getSystemService(name);
            return service != null ? service : super.getSystemService(NOTIFICATION_SERVICE);
        }
    }

    /**
     * Runs after every test, so a server or Main started through Await in one test does not carry
     * into the next.
     */
    @After
    public void reset() {
        Await.reset();
    }

    /**
     * Reads the arguments as key, value, key, value; data(TITLE, "t") gives {TITLE=t}. An odd
     * count throws on pairs[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** The title of the notification shown for the message, or null when none is shown. */
    private static String deliver(Map<String, String> data, RemoteMessage.Notification part) {
        // A new service for each call, so no state from an earlier delivery is reused.
        HostedService service = Robolectric.buildService(HostedService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // Clears earlier notifications, so a null result below means this message posted nothing
        // under id 1.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(data, part));
        // Gives null when nothing was posted under id 1.
        Notification shown = shadowOf(manager).getNotification(1);
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void tapOnAPushWithALinkOpensItAndReportsTheOpen() throws Exception {
        LinkServer server = Await.serve(8931);
        // Gives the shown game a stored link first, so the asserts below show that the push's link
        // wins over it.
        Await.gameShown().processLink("http://127.0.0.1:8931/page?referrer=stored", true);

        Intent tap = new Intent().putExtra(PUSH_ID, "push-7").putExtra(Main.LINK, "http://127.0.0.1:8931/page?referrer=push");
        Main main = Robolectric.buildActivity(Main.class, tap).setup().get();
        Await.until(() -> Await.loadedUrl(main) != null);
        assertEquals("http://127.0.0.1:8931/page?referrer=push", Await.loadedUrl(main));

        // Waits for the first POST that carries an open id and skips any other posts sent before
        // it.
        Map<String, String> open = Await.post(server.posts, post -> post.containsKey(OPEN_ID));
        assertEquals("push-7", open.get(OPEN_ID));
        // The app was started by the tap, so the open counts as background and carries the install
        // marker.
        assertEquals(NO, open.get(FOREGROUND));
        assertEquals(YES, open.get(INSTALL));
    }

    @Test
    public void messageForTheMainInFrontOpensItsLinkAsForeground() throws Exception {
        LinkServer server = Await.serve(8931);
        Main main = Await.gameShown();
        // Clears the flag so the missing install marker below comes from the open being in the
        // foreground, not from an earlier report.
        main.installReported = false;
        deliver(data(TITLE, "t", BODY, "b", PUSH_ID, "push-8", Main.LINK, "http://127.0.0.1:8931/page?referrer=front"), null);
        Await.until(() -> Await.loadedUrl(main) != null);
        assertEquals("http://127.0.0.1:8931/page?referrer=front", Await.loadedUrl(main));
        Map<String, String> open = Await.post(server.posts, post -> post.containsKey(OPEN_ID));
        assertEquals(YES, open.get(FOREGROUND));
        assertFalse(open.containsKey(INSTALL));
    }

    @Test
    public void messagesWithoutTitleOrBodyAreDropped() {
        // A data title with no body gives no notification.
        assertNull(deliver(data(TITLE, "t"), null));
        // A notification part with a null title and an empty body is dropped too.
        assertNull(deliver(data(), new RemoteMessage.Notification(null, "")));
        // A part with a title but no body is still shown, under that title.
        assertEquals("part", deliver(data(), new RemoteMessage.Notification("part", null)));
        // When both carry a title, the one from the data pairs is used.
        assertEquals("data", deliver(data(TITLE, "data", BODY, "b"), new RemoteMessage.Notification("part", "b")));
    }

    @Test
    public void installMarkerGoesWithTheFirstBackgroundOpenOnly() throws Exception {
        Main main = Await.gameShown();
        main.installReported = false;
        // A foreground open gets no marker, even while no install has been reported.
        assertFalse(new PushParams(main, "a", true).containsKey(INSTALL));
        assertTrue(new PushParams(main, "b", false).containsKey(INSTALL));
        // Only the first background open carries the marker; the second one, "c", does not.
        assertFalse(new PushParams(main, "c", false).containsKey(INSTALL));
    }
}
