// Stand-in for the obfuscated kotlin.collections.CollectionsKt (Kotlin stdlib): m = zip, which pairs
// the elements of two iterables up to the shorter one.
package p4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o4.h_2;
import o4.l_2;

public final class g_2 {

    public static <A, B> List<h_2<A, B>> m(Iterable<A> first, Iterable<B> other) {
        List<h_2<A, B>> list = new ArrayList<>();
        Iterator<A> a = first.iterator();
        Iterator<B> b = other.iterator();
        while (a.hasNext() && b.hasNext()) {
            list.add(l_2.a(a.next(), b.next()));
        }
        return list;
    }
}
