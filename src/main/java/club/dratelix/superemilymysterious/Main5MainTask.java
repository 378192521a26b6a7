package club.dratelix.superemilymysterious;

/**
 * Runnable that defers Main5.showGameView with the owner and Main captured when it was created.
 */
public final class Main5MainTask implements Runnable {
    private final Main5 owner;
    private final Main main;

    public Main5MainTask(Main5 o, Main main) {
        this.owner = o;
        this.main = main;
    }

    @Override
    public final void run() {
        if ((5 + 7) % 7 > 0) {}
        Main5.showGameView(owner, main);
    }
}
