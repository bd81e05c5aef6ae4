/*
 * Stores calculator history and quiz categories in a local SQLite database with two tables,
 * history and category, both created on first open. History rows hold the two operands, the
 * answer, a timestamp and an operator, all as TEXT; category rows hold a name and a score string.
 * The add methods insert through ContentValues. The getAll methods read every row with SELECT *
 * and map columns by position, so their indexes depend on the column order in the create
 * statements. Category scores are changed in place by updateScore, keyed on cat_id.
 */
package com.solvebex.fractioncalculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvebex.fractioncalculator.model.HistoryModel;
import com.solvebex.fractioncalculator.model.QuizCategoryModel;

import java.util.ArrayList;

public class CalcDatabase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "fraction_calc_db";

    // table name
    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_CATEGORY = "category";

    // equation column name
    private static final String HS_ID = "hs_id";

    private static final String HS_WHOLE_1 = "hs_whole_1";
    private static final String HS_WHOLE_2 = "hs_whole_2";
    private static final String HS_FRAC1_1 = "hs_frac1_1";
    private static final String HS_FRAC1_2 = "hs_frac1_2";
    private static final String HS_FRAC2_1 = "hs_frac2_1";
    private static final String HS_FRAC2_2 = "hs_frac2_2";
    private static final String HS_ANSWHOLE = "hs_answhole";
    private static final String HS_ANSFRAC_1 = "hs_ans_frac_1";
    private static final String HS_ANSFRAC_2 = "hs_ans_frac_2";
    private static final String HS_DATETIME = "hs_datetime";
    private static final String HS_OPERATOR = "hs_operator";

    private static final String CAT_ID = "cat_id";
    private static final String CAT_NAME = "cat_name";
    private static final String CAT_HIGHSCORE = "cat_score";

    // Table Create Statements
    private static final String CREATE_TABLE_HS = "CREATE TABLE " + TABLE_HISTORY
            + "(" + HS_ID + " INTEGER PRIMARY KEY,"
            + HS_WHOLE_1 + " TEXT ,"
            + HS_WHOLE_2 + " TEXT ,"
            + HS_FRAC1_1 + " TEXT ,"
            + HS_FRAC1_2 + " TEXT ,"
            + HS_FRAC2_1 + " TEXT ,"
            + HS_FRAC2_2 + " TEXT ,"
            + HS_ANSWHOLE + " TEXT ,"
            + HS_ANSFRAC_1 + " TEXT ,"
            + HS_ANSFRAC_2 + " TEXT ,"
            + HS_DATETIME + " TEXT ,"
            + HS_OPERATOR + " TEXT " + ")";

    private static final String CREATE_TABLE_CAT = "CREATE TABLE " + TABLE_CATEGORY
            + "(" + CAT_ID + " INTEGER PRIMARY KEY,"
            + CAT_NAME + " TEXT ,"
            + CAT_HIGHSCORE + " TEXT " + ")";

    public CalcDatabase(Context context) {
        // With version 1, onUpgrade runs only once DATABASE_VERSION is raised above the version
        // stored on the device.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created, and makes both tables in the same
        // call.
        db.execSQL(CREATE_TABLE_HS);
        db.execSQL(CREATE_TABLE_CAT);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade discards every saved equation and category score, then recreates both tables
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);

        onCreate(db);

    }

    // HISTORY

    /*
      Adding new equation
    */
    public void addEquation(HistoryModel historyModel) {
        // hs_id is INTEGER PRIMARY KEY and is left out of the values, so SQLite assigns it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(HS_WHOLE_1, historyModel.getHs_whole1());
        values.put(HS_WHOLE_2, historyModel.getHs_whole2());
        values.put(HS_FRAC1_1, historyModel.getHs_frac1_1());
        values.put(HS_FRAC1_2, historyModel.getHs_frac1_2());
        values.put(HS_FRAC2_1, historyModel.getHs_frac2_1());
        values.put(HS_FRAC2_2, historyModel.getHs_frac2_2());
        values.put(HS_ANSWHOLE, historyModel.getHs_ans_whole());
        values.put(HS_ANSFRAC_1, historyModel.getHs_ans_frac1());
        values.put(HS_ANSFRAC_2, historyModel.getHs_ans_frac2());
        values.put(HS_DATETIME, historyModel.getHs_datetime());
        values.put(HS_OPERATOR, historyModel.getOperator());
        db.insert(TABLE_HISTORY, null, values);
        // After this close, the next getWritableDatabase or getReadableDatabase call reopens the
        // database.
        db.close();
    }

    /*
      Getting all Equation
    */

    public ArrayList<HistoryModel> getAllEquations() {
        ArrayList<HistoryModel> equationList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in create order: 0 hs_id, 1 to 6 the operand columns, 7
        // hs_answhole, 8 and 9 the answer fraction columns, 10 hs_datetime and 11 hs_operator. The
        // loop below reads indexes 0 through 10.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_HISTORY, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HistoryModel historyModel = new HistoryModel();
                historyModel.setId(cursor.getString(0));
                historyModel.setHs_whole1(cursor.getString(1));
                historyModel.setHs_whole2(cursor.getString(2));
                historyModel.setHs_frac1_1(cursor.getString(3));
                historyModel.setHs_frac1_2(cursor.getString(4));
                historyModel.setHs_frac2_1(cursor.getString(5));
                historyModel.setHs_frac2_2(cursor.getString(6));
                historyModel.setHs_ans_whole(cursor.getString(7));
                historyModel.setHs_ans_frac1(cursor.getString(8));
                historyModel.setHs_ans_frac2(cursor.getString(9));
                historyModel.setHs_datetime(cursor.getString(10));
                equationList.add(historyModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return equation list
        return equationList;
    }

    /*
      Getting Single Equation
    */
    public HistoryModel getEquation(String hs_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        // The projection names all twelve columns, so cursor indexes 0 to 11 follow this list and
        // are passed to the HistoryModel constructor in that order; the id is bound as a selection
        // argument rather than concatenated.
        Cursor cursor = db.query(TABLE_HISTORY, new String[]{HS_ID,
                        HS_WHOLE_1, HS_WHOLE_2, HS_FRAC1_1,
                        HS_FRAC1_2, HS_FRAC2_1, HS_FRAC2_2,
                        HS_ANSWHOLE, HS_ANSFRAC_1, HS_ANSFRAC_2, HS_DATETIME, HS_OPERATOR}, HS_ID + "=?",
                new String[]{hs_id}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Reads the first matching row, so hs_id must match an existing row for these reads to
        // succeed.
        HistoryModel historyModel = new HistoryModel(
                cursor.getString(0), cursor.getString(1),
                cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7),
                cursor.getString(8), cursor.getString(9),
                cursor.getString(10), cursor.getString(11)
        );
        cursor.close();
        // return equation
        return historyModel;
    }

    /*
     Delete all equations
    */
    public void deleteHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every history row in one statement; the table itself and the category table are
        // left as they are.
        db.execSQL("delete from " + TABLE_HISTORY);
    }

    /**************************************************************************************/
    // CATEGORY


    /*
      Adding new category
    */
    public void addCategory(QuizCategoryModel quizCategoryModel) {
        // cat_id is assigned by SQLite; the score string is stored as given, in the "0" or
        // seconds:score form that QuizCategoryAdapter reads.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CAT_NAME, quizCategoryModel.getCat_name());
        values.put(CAT_HIGHSCORE, quizCategoryModel.getCat_score());
        db.insert(TABLE_CATEGORY, null, values);
        db.close();
    }

    /*
      Getting all category
    */

    public ArrayList<QuizCategoryModel> getAllCategory() {
        ArrayList<QuizCategoryModel> categoryList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Columns come back as cat_id, cat_name and cat_score at indexes 0, 1 and 2, following
        // CREATE_TABLE_CAT.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_CATEGORY, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                QuizCategoryModel quizCategoryModel = new QuizCategoryModel();
                quizCategoryModel.setCat_id(cursor.getString(0));
                quizCategoryModel.setCat_name(cursor.getString(1));
                quizCategoryModel.setCat_score(cursor.getString(2));
                // Adding row to list
                categoryList.add(quizCategoryModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return category list
        return categoryList;
    }

    /**
     * Rewrites both the name and the score of the row whose cat_id equals the model's id; if no
     * row matches, zero rows change. Any exception is printed and caught here, so a failed update
     * leaves the stored score as it was without reaching the caller.
     */
    public void updateScore(QuizCategoryModel quizCategoryModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(CAT_NAME, quizCategoryModel.getCat_name());
            values.put(CAT_HIGHSCORE, quizCategoryModel.getCat_score());

            String whereClause = CAT_ID + " = ?";
            String[] whereArgs = new String[]{quizCategoryModel.getCat_id()};

            db.update(TABLE_CATEGORY, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
