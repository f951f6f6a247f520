/*
 * Declares reads that return a Cursor, from SQL text or from a SupportSQLiteQuery, optionally with
 * a CancellationSignal. It also declares SQL execution with or without arguments, statement
 * compilation, the database path and the attached-database list.
 */
package androidx.sqlite.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Being Closeable, an instance can be closed with try-with-resources.
 */
public interface SupportSQLiteDatabase extends Closeable {
    Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    void G();

    void execSQL(String sql, Object[] bindArgs);

    Cursor query(String query);

    void f();

    void g();

    boolean k();

    List<Pair<String, String>> getAttachedDbs();

    void execSQL(String sql);

    SupportSQLiteStatement compileStatement(String sql);

    Cursor query(SupportSQLiteQuery query);

    String getPath();

    boolean x();
}
