package club.dratelix.superemilymysterious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import server.LinkServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @After
    public void reset() {
        Await.reset();
    }

    private static String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    @Test
    public void launchEventWithTheTokenReachesTheServerThatGaveTheLink() throws Exception {
        LinkServer server = Await.serve(8931);
        Await.launch("https://example.test/open?campaign=spring");

        Map<String, String> launch = Await.post(server.posts, post -> post.containsKey(Main.TOKEN));
        assertEquals("campaign=spring", launch.get(Main.REFERRER));
        assertEquals(token(), launch.get(Main.TOKEN));
    }

    @Test
    public void failedTokenIsRetriedOnAFirstLaunchOnlyThenReportedEmpty() throws Exception {
        Main main = Await.gameShown();
        main.pendingFcmToken = "stored";
        FcmTokenListener listener = new FcmTokenListener(new FcmTokenTask(main));

        main.isFirstLaunch = true;
        listener.onComplete(Tasks.forException(new IOException("no network")));
        assertFalse(main.isFirstLaunch);
        assertEquals("stored", main.pendingFcmToken);

        listener.onComplete(Tasks.forException(new IOException("no network")));
        assertEquals("", main.pendingFcmToken);
    }

    @Test
    public void storedTokenIsReusedOnTheFirstRequestOnly() throws Exception {
        Main main = Await.gameShown();
        main.pendingFcmToken = "stored";
        FcmTokenTask task = new FcmTokenTask(main);

        FcmTokenTask.requestFcmToken(task);
        assertEquals("stored", main.pendingFcmToken);
        FcmTokenTask.requestFcmToken(task);
        Await.until(() -> main.pendingFcmToken.equals(token()));
    }

    @Test
    public void postingFailsOverToTheNextReserveServer() throws Exception {
        LinkServer second = Await.serve(8932);
        LinkServer secondary = Await.serve(8933);
        Main main = Await.gameShown();
        main.attemptCount = 0;
        main.sendProgressEvent();
        assertEquals("0", Await.post(second.posts, post -> post.containsKey(Main.PROGRESS)).get(Main.PROGRESS));

        Map<String, String> data = new HashMap<>();
        data.put(Main.PROGRESS, "7");
        LinkedList<String> reserve = new LinkedList<>();
        reserve.add("http://127.0.0.1:8933/link");
        new SendFailoverHandler(main, reserve, data).onSuccess(204, null, new byte[0]);
        assertEquals("7", Await.post(secondary.posts, post -> post.containsKey(Main.PROGRESS)).get(Main.PROGRESS));
        assertTrue(reserve.isEmpty());
    }

    @Test
    public void periodicTickSavesEachMinuteAndSendsProgressEachFiveMinutes() throws Exception {
        LinkServer server = Await.serve(8931);
        Main main = Await.gameShown();
        PeriodicTask tick = new PeriodicTask(main);

        main.progressSeconds = 50;
        tick.run();
        assertEquals(55, main.progressSeconds);
        assertEquals(60, main.warningThreshold);
        tick.run();
        assertEquals(120, main.warningThreshold);
        assertEquals(60, main.getPreferences(Main.MODE_PRIVATE).getInt(Main.PROGRESS, 0));
        assertEquals(300, main.finalThreshold);

        main.progressSeconds = 295;
        tick.run();
        assertEquals(600, main.finalThreshold);
        assertEquals("300", Await.post(server.posts, post -> post.containsKey(Main.PROGRESS)).get(Main.PROGRESS));
    }

    @Test
    public void newTokenGoesToTheMainInFront() throws Exception {
        Main main = Await.gameShown();
        Robolectric.buildService(Service.class).create().get().onNewToken("fresh");
        assertEquals("fresh", main.pendingFcmToken);
    }
}
