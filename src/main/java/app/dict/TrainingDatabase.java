/*
 * Keeps a single SQLite store of word pairs for vocabulary training, in one table whose rows hold
 * two words with their language codes, an asking count, a correct count and a memorized flag.
 * Static entry points go through one shared helper instance, and most methods open the database
 * and close it again before returning. installTrainingData parses pairs from a bundled asset, adds
 * progress and level views to a dialog, and inserts the rows on a background task that updates the
 * dialog's percent bar on the UI thread. Selection methods pull random rows filtered by correct
 * count, memorized flag and asking count, and buildQuestions turns them into multiple-choice
 * questions. A static total row count is cached, and the insert and delete methods adjust it, with
 * -1 meaning it must be recounted.
 */
package app.dict;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import app.quiz3.Question;
import tasks.BackgroundTask;
import dialogs.MessageDialog;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;
import utils.StringUtils;
import widgets.PercentBarView;
import symbols.IconButton2;

public class TrainingDatabase extends SQLiteOpenHelper
{
	/**
	 * The helper shared by all static methods, assigned by the constructor itself rather than by
	 * the callers of new.
	 */
	private static TrainingDatabase instance = null;
	/**
	 * Cached row count of trainingItems. A value of -1 means unknown, and countTotalItems queries
	 * the table again.
	 */
	private static long itemCount = -1;
	/**
	 * Column order matches the table created in onCreate, so cursor index 0 is id through 7 is
	 * memorized, as findItem reads them.
	 */
	private static final String[] columns = { "id", "word1", "word2", "langCode1", "langCode2", "askingCount", "correctCount", "memorized" };
	
	/**
	 * Filled on the first successful getLanguagePair call and reused after that. While it stays
	 * null, each call tries again.
	 */
	private String[] languagePair = null;
	private final Random rnd = new Random();
	
	/**
	 * Opens the database named TrainingDB at schema version 1, and registers the new object as the
	 * shared instance, closing any previous one first.
	 */
	private TrainingDatabase(Context context)
	{
		super(context, "TrainingDB", null, 1);
		if (instance != null)
		{
			try
			{
				instance.close();
				instance = null;
			}
			catch (Exception ex)
			{
			}
		}
		instance = this;
	}
	
	/**
	 * The result of new is discarded because the constructor stores itself in instance.
	 */
	public static TrainingDatabase getInstance(Context context)
	{
		if (instance == null)
			new TrainingDatabase(context);
		return instance;
	}
	
	/**
	 * Runs a count query only while the cache is negative. After that, the cached value is
	 * returned until an insert or delete adjusts it or a finished install resets it to -1.
	 */
	static long countTotalItems(Context context)
	{
		if (itemCount < 0)
		{
			if (instance == null)
				new TrainingDatabase(context);
			SQLiteDatabase db = instance.getReadableDatabase();
			itemCount = DatabaseUtils.queryNumEntries(db, "trainingItems");
		}
		return itemCount;
	}
	
	public static TrainingItem getRandomItemStatic(Context context)
	{
		return getInstance(context).getRandomItem();
	}
	
	/**
	 * Inserts every parsed item on a background task through a separate connection. A row that
	 * throws is skipped and the loop goes on with the next. After the last row, the result handler
	 * clears the cached count and refreshes the dialog.
	 */
	private void insertItemsInBackground(final Activity activity, final ArrayList<TrainingItem> items, final MessageDialog dialog)
	{
		new BackgroundTask().execute(new BackgroundTask.BackgroundWork<Object>()
		{
			@Override
			public Object call()
			{
				// A connection of its own: the queries close the shared one when they finish
				SQLiteDatabase db = SQLiteDatabase.openDatabase(getWritableDatabase().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
				for (int i = 0; i < items.size(); ++ i)
				{
					try
					{
						TrainingItem item = items.get(i);
						ContentValues values = new ContentValues();
						values.put("word1", item.getWord1());
						values.put("word2", item.getWord2());
						values.put("langCode1", item.getLangCode1());
						values.put("langCode2", item.getLangCode2());
						values.put("askingCount", item.getAskingCount());
						values.put("correctCount", item.getCorrectCount());
						values.put("memorized", item.isMemorized());
						db.insert("trainingItems", null, values);
						
						// Progress is posted every 20 rows. For 100 items, i = 0, 20, 40, 60 and
						// 80 post 0, 20, 40, 60 and 80 percent, so this loop never posts 100.
						if (i % 20 == 0)
						{
	                        // The float multiply keeps small ratios from truncating to zero before
	                        // scaling. For 250 items and i = 20, the result is 2000 / 250 = 8.
	                        final int percent = (int) ((100f * i) / items.size());
	                        activity.runOnUiThread(new Runnable()
	                        {
	                            @Override
	                            public void run()
	                            {
	                                // the percent bar added by addLevelViews sits three views from the end
	                                View child = dialog.getContentLayout().getChildAt(
	                                		dialog.getContentLayout().getChildCount() - 3);
	                                if (child instanceof PercentBarView)
	                                    ((PercentBarView) child).setPercent(percent);
	                            }
	                        });
						}
					}
					catch (Exception ex)
					{
					}
                }
				db.close();
				return null;
			}
		}, new BackgroundTask.ResultHandler<Object>()
		{
			@Override
			public void onResult(Object result)
			{
				// The rows are in: a total cached before or during the install is counted again.
				itemCount = -1;
				if (dialog == null)
					return;
				dialog.refresh();
			}
		});
	}
	
	/**
	 * Allows a test only when at least 25 memorized rows have a correctCount equal to the current
	 * word list's id, and otherwise shows a message naming the list and the minimum.
	 */
	public static boolean canStartTest(Context context, View anchorView)
	{
		int minCount = 25;
		TrainingDatabase db = getInstance(context);
		
		// The list id is passed as the correctCount filter of the count query below.
		int level = WordListManager.getInstance().getCurrentList().getId(); 
		if (db.countByCorrectAndMemorized(level, true) < minCount)
		{
			MessageDialog.showMessage(anchorView, "Count is too low!",
					"Memorized words count is not enough for test. " +
					"Please go to Word List Page and select some words which are you know.\n\n" +
					"Minimum count = " + minCount + "\n" +
					"Selected list : " + WordListManager.getInstance().getCurrentList().getName());
			return false;
		}
		return true;
	}
	
	/**
	 * True when more than 50 non-memorized rows have the given correctCount. For example, 51 rows
	 * pass and 50 do not.
	 */
	public static boolean hasManyCorrect(Context context, int correct)
	{
		int minCount = 100;
		TrainingDatabase db = getInstance(context);
		return db.countByCorrectAndMemorized(correct, false) > minCount / 2;
	}
	
	/**
	 * Creates the shared helper if needed, then updates the row with the item's id.
	 */
	public static void updateItemStatic(Context context, TrainingItem item)
	{
		if (instance == null)
			new TrainingDatabase(context);
		instance.updateItem(item);
	}

	/**
	 * Appends three views in order: a percent bar, a level title and a level button.
	 * insertItemsInBackground looks for the bar at childCount - 3, so it finds the bar only while
	 * nothing is added to the content layout after these three views.
	 */
	private static void addLevelViews(final Context context, final MessageDialog dialog)
	{
		int margin = DimenUtils.dpToPx(context, 10);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar's height is twice the 10dp margin, which is 20dp.
        params.height = margin * 2;
        params.setMargins(margin, 0, margin, margin);
		final PercentBarView bar = new PercentBarView(context);
		bar.setFrontColor(Color.argb(0xFF, 0xEB, 0xEB, 0xEB));
		bar.setBackColor(Color.argb(0xFF, 0xB4, 0xB4, 0xB4));
		bar.setTextColor(Color.argb(0xFF, 0x1E, 0x1E, 0x1E));
        bar.setLayoutParams(params);
		dialog.getContentLayout().addView(bar);
		
        final LinearLayout.LayoutParams levelTitleViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelTitleViewParams.setMargins(margin / 2, margin, 0, margin / 2);
		TextView textView = new TextView(context);
		textView.setTextSize(18);
		textView.setAlpha(0.8f);
		textView.setText(StringResources.getString(context, "yourLevel"));
		textView.setTextColor(Color.WHITE);
		textView.setLayoutParams(levelTitleViewParams);
		dialog.getContentLayout().addView(textView);

        final LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelParams.setMargins(margin, 0, margin, margin * 3);
		final IconButton2 levelButton = new IconButton2(context);
		levelButton.setText(AppSettings.getUserLevel() + "\t\t" +
				StringResources.getString(context, "userLevel" + AppSettings.getUserLevel()));
		levelButton.setTextSize(23);
		levelButton.setBackColor(Color.WHITE);
		levelButton.setFontColor(AppSettings.getTextColor());
		levelButton.setLayoutParams(levelParams);
		levelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each click raises the stored user level by one, with no upper bound here. The
				// label is then rebuilt from the new number and the string resource named
				// userLevel plus that number. For example, going from level 2 shows "3" and the
				// text of userLevel3.
				AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);
				levelButton.setText(AppSettings.getUserLevel() + "\t\t" +
						StringResources.getString(context, "userLevel" + AppSettings.getUserLevel()));
			}
		});
		dialog.getContentLayout().addView(levelButton);
	}
	
	/**
	 * Creates the shared helper if needed, then deletes by the item's id.
	 */
	public static void deleteItem(Context context, TrainingItem item)
	{
		if (instance == null)
			new TrainingDatabase(context);
		instance.removeItem(item);
	}
	
	/**
	 * A null item is ignored. Otherwise the row with the item's id is deleted, and the cached
	 * count is lowered by one whether or not a row matched.
	 */
	public void removeItem(TrainingItem item)
	{
		if (item == null)
			return;
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("trainingItems", "id = ?", new String[] { String.valueOf(item.getId()) });
		db.close();
		-- itemCount;
	}
	
	/**
	 * A correctCount of zero is ignored, so rows with zero correct answers are never removed by
	 * this method. delete returns the number of rows removed, and that number is subtracted from
	 * the cache.
	 */
	public void deleteByCorrectCount(int correctCount)
	{
		if (correctCount == 0)
			return;
		SQLiteDatabase db = this.getWritableDatabase();
		// As in removeItem, a negative cached count stays negative, so a recount still follows.
		itemCount -= db.delete("trainingItems", "correctCount = ?", new String[] { String.valueOf(correctCount) });
		db.close();
	}
	
	/**
	 * Looks for the word on either side of a pair with the matching language code, because AND
	 * binds tighter than OR. In SQLite, LIKE ignores ASCII case and treats % and _ as wildcards. A
	 * count of -1 accepts any match; otherwise a matching row must also have that correctCount. A
	 * null langCode becomes the text "null".
	 */
	public boolean hasWordWithCount(String langCode, String word, int count)
	{
		String query = "SELECT correctCount FROM trainingItems WHERE" +
				" word1 LIKE ? AND langCode1 LIKE ?" +
				" OR word2 LIKE ? AND langCode2 LIKE ?";
		String lang = String.valueOf(langCode);
		SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, new String[] { word, lang, word, lang });
	    boolean result = false;
	    // An empty result leaves result false, whatever count is.
	    if (cursor != null && cursor.moveToFirst())
	    	if (count == -1)
	    		result = true;
	    	else
	    		do
	    		{
	    			if (count == cursor.getInt(0))
	    			{
	    				result = true;
	    				break;
	    			}
	    		}
	    		while (cursor.moveToNext());
	    
	    if (cursor != null)
	    	cursor.close();
	    db.close();
	    return result;
	}
	
	/**
	 * Returns null when the cursor is null or no row has that id. Since id is the primary key, at
	 * most one row is read.
	 */
	public TrainingItem findItem(int itemId)
	{
	    SQLiteDatabase db = this.getReadableDatabase();
	    
	    Cursor cursor = db.query("trainingItems", columns, " id = ?",
	            // selections 
	            new String[] { String.valueOf(itemId) }, null, null, null, null);
	    if (cursor == null)
	    {
	    	db.close();
	    	return null;
	    }
	    
	    TrainingItem item = null;
	    if (cursor.moveToFirst())
		{
	    	item = new TrainingItem();
	    	item.setId(cursor.getInt(0));
	    	item.setWord1(cursor.getString(1));
	    	item.setWord2(cursor.getString(2));
	    	item.setLangCode1(cursor.getString(3));
	    	item.setLangCode2(cursor.getString(4));
	    	item.setAskingCount(cursor.getInt(5));
	    	item.setCorrectCount(cursor.getInt(6));
	    	item.setMemorized(cursor.getInt(7));
		}
	    cursor.close();
	    db.close();
	    return item;
	}
	
	/**
	 * Returns every row with this memorized flag and correctCount, or an empty list. SELECT *
	 * relies on the table's column order for indexes 0 to 7.
	 */
	ArrayList<TrainingItem> listByCorrectAndMemorized(int correctCount, boolean memorized)
	{
		ArrayList<TrainingItem> items = new ArrayList<TrainingItem>();
		
		String query = "SELECT * FROM trainingItems" +
				" WHERE memorized=" + (memorized ? 1 : 0) +
				" AND correctCount=" + correctCount;
		SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	    if (cursor == null)
	    {
	    	db.close();
	    	return items;
	    }
	    
	    if (cursor.moveToFirst())
		{
	        do
	        {
	        	TrainingItem item = new TrainingItem();
	        	item.setId(cursor.getInt(0));
	        	item.setWord1(cursor.getString(1));
	        	item.setWord2(cursor.getString(2));
	        	item.setLangCode1(cursor.getString(3));
	        	item.setLangCode2(cursor.getString(4));
	        	item.setAskingCount(cursor.getInt(5));
	        	item.setCorrectCount(cursor.getInt(6));
	        	item.setMemorized(cursor.getInt(7));
				// Adding training item to the list
	        	items.add(item);
	        }
			while (cursor.moveToNext());
		}
	    cursor.close();
	    db.close();
	    
	    return items;
	}
	
	/**
	 * Counts by fetching the matching rows and taking the cursor's row count. Returns 0 when the
	 * cursor is null.
	 */
	public int countByCorrectAndMemorized(int correctCount, boolean memorized)
	{
		String query = "SELECT * FROM trainingItems" +
				" WHERE correctCount=" + correctCount +
				" AND memorized=" + (memorized ? "1" : "0");
		SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	    if (cursor == null)
	    {
	    	db.close();
	    	return 0;
	    }
	    
	    int count = cursor.getCount();
	    cursor.close();
	    db.close();
	    
	    return count;
	}
	

	/**
	 * Takes the language codes before '=' in the first two '|' fields of the first non-empty asset
	 * line. For example, a line en=cat|de=Katze|0 gives {"en", "de"}. If the asset can't be read,
	 * the codes of a random table row are used. If the table is also empty, null is returned and
	 * the next call tries again.
	 */
	public String[] getLanguagePair(Context context)
	{
		if (languagePair == null)
		{
			try (InputStream stream = context.getAssets().open("Database/trai.mer");
				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader buffer = new BufferedReader(reader))
			{
				String line;
				while ((line = buffer.readLine()) != null)
				{
					if (line.isEmpty())
						continue;
					String[] texts = StringUtils.split(line, '|');
					String[] text1 = StringUtils.split(texts[0], '=');
					String[] text2 = StringUtils.split(texts[1], '=');
					
					languagePair = new String[] { text1[0], text2[0] };
					break;
				}
			}
			catch (Exception ex)
			{
			}
			if (languagePair == null)
			{
				TrainingItem item = TrainingDatabase.getRandomItemStatic(context);
				if (item != null)
					languagePair = new String[] { item.getLangCode1(), item.getLangCode2() };
			}
		}
		return languagePair;
	}
	
	/**
	 * RANDOM() ordering shuffles the whole table and the first row is taken. Returns null when the
	 * table is empty.
	 */
	public TrainingItem getRandomItem()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM trainingItems ORDER BY RANDOM()";
	    Cursor cursor = db.rawQuery(query, null);
	    if (cursor == null)
	    {
	    	db.close();
	    	return null;
	    }
		
		TrainingItem item = null;
		if (cursor.moveToFirst())
		{
        	item = new TrainingItem();
        	item.setId(cursor.getInt(0));
        	item.setWord1(cursor.getString(1));
        	item.setWord2(cursor.getString(2));
        	item.setLangCode1(cursor.getString(3));
        	item.setLangCode2(cursor.getString(4));
        	item.setAskingCount(cursor.getInt(5));
        	item.setCorrectCount(cursor.getInt(6));
        	item.setMemorized(cursor.getInt(7));
		}
	    cursor.close();
	    db.close();
	    
	    return item;
	}
	
	/**
	 * Picks one random row matching the filters and with askingCount below maxAskingCount. With no
	 * match it falls back to any random row, so the result may not meet the filters. It is null
	 * only when the table is empty.
	 */
	public TrainingItem getRandomItemToAsk(int correctCount, boolean memorized, int maxAskingCount)
	{
		String query = "SELECT * FROM trainingItems" +
				" WHERE correctCount=" + correctCount +
				" AND memorized=" + (memorized ? "1" : "0") +
				" AND askingCount<" + maxAskingCount + " ORDER BY RANDOM()";
	    
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	    if (cursor == null || !cursor.moveToFirst())
	    {
	    	if (cursor != null)
	    		cursor.close();
	    	db.close();
	    	return getRandomItem();
	    }
	    
    	TrainingItem item = new TrainingItem();
    	item.setId(cursor.getInt(0));
    	item.setWord1(cursor.getString(1));
    	item.setWord2(cursor.getString(2));
    	item.setLangCode1(cursor.getString(3));
    	item.setLangCode2(cursor.getString(4));
    	item.setAskingCount(cursor.getInt(5));
    	item.setCorrectCount(cursor.getInt(6));
    	item.setMemorized(cursor.getInt(7));
	    cursor.close();
	    db.close();
	    
	    return item;
	}
	
	/**
	 * Returns up to count distinct random rows in one query, or an empty list when the table has
	 * no rows.
	 */
	public ArrayList<TrainingItem> getRandomItems(int count)
	{
		ArrayList<TrainingItem> items = new ArrayList<TrainingItem>();
		String query = "SELECT * FROM trainingItems" +
				" ORDER BY RANDOM() LIMIT " + count;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	    if (cursor != null && cursor.moveToFirst())
		{
	        do
	        {
	        	TrainingItem item = new TrainingItem();
	        	item.setId(cursor.getInt(0));
	        	item.setWord1(cursor.getString(1));
	        	item.setWord2(cursor.getString(2));
	        	item.setLangCode1(cursor.getString(3));
	        	item.setLangCode2(cursor.getString(4));
	        	item.setAskingCount(cursor.getInt(5));
	        	item.setCorrectCount(cursor.getInt(6));
	        	item.setMemorized(cursor.getInt(7));
	        	items.add(item);
	        }
			while (cursor.moveToNext());
		}
	    if (cursor != null)
	    	cursor.close();
	    db.close();
	    return items;
	}
	
	/**
	 * Returns items that match the filters, then tops up with unfiltered random items, which may
	 * repeat ones already listed. The top-up loop ends when count items are collected, or at once
	 * when the table is empty.
	 */
	public ArrayList<TrainingItem> getRandomItemsToAsk(int count, int correctCount, boolean memorized, int maxAskingCount)
	{
		ArrayList<TrainingItem> items = new ArrayList<TrainingItem>();
		String query = "SELECT * FROM trainingItems" +
				" WHERE correctCount=" + correctCount +
				" AND memorized=" + (memorized ? "1" : "0") +
				" AND askingCount<" + maxAskingCount +
				" ORDER BY RANDOM() LIMIT " + count;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	    if (cursor != null && cursor.moveToFirst())
		{
	        do
	        {
	        	TrainingItem item = new TrainingItem();
	        	item.setId(cursor.getInt(0));
	        	item.setWord1(cursor.getString(1));
	        	item.setWord2(cursor.getString(2));
	        	item.setLangCode1(cursor.getString(3));
	        	item.setLangCode2(cursor.getString(4));
	        	item.setAskingCount(cursor.getInt(5));
	        	item.setCorrectCount(cursor.getInt(6));
	        	item.setMemorized(cursor.getInt(7));
	        	items.add(item);
	        }
			while (cursor.moveToNext());
		}
	    if (cursor != null)
	    	cursor.close();
	    db.close();
	    
	    // top up with any random items when too few match
	    if (items.size() < count)
	    	while (items.size() < count)
	    		if (!items.addAll(getRandomItems(count - items.size())))
	    			break;
	    return items;
	}
	
	/**
	 * Each attempt fetches maxChoiceCount + 1 rows. maxChoiceCount also serves as the asking-count
	 * limit. One row is picked at random as the answer and the others supply the wrong choices.
	 * Attempts are capped at twice maxQuestionCount, so fewer questions than asked for may come
	 * back. For example, with maxChoiceCount 3, four rows give one answer and three choices.
	 */
	public ArrayList<Question> buildQuestions(
			String requiredLangCode,
		    int maxQuestionCount,
		    int correctCount,
		    boolean memorized,
		    int maxChoiceCount)
	{
		ArrayList<Question> quizItems = new ArrayList<Question>(maxQuestionCount);
		int trying = 0;
		while (quizItems.size() < maxQuestionCount && trying < maxQuestionCount * 2)
		{
			++ trying;
			ArrayList<TrainingItem> items = getRandomItemsToAsk(maxChoiceCount + 1, correctCount, memorized, maxChoiceCount);
			// A batch of the wrong size is dropped and counts as a used attempt.
			if (items.size() != maxChoiceCount + 1) continue;
			ArrayList<String> choices = new ArrayList<String>(maxChoiceCount);
			TrainingItem item = items.get(rnd.nextInt(items.size()));
			if (item == null) continue;
			String word;
			String rightChoice;
			// When the required language is the first side, the question shows word2 and all
			// choices come from word1. Otherwise the sides are swapped. Rows that share the
			// answer's id are left out of the choices.
			if (requiredLangCode.equals(item.getLangCode1()))
			{
				word = item.getWord2();
				rightChoice = item.getWord1();
				for (int i = 0; i < items.size(); ++ i)
					if (items.get(i).getId() != item.getId())
						choices.add(items.get(i).getWord1());
			}
			else
			{
				word = item.getWord1();
				rightChoice = item.getWord2();
				for (int i = 0; i < items.size(); ++ i)
					if (items.get(i).getId() != item.getId())
						choices.add(items.get(i).getWord2());
			}
			quizItems.add(new Question(word, rightChoice, choices.toArray(new String[maxChoiceCount])));
		}
		return quizItems;
	}
	
	/**
	 * The views are added before the asset is read, so the percent bar exists when progress
	 * arrives. Each line holds langCode=word|langCode=word|askingCount. correctCount and memorized
	 * keep their defaults of 0 and false. An exception ends the reading at that line, but the
	 * items already parsed are still installed.
	 */
	public void installTrainingData(final Activity activity, final MessageDialog dialog)
	{
		addLevelViews(activity.getApplicationContext(), dialog);
		ArrayList<TrainingItem> itemList = new ArrayList<TrainingItem>();
		try (InputStream stream = activity.getApplicationContext().getAssets().open("Database/trai.mer");
			InputStreamReader reader = new InputStreamReader(stream);
			BufferedReader buffer = new BufferedReader(reader))
		{
			String line;
			while ((line = buffer.readLine()) != null)
			{
				if (line.isEmpty())
					continue;
				String[] texts = StringUtils.split(line, '|');
				String[] text1 = StringUtils.split(texts[0], '=');
				String[] text2 = StringUtils.split(texts[1], '=');
				
	        	TrainingItem item = new TrainingItem();
	        	item.setLangCode1(text1[0]);
	        	item.setWord1(text1[1]);
	        	item.setLangCode2(text2[0]);
	        	item.setWord2(text2[1]);
	        	// The third field becomes the asking count. A non-numeric value throws and stops
	        	// the reading here.
	        	item.setAskingCount(Integer.parseInt(texts[2]));
	        	itemList.add(item);
			}
		}
		catch (Exception ex)
		{
			Log.e("TrainingDBHelper", "installTrainingDB: ", ex);
		}
		// The installed flag is set as soon as the background insert starts, before its rows are
		// written. When no line was parsed, nothing is inserted and the flag is left unchanged.
		if (itemList.size() > 0)
		{
			insertItemsInBackground(activity, itemList, dialog);
			AppSettings.setDatabaseInstalled(true);
		}
	}
	
	/**
	 * The id is not put, so AUTOINCREMENT assigns it. The item's own id field is not updated.
	 */
	public void insertItem(TrainingItem item)
	{
	    SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("word1", item.getWord1());
		values.put("word2", item.getWord2());
		values.put("langCode1", item.getLangCode1());
		values.put("langCode2", item.getLangCode2());
		values.put("askingCount", item.getAskingCount());
		values.put("correctCount", item.getCorrectCount());
		values.put("memorized", item.isMemorized());
		
		db.insert("trainingItems", null, values);
		db.close();
		// Only a cached count (zero or more) is incremented. A negative one is left for
		// countTotalItems to recount.
		if (itemCount >= 0)
			++ itemCount;
	}
	
	/**
	 * Overwrites every column of the row whose id matches the item's id. The cached count is
	 * unchanged because the number of rows stays the same.
	 */
	public void updateItem(TrainingItem item)
	{
	    SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("word1", item.getWord1());
		values.put("word2", item.getWord2());
		values.put("langCode1", item.getLangCode1());
		values.put("langCode2", item.getLangCode2());
		values.put("askingCount", item.getAskingCount());
		values.put("correctCount", item.getCorrectCount());
		values.put("memorized", item.isMemorized());
		
		db.update("trainingItems", values, " id = ?",
				new String[] { String.valueOf(item.getId()) });
		db.close();
	}
	
	/**
	 * Left empty, because the helper is opened at version 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
	{
	}

	/**
	 * Runs once, when the database file is first created. Its column order is what the index-based
	 * cursor reads and the columns array depend on.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String CREATE_TABLE_TRAINING_ITEM = "CREATE TABLE trainingItems ( " +
		        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"word1 TEXT, " +
				"word2 TEXT, " +
				"langCode1 TEXT, " +
				"langCode2 TEXT, " +
				"askingCount INTEGER, " +
				"correctCount INTEGER, " +
				"memorized INTEGER )";
		db.execSQL(CREATE_TABLE_TRAINING_ITEM);
	}
}
