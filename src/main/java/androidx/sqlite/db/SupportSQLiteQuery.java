package androidx.sqlite.db;

/**
 * An SQL query with its arguments: a binds them to a program, e gives the SQL text.
 */
public interface SupportSQLiteQuery {
    void a(SupportSQLiteProgram statement);

    String e();
}
