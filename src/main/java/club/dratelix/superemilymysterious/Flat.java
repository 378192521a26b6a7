package club.dratelix.superemilymysterious;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Flattens intent extras into the string map that the push handling reads.
 */
final class Flat {

    static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return map;
    }
}
