package text;

import android.app.Activity;

import java.util.ArrayList;

import app.search.DictionaryEntry;
import app.search.DictionaryPanel;
import app.search2.Dictionary;
import app.search2.DictionaryBootstrap;
import languages.Language;
import utils.StringUtils;

/**
 * The phrasal verbs page: English phrasal verbs with their Latin translations from
 * assets/Database/phrasal.mer ("give up|desisto & cedo"), listed, swapped and filtered like the
 * phrases of DictionaryPanel.
 */
public class TextScreen extends DictionaryPanel {

    public TextScreen(Activity activity, Language fromLanguage, Language toLanguage) {
        // The page opens on the English verbs, whichever side the dictionary searches from.
        super(activity, fromLanguage.getCode().equals("en") ? fromLanguage : toLanguage,
                fromLanguage.getCode().equals("en") ? toLanguage : fromLanguage);
    }

    /** From Latin, each translation is a title listing the English verbs it translates. */
    @Override
    protected ArrayList<DictionaryEntry> loadEntries(Language from) {
        ArrayList<String[]> pairs = new ArrayList<>();
        for (String line : DictionaryBootstrap.readLines(context, "phrasal.mer")) {
            String[] pair = StringUtils.split(line, '|');
            if (pair.length == 2) {
                pairs.add(pair);
            }
        }
        return Dictionary.toEntries(pairs, from.getCode().equals("en") ? 0 : 1);
    }
}
