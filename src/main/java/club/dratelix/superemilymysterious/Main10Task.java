package club.dratelix.superemilymysterious;

/**
 * Runnable that defers Main10.requestFcmToken for its owner.
 */
public final class Main10Task implements Runnable {
    private final Main10 owner;

    public Main10Task(Main10 o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        Main10.requestFcmToken(owner);
    }
}
