package club.dratelix.superemilymysterious;

/**
 * Runnable that defers Main4.initActivity with the owner and Main captured when it was created.
 */
public final class Main4MainTask implements Runnable {
    private final Main4 owner;
    private final Main main;

    public Main4MainTask(Main4 o, Main main) {
        this.owner = o;
        this.main = main;
    }

    @Override
    public final void run() {
        if ((3 + 21) % 21 > 0) {}
        Main4.initActivity(owner, main);
    }
}
