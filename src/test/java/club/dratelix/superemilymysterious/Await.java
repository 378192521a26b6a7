package club.dratelix.superemilymysterious;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.applinks.AppLinkData;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.LinkServer;

/**
 * Runs the main looper, as the host does, while the app's threads and HTTP answers come in.
 */
final class Await {

    private static final List<LinkServer> servers = new ArrayList<>();

    static LinkServer serve(int port) throws IOException {
        LinkServer server = new LinkServer(port);
        servers.add(server);
        return server;
    }

    /** After each test: the servers stop and the deferred link is gone. */
    static void reset() {
        AppLinkData.setDeferredLink(null);
        servers.forEach(LinkServer::stop);
        servers.clear();
    }

    static Main launch(String deferredLink) {
        AppLinkData.setDeferredLink(deferredLink == null ? null : Uri.parse(deferredLink));
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** A Main launched with no link and no stored state, once its game shows and it is quiet. */
    static Main gameShown() throws InterruptedException {
        Main main = launch(null);
        until(() -> main.gameLook != null);
        return main;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(20);
        }
    }

    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The first POST that matches, skipping any other that arrives (such as a launch event). */
    static Map<String, String> post(BlockingQueue<Map<String, String>> posts, Predicate<Map<String, String>> match)
            throws InterruptedException {
        Map<String, String>[] found = new Map[1];
        until(() -> {
            Map<String, String> next = posts.poll();
            found[0] = (next != null && match.test(next)) ? next : null;
            return found[0] != null;
        });
        return found[0];
    }

    static String loadedUrl(Main main) {
        WebView webView = main.findViewById(R.id.web_view);
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }
}
