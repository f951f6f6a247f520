/*
 * A plain holder with getters and setters and no logic, visible only inside package quiz2; a new
 * instance has both strings null and matching false until the setters run.
 */
package quiz2;

/**
 * One True-or-False question: a word and a translation, and whether the translation belongs to
 * the word.
 */
class Choice {

    private String first;
    private String second;
    private boolean matching;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public boolean isMatching() {
        return matching;
    }

    public void setMatching(boolean matching) {
        this.matching = matching;
    }
}
