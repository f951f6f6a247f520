/*
 * Persists favourite word pairs in one SQLite table, "favorites", with each row's word and meaning
 * packed into a single text column as "word|meaning" and split apart again on read. The static
 * helpers and the panel share one helper object held in a static field, which the private
 * constructor installs and the static methods create on first use. Each read or write opens a
 * database, runs its statement or loop, and closes the database again before returning.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utils.AppSettings;

public class FavoritesDb extends SQLiteOpenHelper {
	
	/**
	 * Projection order matches the table: index 0 is id, 1 the packed word text, 2 fromLanguage
	 * and 3 toLanguage.
	 */
	private final static String[] columns = { "id", "word", "fromLanguage",
			"toLanguage" };

	private static FavoritesDb instance = null;

	/**
	 * The constructor assigns the static field itself, so the new object is never kept here; it is
	 * read back from instance.
	 */
	public static FavoritesDb getInstance(Context context) {
		if (instance == null) {
			new FavoritesDb(context);
		}
		return instance;
	}

	/**
	 * Shuffles all rows with ORDER BY RANDOM() and reads only the first one; an empty table leaves
	 * historyItem null, so null is returned.
	 */
	public static HistoryItem getRandomFavorite(Context context) {
		if (instance == null)
			new FavoritesDb(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		HistoryItem historyItem = null;
		Cursor cursor = db.rawQuery("SELECT * FROM favorites ORDER BY RANDOM()", null);

		if (cursor == null) {
			db.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			historyItem = new HistoryItem();
			historyItem.setRowId(cursor.getInt(0));

			// The word column holds "word|meaning"; a meaning keeps any '|' of its own
			String[] words = cursor.getString(1).split("\\|", 2);
			historyItem.setWord(words[0]);
			if (words.length > 1)
				historyItem.setMeaning(words[1]);
			historyItem.setFromLanguage(cursor.getString(2));
			historyItem.setToLanguage(cursor.getString(3));

		}

		cursor.close();
		db.close();
		return historyItem;
	}

	public static void addFavorite(Context context, HistoryItem item) {
		if (instance == null)
			new FavoritesDb(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// A null meaning concatenates as the text "null", so a later split returns that string
		// rather than null.
		contentValues.put("word", item.getWord() + "|" + item.getMeaning());
		contentValues.put("fromLanguage", item.getFromLanguage());
		contentValues.put("toLanguage", item.getToLanguage());
		db.insert("favorites", null, contentValues);
		db.close();
	}

	/**
	 * Matches the word through LIKE, then checks fromLanguage by prefix. Example: the word "a_b"
	 * becomes the pattern "a\_b|%", which matches "a_b|cat" but not "axb|cat". The row still
	 * counts only if its fromLanguage starts with language.
	 */
	public static boolean containsFavorite(Context context, String language,
			String word) {
		if (instance == null)
			new FavoritesDb(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		boolean containsFavorite = false;
		// This matches rows whose stored text begins with the word followed by '|'. SQLite LIKE
		// ignores ASCII case here; wildcards in the word are escaped, so they match only themselves.
		Cursor cursor = db.query("favorites", columns, "word LIKE ? ESCAPE '\\'",
				new String[] { word.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "|%" }, null, null, null, null);
		if (cursor == null) {
			db.close();
			return false;
		}
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(2).startsWith(language)) {
					containsFavorite = true;
					break;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return containsFavorite;
	}

	/**
	 * Closes and drops any earlier instance before taking its place, so the static field holds at
	 * most one helper.
	 */
	private FavoritesDb(Context context) {

		super(context, "FavoritesDB", null, 1);
		if (instance != null) {
			try {
				instance.close();
				instance = null;
			} catch (Exception ex) {

			}
		}
		instance = this;

	}

	public void update(HistoryItem entry) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("word", entry.getWord() + "|" + entry.getMeaning());
		contentValues.put("fromLanguage", entry.getFromLanguage());
		contentValues.put("toLanguage", entry.getToLanguage());
		// Rewrites all three columns of the row that has the item's row id; an id with no row
		// changes nothing.
		db.update("favorites", contentValues, "id = ?",
				new String[] { String.valueOf(entry.getRowId()) });
		db.close();

	}

	/**
	 * Deletes one row per entry, each in its own statement with no enclosing transaction; a null
	 * list does nothing.
	 */
	public void deleteAll(ArrayList<HistoryItem> entries) {
		if (entries == null)
			return;
		SQLiteDatabase db = this.getWritableDatabase();
		for (HistoryItem entry : entries) {
			db.delete("favorites", "id = ?",
					new String[] { String.valueOf(entry.getRowId()) });
		}
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favorites ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "word TEXT, fromLanguage TEXT, toLanguage TEXT )");

	}

	/**
	 * The helper is opened at version 1 and this method has no body.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads every row and keeps those whose fromLanguage starts with the given code, so any stored
	 * code that extends the argument also matches. Sorting by word happens only when the setting
	 * is on at the time of the call.
	 */
	public ArrayList<HistoryItem> getFavorites(String fromLanguage) {
		ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM favorites", null);

		if (cursor == null) {
			db.close();
			return items;
		}
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(2).startsWith(fromLanguage)) {
					HistoryItem historyItem = new HistoryItem();
					historyItem.setRowId(cursor.getInt(0));
					String[] words = cursor.getString(1).split("\\|", 2);
					historyItem.setWord(words[0]);
					if (words.length > 1)
						historyItem.setMeaning(words[1]);
					historyItem.setFromLanguage(cursor.getString(2));
					historyItem.setToLanguage(cursor.getString(3));
					// Inserting at index 0 leaves the list in the reverse of the cursor's order
					// when sorting is off.
					items.add(0, historyItem);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// String.compareTo sorts case-sensitively by UTF-16 code unit, so "Zebra" comes before
		// "apple". The sort happens in place.
		if (AppSettings.isSortFavorites()) {
			Collections.sort(items, new Comparator<HistoryItem>() {
				@Override
				public int compare(HistoryItem o1, HistoryItem o2) {
					return (o1.getWord().compareTo(o2.getWord()));
				}
			});
		}
		return items;
	}
}
