package club.dratelix.superemilymysterious;

/**
 * Runnable that defers Main4x1.navigateAfterDelay for its owner.
 */
public final class Main4x1Task implements Runnable {
    private final Main4x1 owner;

    public Main4x1Task(Main4x1 o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        Main4x1.navigateAfterDelay(owner);
    }
}
