// Stand-in for the obfuscated kotlin.collections.MapsKt (Kotlin stdlib):
// d = emptyMap, a = mapCapacity, g = toMap of an Iterable of pairs.
package p4;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import o4.h_2;

public final class w_2 {

    public static <K, V> Map<K, V> d() {
        return Collections.emptyMap();
    }

    public static int a(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static <K, V> Map<K, V> g(Iterable<h_2<K, V>> pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (h_2<K, V> pair : pairs) {
            map.put(pair.c(), pair.d());
        }
        return map;
    }
}
