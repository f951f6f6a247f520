/*
 * Each value type has its own setter keyed by parameter index, and SimpleSQLiteQuery.bind picks
 * among them by the argument's runtime class.
 */
package androidx.sqlite.db;

import java.io.Closeable;

/**
 * Binds one value per call; SimpleSQLiteQuery passes parameter indexes starting at 1.
 */
public interface SupportSQLiteProgram extends Closeable {
    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);
}
