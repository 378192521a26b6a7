package club.dratelix.superemilymysterious;

/**
 * Runnable that defers RetryDialogListener.handleDialogButton with the captured int and Main.
 */
public final class Main2x1IntTask implements Runnable {
    private final int id;
    private final Main main;

    public Main2x1IntTask(int i, Main main) {
        this.id = i;
        this.main = main;
    }

    @Override
    public final void run() {
        RetryDialogListener.handleDialogButton(id, main);
    }
}
