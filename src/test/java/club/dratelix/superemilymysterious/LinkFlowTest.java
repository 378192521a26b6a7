package club.dratelix.superemilymysterious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LinkServer;

@RunWith(RobolectricTestRunner.class)
public class LinkFlowTest {

    @After
    public void reset() {
        Await.reset();
    }

    @Test
    public void deferredLinkOpensTheServersLinkInTheWebView() throws Exception {
        Await.serve(8931);
        Await.serve(8932);
        Main main = Await.launch("https://example.test/open?campaign=spring");

        Await.until(() -> Await.loadedUrl(main) != null);
        assertEquals("campaign=spring", main.referrer);
        assertTrue(Await.loadedUrl(main).matches("http://127\\.0\\.0\\.1:893[12]/page\\?referrer=campaign%3Dspring"));
        assertEquals(Await.loadedUrl(main), main.getStoredLink());
    }

    @Test
    public void primaryServersDownFallsBackToTheSecondary() throws Exception {
        Await.serve(8933);
        Main main = Await.gameShown();
        main.attemptCount = 5;
        main.referrer = "campaign=spring";
        main.requestAllEndpoints();

        Await.until(() -> Await.loadedUrl(main) != null);
        assertTrue(Await.loadedUrl(main).startsWith("http://127.0.0.1:8933/page"));
        assertEquals(0, main.attemptCount);
    }

    @Test
    public void allDownShowsTheDialogOnceWhoseButtonsRetryOrDecline() throws Exception {
        Main main = Await.launch("https://example.test/open?campaign=spring");
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Await.run(300);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertNull(Await.loadedUrl(main));

        Await.serve(8931);
        Await.serve(8932);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> Await.loadedUrl(main) != null);
        assertTrue(Await.loadedUrl(main).contains("/page?referrer=campaign%3Dspring"));

        new RetryDialogListener(new ServerCheckHandler(main, main)).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        Await.until(() -> main.gameLook != null);
    }

    @Test
    public void onlyTheFirst200AnswerIsUsedAndOtherAnswersAreFailures() throws Exception {
        Main main = Await.gameShown();
        new ServerFallbackHandler(main, main, 0, null).onSuccess(204, null, new byte[0]);
        assertEquals(1, main.requestCounter);
        assertEquals("", main.getStoredLink());

        new ServerFallbackHandler(main, main, 1, null).onSuccess(200, null, "http://second/".getBytes());
        new ServerFallbackHandler(main, main, 0, null).onSuccess(200, null, "http://first/".getBytes());
        new ServerCheckHandler(main, main).onSuccess(200, null, "http://third/".getBytes());
        assertEquals("http://second/", main.getStoredLink());
        assertEquals("http://second/", Await.loadedUrl(main));
        assertEquals(1, main.attemptCount);
    }

    @Test
    public void storedLinkOpensAtOnceOnTheNextLaunch() throws Exception {
        Main first = Await.gameShown();
        first.referrer = "campaign=spring";
        first.processLink("http://127.0.0.1:8931/page?referrer=stored", true);

        LinkServer server = Await.serve(8931);
        Main main = Await.launch(null);
        Await.until(() -> Await.loadedUrl(main) != null);
        assertEquals("http://127.0.0.1:8931/page?referrer=stored", Await.loadedUrl(main));
        assertFalse(main.isFirstLaunch);
        assertNotNull(Await.post(server.posts, post -> "campaign=spring".equals(post.get(Main.REFERRER))));
    }
}
