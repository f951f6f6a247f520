// Stand-in for the obfuscated kotlin.Pair (Kotlin stdlib): c = first, d = second.
package o4;

public final class h_2<A, B> {
    private final A first;
    private final B second;

    h_2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A c() {
        return first;
    }

    public B d() {
        return second;
    }
}
