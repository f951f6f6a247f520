/*
 * Stores the SQL and the argument array as given and binds nothing until bindTo runs. The static
 * bind walks the array, and the private overload picks a setter by each argument's runtime class.
 * The array is held by reference, so changes made to it after construction show up at the next
 * bindTo.
 */
package androidx.sqlite.db;

/**
 * Holds SQL text and positional arguments; bindTo(statement) binds them each time it is called.
 */
public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
    /**
     * May be null, which binds nothing; the one-argument constructor leaves it null.
     */
    private final Object[] bindArgs;
    private final String query;

    public SimpleSQLiteQuery(String query) {
        this(query, null);
    }

    /**
     * A null array binds nothing. Indexes start at 1: element 0 goes to index 1, which is why i is
     * incremented before the call.
     */
    public static void bind(SupportSQLiteProgram statement, Object[] bindArgs) {
        if (bindArgs != null) {
            int argCount = bindArgs.length;
            int i = 0;
            while (i < argCount) {
                Object arg = bindArgs[i];
                i++;
                bind(statement, i, arg);
            }
        }
    }

    private static void bind(SupportSQLiteProgram statement, int index, Object arg) {
        if (arg == null) {
            // A null element binds NULL at its own index rather than being skipped, so later
            // arguments keep their positions.
            statement.bindNull(index);
        } else if (arg instanceof byte[]) {
            // byte[] is tested before the boxed types and bound whole as a blob.
            statement.bindBlob(index, (byte[]) arg);
        } else {
            // Only the Float and Double branches fall through to bindDouble below; every other
            // branch returns or throws first.
            double value;
            // Float is widened to double and bound with bindDouble, like Double. Boolean binds as long 1
            // or 0, and the other integral types bind as long.
            if (arg instanceof Float) {
                // Widening is exact but exposes float rounding: 0.1f binds as 0.10000000149011612.
                value = ((Float) arg).floatValue();
            } else if (arg instanceof Double) {
                value = ((Double) arg).doubleValue();
            } else if (arg instanceof Long) {
                statement.bindLong(index, ((Long) arg).longValue());
                return;
            } else if (arg instanceof Integer) {
                statement.bindLong(index, ((Integer) arg).intValue());
                return;
            } else if (arg instanceof Short) {
                statement.bindLong(index, ((Short) arg).shortValue());
                return;
            } else if (arg instanceof Byte) {
                statement.bindLong(index, ((Byte) arg).byteValue());
                return;
            } else if (arg instanceof String) {
                statement.bindString(index, (String) arg);
                return;
            } else if (arg instanceof Boolean) {
                statement.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
                return;
            } else {
                // Any type not matched above, such as Character, throws.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
            statement.bindDouble(index, value);
        }
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        // Binds the same stored array on every call, so one query object can be bound to several
        // statements.
        bind(statement, this.bindArgs);
    }

    @Override
    public String getSql() {
        return this.query;
    }

    /**
     * Neither argument is checked, and getSql returns the query exactly as passed.
     */
    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.query = query;
        this.bindArgs = bindArgs;
    }
}
