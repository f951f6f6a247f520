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
    Cursor C(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    void G();

    void H(String sql, Object[] bindArgs);

    Cursor S(String query);

    void f();

    void g();

    boolean k();

    List<Pair<String, String>> l();

    void m(String sql);

    SupportSQLiteStatement p(String sql);

    Cursor t(SupportSQLiteQuery query);

    String w();

    boolean x();
}
