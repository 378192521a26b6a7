package club.dratelix.superemilymysterious;

import android.net.Uri;

/**
 * Runnable that defers DeferredLinkCallback.handleDeferredUri with the owner and Uri captured when it was created.
 */
public final class Main1UriTask implements Runnable {
    private final DeferredLinkCallback owner;
    private final Uri uri;

    public Main1UriTask(DeferredLinkCallback o, Uri uri) {
        this.owner = o;
        this.uri = uri;
    }

    @Override
    public final void run() {
        DeferredLinkCallback.handleDeferredUri(owner, uri);
    }
}
