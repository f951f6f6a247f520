/*
 * An unchanging pair of a translation text and its score. getPercentage scales the score, so 0.75
 * gives 75.0, and a dict.mer translation without a colon scores 1, shown as 100.
 */
package app.search2;

/** One translation of a dictionary sense, with its relevance score from 0 to 1. */
public class Translation {
    private final String text;
    private final float score;

    Translation(String text, float score) {
        this.text = text;
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public float getScore() {
        return score;
    }

    /** The score as a percentage, 0 to 100. */
    public double getPercentage() {
        return score * 100.0;
    }
}
