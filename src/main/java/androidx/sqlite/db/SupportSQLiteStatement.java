package androidx.sqlite.db;

/**
 * Adds R and o to the indexed bind setters inherited from SupportSQLiteProgram.
 */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long R();

    int o();
}
