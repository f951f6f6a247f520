package d0;

import java.io.Closeable;

/**
 * Binds one value per call; a_2 passes parameter indexes starting at 1.
 */
public interface d_2 extends Closeable {
    void F(int i, long j);

    void K(int i, byte[] bArr);

    void n(int i, String str);

    void r(int i);

    void u(int i, double d);
}
