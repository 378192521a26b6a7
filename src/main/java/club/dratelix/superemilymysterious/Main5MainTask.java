package club.dratelix.superemilymysterious;

/**
 * Runnable that defers GameViewThread.showGameView with the owner and Main captured when it was created.
 */
public final class Main5MainTask implements Runnable {
    private final GameViewThread owner;
    private final Main main;

    public Main5MainTask(GameViewThread o, Main main) {
        this.owner = o;
        this.main = main;
    }

    @Override
    public final void run() {
        GameViewThread.showGameView(owner, main);
    }
}
