/*
 * Keeps dictionary words, a saved dictionary position and a language choice in a local SQLite
 * database, and converts word rows to and from Model. Writes fill ContentValues with a model's
 * fields; reads run SELECT * and build each Model from columns 0 to 4 in table order, so the
 * column order in onCreate and the read code must agree. The position and language tables hold
 * single values keyed by an autoincrement id; callers insert with add*, check with the count
 * methods and then read or update by id. Most methods close the database before returning, while
 * createDictionary and deleteDictionaryWord leave it open. A version change drops every table, so
 * all stored words, likes and settings are lost.
 */
package com.talvavel.turkmensozluk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvavel.turkmensozluk.Model;
import com.talvavel.turkmensozluk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper with three tables: words, dictionary position and language. Every column except id
 * is TEXT, so int values are stored as text and read back through Integer.parseInt, the liked
 * mark through fromLikeMark.
 */
public class DictionaryDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLite call onUpgrade on existing installs, which deletes all
     * data.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "DICTIONARY_DATA_BASE";
    public static final String TABLE_DICTIONARY_WORDS = "dictionary_words_table";
    public static final String TABLE_DICTIONARY_POSITION = "dictionary_position_table";
    public static final String TABLE_LANGUAGE = "language_table";


    public static final String KEY_ID = "id";
    /**
     * Used for the dictionary number column in the words table and for the saved position in the
     * position table.
     */
    public static final String KEY_DIC_POSITION = "position";
    public static final String KEY_WORD = "name";
    public static final String KEY_EXPLANATION = "explanation";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_LIKE = "liked";
    public static final String KEY_LANGUAGE = "Language";

    public DictionaryDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs once, when the database file is first created; later schema changes have to go through
     * onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Reads depend on this order: id, dictionary number, word, explanation, liked.
        String CREATE_DICTIONARY_WORDS_TABLE = "CREATE TABLE " + TABLE_DICTIONARY_WORDS + "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DIC_POSITION + " TEXT," +
                KEY_WORD + " TEXT," + KEY_EXPLANATION + " TEXT," +
                KEY_LIKE + " TEXT" + ")";

        String CREATE_DICTIONARY_POSITION_TABLE = "CREATE TABLE " + TABLE_DICTIONARY_POSITION + "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DIC_POSITION + " TEXT" + ")";

        String CREATE_LANGUAGE_TABLE = "CREATE TABLE " + TABLE_LANGUAGE + " (" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_LANGUAGE
                + " TEXT" + ")";


        db.execSQL(CREATE_DICTIONARY_WORDS_TABLE);
        db.execSQL(CREATE_DICTIONARY_POSITION_TABLE);
        db.execSQL(CREATE_LANGUAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all three tables and then recreates them empty; no rows are carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DICTIONARY_WORDS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DICTIONARY_POSITION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE);
        onCreate(db);
    }

    // The liked column keeps 1 for the blue heart and 0 for the grey one, not the drawable ids,
    // which a new build may number differently.
    private static int toLikeMark(int like) {
        return like == R.drawable.ic_favorite_blue_24dp ? 1 : 0;
    }

    /**
     * Any value other than "1", including null, gives the grey heart; for example "0" gives grey
     * and "1" gives blue.
     */
    private static int fromLikeMark(String mark) {
        return "1".equals(mark) ? R.drawable.ic_favorite_blue_24dp : R.drawable.ic_favorite_grey_24dp;
    }

    /**
     * Inserts one row; SQLite assigns a new id, and the model's own id is not written.
     */
    public void addDictionaryWord(Model word) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DIC_POSITION, word.getDictionaryNumber());
        values.put(KEY_WORD, word.getWord());
        values.put(KEY_EXPLANATION, word.getExplanation());
        values.put(KEY_LIKE, toLikeMark(word.getLike()));

        db.insert(TABLE_DICTIONARY_WORDS, null, values);
        db.close();
    }

    /**
     * All inserts share one transaction, which is much faster than one commit per row; an
     * exception before setTransactionSuccessful rolls back every row. The same ContentValues is
     * reused because each loop pass overwrites the same four keys. An empty list commits nothing.
     */
    public void createDictionary(List<Model> word_list) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (Model word : word_list) {
                values.put(KEY_DIC_POSITION, word.getDictionaryNumber());
                values.put(KEY_WORD, word.getWord());
                values.put(KEY_EXPLANATION, word.getExplanation());
                values.put(KEY_LIKE, toLikeMark(word.getLike()));
                db.insert(TABLE_DICTIONARY_WORDS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A row with this id must exist; with no match the cursor is empty and reading column 0
     * throws.
     */
    public Model getDictionaryWord(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_DICTIONARY_WORDS, new String[]
                        {KEY_ID, KEY_DIC_POSITION, KEY_WORD, KEY_EXPLANATION, KEY_LIKE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Model is built from id, dictionary number, word, explanation and like, in column order.
        // like is turned from the stored mark back into a drawable resource id.
        Model word = new Model(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2),
                cursor.getString(3), fromLikeMark(cursor.getString(4)));
        db.close();
        cursor.close();
        return word;
    }

    /**
     * Deletes by the model's id, so only the id needs to be set on the model.
     */
    public void deleteDictionaryWord(Model word) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DICTIONARY_WORDS, KEY_ID + "=?", new String[]{String.valueOf(word.getId())});
    }

    /**
     * Returns the number of rows changed: 1 when the id exists, since id is the primary key, and 0
     * when it does not.
     */
    public int updateDictionaryWord(Model word) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DIC_POSITION, word.getDictionaryNumber());
        values.put(KEY_WORD, word.getWord());
        values.put(KEY_EXPLANATION, word.getExplanation());
        values.put(KEY_LIKE, toLikeMark(word.getLike()));

        int count = db.update(TABLE_DICTIONARY_WORDS, values,
                KEY_ID + "=?", new String[]{String.valueOf(word.getId())});
        db.close();

        return count;
    }

    /**
     * Pages through words: start is how many rows to skip and count how many to return, and a
     * start past the end gives an empty list.
     */
    public List<Model> getDictionaryByNumber(int start, int count) {
        List<Model> dictionary_list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // In SQLite, "LIMIT a,b" means offset a and count b: (100, 50) skips 100 rows and returns
        // up to 50. There is no ORDER BY, so rows come in SQLite's scan order.
        String query = "SELECT * FROM " + TABLE_DICTIONARY_WORDS + " LIMIT " + start + "," + count;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Model word = new Model(Integer.parseInt(cursor.getString(0)),
                        Integer.parseInt(cursor.getString(1)), cursor.getString(2),
                        cursor.getString(3), fromLikeMark(cursor.getString(4)));

                dictionary_list.add(word);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return dictionary_list;
    }

    /**
     * Returns only rows whose liked column holds the liked mark 1, compared as text.
     */
    public List<Model> getDictionaryLikedWords() {
        List<Model> liked_list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Liked rows store the mark 1 in the liked column
        String query = "SELECT * FROM " + TABLE_DICTIONARY_WORDS + " WHERE " + KEY_LIKE + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{"1"});

        if (cursor.moveToFirst()) {
            do {
                Model word = new Model(Integer.parseInt(cursor.getString(0)),
                        Integer.parseInt(cursor.getString(1)), cursor.getString(2),
                        cursor.getString(3), fromLikeMark(cursor.getString(4)));

                liked_list.add(word);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return liked_list;
    }

    /**
     * Counts by fetching every row and reading the cursor's row count.
     */
    public int getDictionaryWordCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_DICTIONARY_WORDS;
        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    /**
     * Loads the whole words table into memory in one list.
     */
    public List<Model> getAllDictionaryWords() {
        List<Model> dictionary_list = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + TABLE_DICTIONARY_WORDS;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Model word = new Model(Integer.parseInt(cursor.getString(0)),
                        Integer.parseInt(cursor.getString(1)), cursor.getString(2),
                        cursor.getString(3), fromLikeMark(cursor.getString(4)));
                dictionary_list.add(word);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return dictionary_list;
    }

    /**
     * The int is stored in a TEXT column and parsed back with Integer.parseInt in getLanguage.
     */
    public void addLanguage(int language) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LANGUAGE, language);

        db.insert(TABLE_LANGUAGE, null, values);
        db.close();
    }

    /**
     * The id is passed as text and matched against the autoincrement key; an id with no row
     * changes nothing.
     */
    public void updateLanguage(String id, int language) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LANGUAGE, language);

        db.update(TABLE_LANGUAGE, values, KEY_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public int getLanguagesCount() {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_LANGUAGE;
        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();

        db.close();
        cursor.close();

        return count;
    }

    /**
     * A row with this id must exist, otherwise reading from the empty cursor throws.
     */
    public int getLanguage(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LANGUAGE, new String[]
                        {KEY_ID, KEY_LANGUAGE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        int language = Integer.parseInt(cursor.getString(1));
        db.close();
        cursor.close();
        return language;
    }

    /**
     * Inserts a new row on each call; later reads and updates pick a row by its id.
     */
    public void addDictionaryPosition(int position) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DIC_POSITION, position);

        db.insert(TABLE_DICTIONARY_POSITION, null, values);
        db.close();
    }

    /**
     * Updates only the row with this id; other saved positions stay unchanged.
     */
    public void updateDictionaryPosition(String id, int position) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DIC_POSITION, position);

        db.update(TABLE_DICTIONARY_POSITION, values, KEY_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Callers can use this count to decide between addDictionaryPosition and
     * updateDictionaryPosition.
     */
    public int getDictionaryPositionCount() {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_DICTIONARY_POSITION;
        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    /**
     * A row with this id must exist, otherwise reading from the empty cursor throws.
     */
    public int getDictionaryPosition(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_DICTIONARY_POSITION, new String[]
                        {KEY_ID, KEY_DIC_POSITION}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        int position = Integer.parseInt(cursor.getString(1));
        db.close();
        cursor.close();
        return position;
    }
}
