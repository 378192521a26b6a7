package club.dratelix.superemilymysterious;

/**
 * Runnable that defers InitThread.initActivity with the owner and Main captured when it was created.
 */
public final class Main4MainTask implements Runnable {
    private final InitThread owner;
    private final Main main;

    public Main4MainTask(InitThread o, Main main) {
        this.owner = o;
        this.main = main;
    }

    @Override
    public final void run() {
        InitThread.initActivity(owner, main);
    }
}
