package androidx.sqlite.db;

/**
 * Holds SQL text and positional arguments; a(statement) binds them each time it is called.
 */
public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
    private final Object[] f;
    private final String e;

    public SimpleSQLiteQuery(String sql) {
        this(sql, (Object[]) null);
    }

    /**
     * A null array binds nothing. Indexes start at 1: element 0 goes to index 1, which is why i is
     * incremented before the call.
     */
    public static void c(SupportSQLiteProgram statement, Object[] bindArgs2) {
        if (bindArgs2 != null) {
            int argCount = bindArgs2.length;
            int i = 0;
            while (i < argCount) {
                Object arg = bindArgs2[i];
                i++;
                b(statement, i, arg);
            }
        }
    }

    private static void b(SupportSQLiteProgram statement, int index, Object arg) {
        if (arg == null) {
            statement.r(index);
        } else if (arg instanceof byte[]) {
            statement.K(index, (byte[]) arg);
        } else {
            double d;
            // Float is widened to double and bound with u, like Double. Boolean binds as long 1 or
            // 0, and the other integral types bind as long.
            if (arg instanceof Float) {
                d = (double) ((Float) arg).floatValue();
            } else if (arg instanceof Double) {
                d = ((Double) arg).doubleValue();
            } else if (arg instanceof Long) {
                statement.F(index, ((Long) arg).longValue());
                return;
            } else if (arg instanceof Integer) {
                statement.F(index, (long) ((Integer) arg).intValue());
                return;
            } else if (arg instanceof Short) {
                statement.F(index, (long) ((Short) arg).shortValue());
                return;
            } else if (arg instanceof Byte) {
                statement.F(index, (long) ((Byte) arg).byteValue());
                return;
            } else if (arg instanceof String) {
                statement.n(index, (String) arg);
                return;
            } else if (arg instanceof Boolean) {
                statement.F(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
                return;
            } else {
                // Any type not matched above, such as Character, throws.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
            statement.u(index, d);
        }
    }

    @Override
    public void a(SupportSQLiteProgram statement) {
        c(statement, this.f);
    }

    @Override
    public String e() {
        return this.e;
    }

    public SimpleSQLiteQuery(String sql2, Object[] bindArgs2) {
        this.e = sql2;
        this.f = bindArgs2;
    }
}
