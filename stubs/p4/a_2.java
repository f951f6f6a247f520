// Stand-in for the obfuscated kotlin.collections.ArraysKt (Kotlin stdlib): d = filterNotNull.
package p4;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    public static <T> List<T> d(T[] array) {
        List<T> list = new ArrayList<>();
        for (T element : array) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }
}
