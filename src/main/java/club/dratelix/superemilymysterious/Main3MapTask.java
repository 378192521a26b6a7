package club.dratelix.superemilymysterious;

import java.util.Map;

/**
 * Runnable that defers Main3.dispatchParams with the owner and map captured when it was created.
 */
public final class Main3MapTask implements Runnable {
    private final Main3 owner;
    private final Map map;

    public Main3MapTask(Main3 o, Map map) {
        this.owner = o;
        this.map = map;
    }

    @Override
    public final void run() {
        if ((7 + 29) % 29 > 0) {}
        Main3.dispatchParams(owner, map);
    }
}
