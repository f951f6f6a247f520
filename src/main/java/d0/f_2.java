package d0;

/**
 * Adds R and o to the indexed bind setters inherited from d_2.
 */
public interface f_2 extends d_2 {
    long R();

    int o();
}
