package androidx.sqlite.db;

import java.io.Closeable;

/**
 * Binds one value per call; SimpleSQLiteQuery passes parameter indexes starting at 1.
 */
public interface SupportSQLiteProgram extends Closeable {
    void F(int i, long j);

    void K(int i, byte[] bArr);

    void n(int i, String str);

    void r(int i);

    void u(int i, double d);
}
