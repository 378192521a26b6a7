package club.dratelix.superemilymysterious;

import java.util.Map;

/**
 * Runnable that defers ServerFallbackHandler.dispatchParams with the owner and map captured when it was created.
 */
public final class Main3MapTask implements Runnable {
    private final ServerFallbackHandler owner;
    private final Map map;

    public Main3MapTask(ServerFallbackHandler o, Map map) {
        this.owner = o;
        this.map = map;
    }

    @Override
    public final void run() {
        ServerFallbackHandler.dispatchParams(owner, map);
    }
}
