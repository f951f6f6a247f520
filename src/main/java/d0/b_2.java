package d0;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Being Closeable, an instance can be closed with try-with-resources.
 */
public interface b_2 extends Closeable {
    Cursor C(e_2 query, CancellationSignal cancellationSignal);

    void G();

    void H(String sql, Object[] bindArgs);

    Cursor S(String query);

    void f();

    void g();

    boolean k();

    List<Pair<String, String>> l();

    void m(String sql);

    f_2 p(String sql);

    Cursor t(e_2 query);

    String w();

    boolean x();
}
