package d0;

/**
 * An SQL query with its arguments: a binds them to a program, e gives the SQL text.
 */
public interface e_2 {
    void a(d_2 statement);

    String e();
}
