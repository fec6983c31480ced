/* Stand-in for the vendor framework's miui.util.EasyMap, which can't be had here: a HashMap whose
 * put can be chained. */
package miui.util;

import java.util.HashMap;

public class EasyMap<K, V> extends HashMap<K, V> {
    public EasyMap<K, V> easyPut(K key, V value) {
        put(key, value);
        return this;
    }
}
