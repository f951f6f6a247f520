package text;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.search.DictionaryEntry;
import app.search.DictionaryPanel;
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
        LinkedHashMap<String, String> titles = new LinkedHashMap<>();
        for (String line : DictionaryBootstrap.readLines(context, "phrasal.mer")) {
            String[] pair = StringUtils.split(line, '|');
            if (pair.length != 2) {
                continue;
            }
            if (from.getCode().equals("en")) {
                titles.put(pair[0], pair[1]);
                continue;
            }
            for (String title : pair[1].split(" & ")) {
                String old = titles.get(title);
                titles.put(title, old == null ? pair[0] : old + " & " + pair[0]);
            }
        }
        ArrayList<DictionaryEntry> entries = new ArrayList<>();
        for (Map.Entry<String, String> e : titles.entrySet()) {
            entries.add(new DictionaryEntry(e.getKey() + "|" + e.getValue()));
        }
        return entries;
    }
}
