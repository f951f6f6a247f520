/*
 * A single-method interface, so a lambda can implement it.
 */
package adconfig;

/**
 * Gives the value an ad load passes on with its request.
 */
public interface ScoreRecord {

    String getValue();
}
