/*
 * Every read re-parses the stored text from AppSettings, so nothing is cached and each WordList is
 * a snapshot. Every change reads the lists, edits that copy and writes it back through save. save
 * leaves list 0 out, so the default list is rebuilt in code and never stored. The current list is
 * kept as a separate id setting, which falls back to 0 when its list is gone.
 */
package app.dict;

import java.util.ArrayList;
import java.util.List;

import utils.AppSettings;

/**
 * The user's word lists for the tests. A list's id is stored in trainingItems.correctCount. List 0
 * is the built-in default list that holds the shipped words: always first, never renamed or
 * removed. There are at most MAX_LISTS lists. Lists and the current list are kept in AppSettings,
 * so AppSettings.init must have run.
 */
public class WordListManager {
    public static final int MAX_LISTS = 10;
    public static final String DEFAULT_LIST_NAME = "Default List";

    private static final String LISTS_KEY = "wordLists";
    private static final String CURRENT_KEY = "currentWordList";
    private static final WordListManager instance = new WordListManager();

    /**
     * Equal and hashed by id alone, so indexOf and remove find a list even when its name differs
     * from the stored one.
     */
    public static class WordList {
        private final int id;
        private String name;

        WordList(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof WordList && ((WordList) o).id == id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    public static WordListManager getInstance() {
        return instance;
    }

    /** The default list first, then the user's lists; stored one "id=name" a line. */
    public List<WordList> getLists() {
        ArrayList<WordList> lists = new ArrayList<>();
        lists.add(new WordList(0, DEFAULT_LIST_NAME));
        // An empty setting splits into one empty string, which has no '=', so only the default
        // list results. A line "3=Verbs" becomes id 3 named "Verbs". The split is at the first
        // '=', so a name may contain '='. A non-numeric id makes parseInt throw
        // NumberFormatException.
        for (String line : AppSettings.getString(LISTS_KEY, "").split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) lists.add(new WordList(Integer.parseInt(line.substring(0, eq)), line.substring(eq + 1)));
        }
        return lists;
    }

    /** Never null: the default list when the remembered one is gone. */
    public WordList getCurrentList() {
        int id = AppSettings.getInt(CURRENT_KEY, 0);
        for (WordList list : getLists())
            if (list.getId() == id) return list;
        // The remembered id matched no list, so the first entry is returned, and that entry is
        // always the default.
        return getLists().get(0);
    }

    public void setCurrentList(WordList list) {
        AppSettings.putInt(CURRENT_KEY, list == null ? 0 : list.getId());
    }

    /** A new list with a new id, or null when there are already MAX_LISTS lists. */
    public WordList addList(String name) {
        List<WordList> lists = getLists();
        // The count includes the default list, so at most nine lists can be added.
        if (lists.size() >= MAX_LISTS) return null;
        int id = 0;
        // The new id is one past the highest: with ids 0, 2 and 5 it is 6. Removing the highest
        // list lets its id be handed out again.
        for (WordList list : lists) id = Math.max(id, list.getId());
        // A newline would split the stored line, so newlines become spaces.
        WordList added = new WordList(id + 1, name.replace('\n', ' '));
        lists.add(added);
        save(lists);
        return added;
    }

    public void renameList(WordList list, String newName) {
        List<WordList> lists = getLists();
        int i = lists.indexOf(list);
        // Besides the default list, a list not found by id is also ignored. The caller's own
        // object is renamed too, because its name field is set directly.
        if (list == null || list.getId() == 0 || i < 0) return;
        list.name = newName.replace('\n', ' ');
        lists.set(i, list);
        save(lists);
    }

    public void removeList(WordList list) {
        if (list == null || list.getId() == 0) return;
        List<WordList> lists = getLists();
        lists.remove(list);
        save(lists);
        // The current setting goes back to the default only when it pointed at the removed list.
        if (AppSettings.getInt(CURRENT_KEY, 0) == list.getId()) setCurrentList(null);
    }

    private void save(List<WordList> lists) {
        StringBuilder sb = new StringBuilder();
        for (WordList list : lists)
            if (list.getId() != 0) sb.append(list.getId()).append('=').append(list.getName()).append('\n');
        AppSettings.putString(LISTS_KEY, sb.toString());
    }
}
