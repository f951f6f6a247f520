/*
 * Loads the irregular-verb list once from verbs.mer and looks verbs up by any of their forms.
 * getAll reads and caches the lines, find searches that cache, and each getter returns one field.
 */
package grammar;

import android.content.Context;

import java.util.ArrayList;

import app.search2.DictionaryBootstrap;
import utils.StringUtils;

/**
 * The forms of one English irregular verb, from assets/Database/verbs.mer:
 * base|past simple|past participle|3rd person singular|present participle|Latin meaning.
 * A form may list alternatives split by '/', e.g. "burnt/burned".
 */
public class PhrasePart {
    /**
     * Filled on the first getAll call and reused after that. The same list object is returned
     * every time, so a caller's changes to it are seen by all later calls.
     */
    private static ArrayList<PhrasePart> verbs = null;

    private final String[] forms;

    private PhrasePart(String[] forms) {
        this.forms = forms;
    }

    /** Every verb of the list, in file order. */
    public static synchronized ArrayList<PhrasePart> getAll(Context context) {
        // synchronized makes concurrent first calls load the file only once.
        if (verbs == null) {
            verbs = new ArrayList<>();
            for (String line : DictionaryBootstrap.readLines(context, "verbs.mer")) {
                String[] forms = StringUtils.split(line, '|');
                // Lines with any other field count are skipped, so every kept verb has all six
                // fields and the getters never index past the array.
                if (forms.length == 6) {
                    verbs.add(new PhrasePart(forms));
                }
            }
        }
        return verbs;
    }

    /**
     * The verb that has the (lower-case) word as one of its forms, its base form first, so "lay"
     * is "lay" rather than the past of "lie"; null when the word is no irregular verb form.
     */
    public static PhrasePart find(Context context, String word) {
        // The form index is the outer loop, so all base forms are tried before any past simple,
        // and so on. Index 5, the Latin meaning, is never searched.
        for (int form = 0; form < 5; form++) {
            for (PhrasePart verb : getAll(context)) {
                for (String alternative : StringUtils.split(verb.forms[form], '/')) {
                    // An exact, case-sensitive match against each '/' alternative: "burned" finds
                    // the entry "burnt/burned".
                    if (alternative.equals(word)) {
                        return verb;
                    }
                }
            }
        }
        return null;
    }

    public String getBase() {
        return forms[0];
    }

    public String getPastSimple() {
        return forms[1];
    }

    public String getPastParticiple() {
        return forms[2];
    }

    public String getThirdPerson() {
        return forms[3];
    }

    public String getPresentParticiple() {
        return forms[4];
    }

    public String getLatin() {
        return forms[5];
    }
}
