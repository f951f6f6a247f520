/*
 * Verifies SimpleSQLiteQuery.bindTo by binding into a program that records each call as text, so
 * the chosen bind method, position and value can be compared as strings.
 */
package androidx.sqlite.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SqlQueryTest {

    /** Records each bind call as "method index value". */
    private static class RecordingProgram implements SupportSQLiteProgram {
        final List<String> calls = new ArrayList<>();

        public void bindLong(int i, long j) { calls.add("long " + i + " " + j); }
        /**
         * Only the array length is recorded, because an array's toString does not show its
         * contents.
         */
        public void bindBlob(int i, byte[] b) { calls.add("blob " + i + " " + b.length); }
        public void bindString(int i, String s) { calls.add("string " + i + " " + s); }
        public void bindNull(int i) { calls.add("null " + i); }
        public void bindDouble(int i, double d) { calls.add("double " + i + " " + d); }
        public void close() { }
    }

    @Test
    public void bindsEachArgumentTypeToItsStatement() {
        Object[] args = {null, new byte[3], 1.5f, 2.5d, 7L, 8, (short) 9, (byte) 10, "aqua", true, false};
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT * FROM words WHERE a = ?", args);
        RecordingProgram program = new RecordingProgram();
        query.bindTo(program);

        assertEquals("SELECT * FROM words WHERE a = ?", query.getSql());
        // Positions are 1-based. Float and double go to bindDouble, long, int, short and byte go
        // to bindLong, and true and false become 1 and 0.
        assertEquals(List.of("null 1", "blob 2 3", "double 3 1.5", "double 4 2.5", "long 5 7", "long 6 8",
                "long 7 9", "long 8 10", "string 9 aqua", "long 10 1", "long 11 0"), program.calls);

        // no arguments bind nothing; an unsupported type is refused
        new SimpleSQLiteQuery("SELECT 1").bindTo(program);
        // Still 11: the query without arguments made no bind calls.
        assertEquals(11, program.calls.size());
        // A Character argument matches no bind type and throws.
        assertThrows(IllegalArgumentException.class, () -> new SimpleSQLiteQuery("x", new Object[]{'c'}).bindTo(program));
    }
}
