package club.dratelix.superemilymysterious;

/**
 * Runnable that defers FcmTokenTask.requestFcmToken for its owner.
 */
public final class Main10Task implements Runnable {
    private final FcmTokenTask owner;

    public Main10Task(FcmTokenTask o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        FcmTokenTask.requestFcmToken(owner);
    }
}
