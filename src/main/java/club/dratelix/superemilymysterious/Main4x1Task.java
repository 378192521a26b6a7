/*
 * Holds one NavigateThread reference, fixed at construction, and passes it to the static
 * navigateAfterDelay each time run is called.
 */
package club.dratelix.superemilymysterious;

/**
 * Runnable that defers NavigateThread.navigateAfterDelay for its owner.
 */
public final class Main4x1Task implements Runnable {
    private final NavigateThread owner;

    public Main4x1Task(NavigateThread o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        NavigateThread.navigateAfterDelay(owner);
    }
}
