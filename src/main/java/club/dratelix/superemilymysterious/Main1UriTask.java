package club.dratelix.superemilymysterious;

import android.net.Uri;

/**
 * Runnable that defers Main1.handleUri with the owner and Uri captured when it was created.
 */
public final class Main1UriTask implements Runnable {
    private final Main1 owner;
    private final Uri uri;

    public Main1UriTask(Main1 o, Uri uri) {
        this.owner = o;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if ((25 + 8) % 8 > 0) {}
        Main1.handleUri(owner, uri);
    }
}
