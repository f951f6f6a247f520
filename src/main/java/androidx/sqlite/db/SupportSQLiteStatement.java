/*
 * A compiled statement: bind through the inherited setters, then run it as an insert (long result)
 * or as an update or delete (int result).
 */
package androidx.sqlite.db;

/**
 * Adds executeInsert and executeUpdateDelete to the indexed bind setters inherited from SupportSQLiteProgram.
 */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long executeInsert();

    int executeUpdateDelete();
}
