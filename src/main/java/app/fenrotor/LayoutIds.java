/*
 * Exposes a single layout resource id as a constant assigned in a static initializer.
 */
package app.fenrotor;

public final class LayoutIds {
    public static final int layoutRes;

    static {
        layoutRes = 2131558465;
    }
}
