// Stand-in for the obfuscated kotlin.jvm.internal.DefaultConstructorMarker (Kotlin stdlib): a type only.
package z4;

public final class e_2 {
    private e_2() {
    }
}
