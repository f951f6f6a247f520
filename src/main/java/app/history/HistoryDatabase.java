/*
 * Stores translation history in a SQLite table named histories and returns it as Translation
 * objects. One shared helper lives in a static field: constructing a new one closes and replaces
 * any earlier instance, and the static methods create it on demand. addHistory inserts a row,
 * deleteHistories removes rows by id, and getHistories reads every row back; each of them opens a
 * writable database and closes it before returning.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.translate.Translation;

import java.util.ArrayList;

import languages.Language;

public class HistoryDatabase extends SQLiteOpenHelper {
    private static HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context, "HistoriesDB", null, 1);
        // Sınıfın daha önce oluşturulup oluşturulmadığı kontrol ediliyor.
        if (instance != null) {
            try {
                instance.close();
                instance = null;
            } catch (Exception ignored) {
            }
        }

        // The constructor publishes itself here, which is why callers can discard the result of
        // new and read instance afterwards.
        instance = this;
    }

    /**
     * Yeni bir çeviri ekler.
     *
     * @param context     Android bağlamı
     * @param translation çeviri.
     */
    public static void addHistory(Context context, Translation translation) {
        if (instance == null)
            new HistoryDatabase(context);

        final SQLiteDatabase database = instance.getWritableDatabase();

        // Bir çeviriyi veritabanına ekler.
        final ContentValues valueSet = new ContentValues();
        valueSet.put("fromSentence", translation.getFromSentence());
        valueSet.put("toSentence", translation.getToSentence());
        // Languages are stored as codes and turned back into Language objects with
        // Language.fromCode when read.
        valueSet.put("fromLanguage", Language.toCode(translation.getFromLanguage()));
        valueSet.put("toLanguage", Language.toCode(translation.getToLanguage()));
        database.insert("histories", null, valueSet);
        // Closing is allowed because getWritableDatabase opens the database again on the next
        // call.
        database.close();
    }

    public static HistoryDatabase getInstance(Context context) {
        if (instance == null)
            new HistoryDatabase(context);
        return instance;
    }

    public void deleteHistories(ArrayList<Translation> list) {
        if (list == null)
            return;
        SQLiteDatabase database = getWritableDatabase();
        for (Translation t : list) {
            // One delete per translation, matched on the id that getHistories copied from the row;
            // a translation never read from the table has no matching row.
            database.delete("histories", "id = ?", new String[]{String.valueOf(t.getId())});
        }
        database.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here matches the indexes 0 to 4 that getHistories reads from SELECT *, so
        // adding or reordering columns must update both.
        sqLiteDatabase.execSQL("CREATE TABLE histories ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fromSentence TEXT, toSentence TEXT, fromLanguage TEXT, toLanguage TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public ArrayList<Translation> getHistories() {
        ArrayList<Translation> translations = new ArrayList<>();

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM histories", null);
        if (cursor != null) {
            // Tüm çeviriler veritabanından okunuyor.
            if (cursor.moveToFirst())
                do {
                    // Each row is inserted at index 0, reversing cursor order; e.g. rows yielded
                    // with ids 1, 2, 3 come back as 3, 2, 1.
                    Translation tr = new Translation();

                    //region Translation Properties
                    tr.setId(cursor.getInt(0));
                    tr.setFromSentence(cursor.getString(1));
                    tr.setToSentence(cursor.getString(2));
                    tr.setFromLanguage(Language.fromCode(cursor.getString(3)));
                    tr.setToLanguage(Language.fromCode(cursor.getString(4)));
                    //endregion

                    translations.add(0, tr);
                } while (cursor.moveToNext());
            cursor.close();
            database.close();
        }
        return translations;
    }
}
