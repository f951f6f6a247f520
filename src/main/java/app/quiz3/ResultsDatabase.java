/*
 * Stores quiz results in a single SQLite table and reads them back per test type. One shared
 * helper lives in the static instance field. getInstance creates it lazily, and getBestPoint and
 * saveResult create it through the constructor, which closes any earlier helper and registers
 * itself as the instance. Each operation opens a database handle and closes it before returning.
 */
package app.quiz3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ResultsDatabase extends SQLiteOpenHelper {
	private static ResultsDatabase instance;

	// columns of the results table
	private static final String[] columns = { "id", "testtype", "questioncount", "rightanswers", "wronganswers",
			"point", "time", "date" };

	/**
	 * 获取最好的成绩
	 */
	public static float getBestPoint(Context context, int testType) {
		if (instance == null) {
			// The new object is not kept here; the constructor stores itself in instance, which
			// the next line relies on.
			new ResultsDatabase(context);
		}
		return instance.findBestPoint(testType);
	}

	// save a result object to database
	public static void saveResult(Context context, TestResult result) {
		if (instance == null) {
			new ResultsDatabase(context);
		}

		SQLiteDatabase db = instance.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("testtype", result.getTestType());
		values.put("questioncount", result.getQuestionCount());
		values.put("rightanswers", result.getRightAnswers());
		values.put("wronganswers", result.getWrongAnswers());
		values.put("point", result.getPoint());
		values.put("time", result.getTime());
		values.put("date", result.getDate());

		// id is left out so AUTOINCREMENT assigns it; the result's rowId is not written.
		db.insert("testresults", null, values);

		db.close();
	}

	// create an instance of results database to work with
	public static ResultsDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ResultsDatabase(context);
		}
		return instance;
	}

	private ResultsDatabase(Context context) {
		super(context, "testresultsdb", null, 1);
		// An existing helper is closed before being replaced; any exception from close is ignored
		// so construction still completes.
		if (instance != null) {
			try {
				instance.close();
				instance = null;
			} catch (Exception ex) {
			}
		}
		instance = this;
	}

	// find best point from old results
	private float findBestPoint(int testType) {
		// Starting at 0 means no rows, or only non-positive points, yield 0; for points 3.5, 7 and
		// 5 the loop keeps 7.
		float point = 0;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("testresults", columns, " testtype = ?",
				new String[] { String.valueOf(testType) }, null, null, null,
				null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getInt(1) == testType) {
						// Index 5 is point in the columns array; cursor indexes follow that
						// array's order.
						if (cursor.getFloat(5) > point) {
							point = cursor.getFloat(5);
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		return point;
	}

	// get all results of a test type, newest first
	ArrayList<TestResult> getResultsByType(int testType) {
		ArrayList<TestResult> results = new ArrayList<TestResult>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("testresults", columns,
				" testtype = ?", new String[] { String.valueOf(testType) },
				null, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getInt(1) == testType) {
						TestResult result = new TestResult();
						result.setRowId(cursor.getInt(0));
						result.setTestType(cursor.getInt(1));
						result.setQuestionCount(cursor.getInt(2));
						result.setRightAnswers(cursor.getInt(3));
						result.setWrongAnswers(cursor.getInt(4));
						result.setPoint(cursor.getFloat(5));
						result.setTime(cursor.getInt(6));
						result.setDate(cursor.getLong(7));
						// Inserting at index 0 reverses the order in which rows came back from the
						// query, so the last row read ends up first.
						results.add(0, result);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		return results;
	}

	// clear all old results
	public void clearResults() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row, for all test types.
		db.delete("testresults", null, null);
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Reads use the columns array's order, not this statement's, since the queries name their
		// columns explicitly.
		String CREATE_RESULTS_TABLE = "CREATE TABLE testresults ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "testtype INTEGER, " + "questioncount INTEGER, "
				+ "rightanswers INTEGER, " + "wronganswers INTEGER, "
				+ "point REAL, " + "time INTEGER, " + "date INTERGER )";

		// create results table
		db.execSQL(CREATE_RESULTS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
