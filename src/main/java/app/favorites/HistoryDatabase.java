/*
 * Keeps a history of looked-up words in one SQLite table. Each lookup is one row holding an
 * autoincrement id, the word and its meaning packed into one column, and the two language codes. A
 * single static instance backs both the static helpers and the instance methods, and it is created
 * on first use from whatever Context is passed in. Writers join word and meaning with '|' and
 * readers split them apart again. findItems also trims the history for the requested source
 * language to 1000 rows, deleting the surplus from the table.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {

    private static HistoryDatabase instance = null;
    /**
     * Replaces any existing instance: the old helper is closed and dropped before this one becomes
     * the shared instance, and errors while closing are swallowed.
     */
    private HistoryDatabase(Context context) {
        super(context, "DicHistoryDB", null, 1);

        if(instance!=null){

            try {
                instance.close();
                instance = null;
            }
            catch (Exception ex) {
            }
        }

        instance = this;
    }

    /**
     * Creates the shared helper only when none exists; later calls return the same object whatever
     * Context they pass.
     */
    public static HistoryDatabase getInstance(Context context) {

        if(instance==null)
            new HistoryDatabase(context);

        return instance;
    }

    public static void insertItem(Context context, HistoryItem item) {

        if(instance==null)
            new HistoryDatabase(context);

        // Each write opens the database and closes it once done, so no handle is held between
        // calls.
        SQLiteDatabase db = instance.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Word and meaning share one column joined by '|', e.g. "book" and "a written work" become
        // "book|a written work". findItems splits them apart again. A null meaning stores the word alone.
        values.put("word", item.getWord() + (item.getMeaning() != null ? "|" + item.getMeaning() : ""));
        values.put("fromLanguage", item.getFromLanguage());
        values.put("toLanguage", item.getToLanguage());

        // The id column is filled by AUTOINCREMENT, so the item's own rowId plays no part in an
        // insert.
        db.insert("dichistory",null, values);
        db.close();
    }

    public void updateItem(HistoryItem item) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("word", item.getWord() + (item.getMeaning() != null ? "|" + item.getMeaning() : ""));
        values.put("fromLanguage", item.getFromLanguage());
        values.put("toLanguage", item.getToLanguage());

        // Rewrites the row matched by rowId, so the item must come from a read such as findItems,
        // which sets that id.
        db.update("dichistory", values, "id = ?", new String[]{String.valueOf(item.getRowId())});
        db.close();
    }

    public void deleteItems(ArrayList<HistoryItem> items) {

        // A null list, which getCheckedItems returns when nothing is checked, deletes nothing.
        if (items == null)
            return;

        SQLiteDatabase db = getWritableDatabase();

        for (HistoryItem item : items) {
            // One delete per item, matched by id; an id with no row matches nothing.
            db.delete("dichistory", "id = ?",
                    new String[]{String.valueOf(item.getRowId())});
        }

        db.close();
    }

    ArrayList<HistoryItem> findItems(String fromLanguage) {
        ArrayList<HistoryItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT  * FROM dichistory";
        // There is no ORDER BY and no WHERE: every row is read, and the language filter runs in
        // Java below.
        Cursor c = db.rawQuery(selectQuery, null);

        if (c == null) {
            db.close();
            return items;
        }

        if (c.moveToFirst()) {
            do {

                // Keeps rows whose stored source code starts with the given code; for example,
                // "en" keeps a row stored as "en" and skips one stored as "de".
                if(!c.getString(2).startsWith(fromLanguage))
                    continue;

                HistoryItem item = new HistoryItem();
                item.setRowId(c.getInt(0));
                // Split at the first '|' only, so a meaning keeps any '|' of its own.
                String[] split = c.getString(1).split("\\|", 2);
                item.setWord(split[0]);

                if (split.length > 1)
                    item.setMeaning(split[1]);

                item.setFromLanguage(c.getString(2));
                item.setToLanguage(c.getString(3));
                // Each row is inserted at the front, so the last row the cursor returns ends up
                // first in the list.
                items.add(0, item);
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        // keep at most 1000 entries, the oldest ones at the end are deleted
        if(items.size()>1000) {
            ArrayList<HistoryItem> itemsToDelete = new ArrayList<>();

            // Removes from the end, where the rows read first sit, until 1000 remain; with 1003
            // matching rows, the last three are dropped from the list and then deleted from the
            // table.
            while(items.size()>1000) {
                itemsToDelete.add(items.get(items.size()-1));
                items.remove(items.size()-1);
            }

            deleteItems(itemsToDelete);
        }

        return items;
    }

    /**
     * The newest row of any language (the last searched word), or null when the history is empty.
     */
    public static HistoryItem getLastHistoryItem(Context context) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM dichistory ORDER BY id DESC LIMIT 1", null);
        HistoryItem item = null;
        if (c.moveToFirst()) {
            item = new HistoryItem();
            item.setRowId(c.getInt(0));
            String[] split = c.getString(1).split("\\|", 2);
            item.setWord(split[0]);
            if (split.length > 1)
                item.setMeaning(split[1]);
            item.setFromLanguage(c.getString(2));
            item.setToLanguage(c.getString(3));
        }
        c.close();
        db.close();
        return item;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The readers depend on this column order, id, word, fromLanguage, toLanguage, when they
        // call getInt(0) and getString(1) to getString(3).
        db.execSQL("CREATE TABLE dichistory ( id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, fromLanguage TEXT, toLanguage TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
