/*
 * Keeps the SQL text apart from argument binding, so one query can bind several programs.
 */
package androidx.sqlite.db;

/**
 * An SQL query with its arguments: bindTo binds them to a program, getSql gives the SQL text.
 */
public interface SupportSQLiteQuery {
    void bindTo(SupportSQLiteProgram statement);

    String getSql();
}
