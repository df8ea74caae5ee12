/*
 * Stores phrase-book data in a local SQLite file with two tables: phrases (Russian and Turkmen
 * text, a group index, a liked flag and a viewed flag) and rows of three integer language
 * settings. Each public method opens a connection through the helper, runs one statement or one
 * transaction, and closes the connection again. Phrase rows are rebuilt into BaseModel objects by
 * column position, so every reader depends on the column order fixed in onCreate. Like state
 * crosses the boundary as drawable ids: it is reduced to 1 or 0 by likeToColumn on every write and
 * turned back into a heart drawable by likeFromColumn on every read.
 */
package com.talvavel.turkmenrussian.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvavel.turkmenrussian.BaseModel;
import com.talvavel.turkmenrussian.R;

import java.util.ArrayList;
import java.util.List;

public class PhraseBookDataBase extends SQLiteOpenHelper {
    /**
     * The helper opens and creates the file under this name, so a different name means a separate,
     * empty database.
     */
    public static final String DATABASE_NAME = "PHRASE_BOOK_DATA_BASE";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade drops
     * both tables, so saved likes, viewed flags and language rows are lost.
     */
    public static final int DATABASE_VERSION = 1;
    
    public static final String TABLE_PHRASE_BOOK = "phrase_book_table";

    public static final String TABLE_LANGUAGE_TEXT = "language_text_table";

    /**
     * Both tables use this autoincrement primary key, and every get, update and delete by id
     * matches on it.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_INDEX = "phrase_index";
    public static final String KEY_RUSSIAN = "russian";
    public static final String KEY_TURKMEN = "turkmen";
    
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_SOUND = "sound";
    public static final String KEY_SECTION_LANGUAGE = "section_language";

    /**
     * liked holds the 1 or 0 from likeToColumn; viewed holds getViewed(), which getAllViewedPhrase
     * treats as viewed only when it equals 1 and removeAllViewedPhrase resets to 0.
     */
    public static final String KEY_LIKE = "liked";
    public static final String KEY_VIEWED = "viewed";

    public PhraseBookDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order is the order SELECT * returns (id, phrase_index, russian, turkmen,
        // liked, viewed), and the readers below use positions 0 to 5. Every column except id has
        // TEXT affinity, so integers put into them are stored as text.
        String CREATE_PHRASES_TABLE = "CREATE TABLE " + TABLE_PHRASE_BOOK+
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_INDEX + " TEXT,"+
                KEY_RUSSIAN + " TEXT," +
                KEY_TURKMEN + " TEXT," +
                KEY_LIKE +" TEXT," +
                KEY_VIEWED + " TEXT" +
                ")";

        String CREATE_LANGUAGE_TEXTS_TABLE = "CREATE TABLE " + TABLE_LANGUAGE_TEXT+
                " (" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_LANGUAGE + " TEXT," +
                KEY_SOUND + " TEXT," +
                KEY_SECTION_LANGUAGE +" TEXT" +
                ")";
        
        // SQLiteOpenHelper runs onCreate only when the file has no schema yet, so these tables are
        // built once per install.
        db.execSQL(CREATE_PHRASES_TABLE);
        db.execSQL(CREATE_LANGUAGE_TEXTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first is required because the CREATE TABLE statements have no IF NOT EXISTS and
        // would fail on tables that still exist.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHRASE_BOOK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE_TEXT);
        
        onCreate(db);
    }

    /**
     * The like column stores 1 for the red heart and 0 for any other value, not the drawable's
     * resource id, which can change from one build to the next.
     */
    private static int likeToColumn(int like){
        return like == R.drawable.ic_favorite_red_24dp ? 1 : 0;
    }

    /**
     * A stored 1 gives the red heart and any other value, including 0, gives the border heart, so
     * a round trip turns any drawable other than the red one into the border drawable.
     */
    private static int likeFromColumn(int column){
        return column == 1 ? R.drawable.ic_favorite_red_24dp : R.drawable.ic_favorite_border_black_24dp;
    }

    /**
     * The id is not put, so SQLite assigns the next autoincrement value and the model's own id is
     * ignored.
     */
    public void createPhrase(BaseModel base_Model){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_INDEX, base_Model.getIndex());
        contentValues.put(KEY_RUSSIAN, base_Model.getRussian());
        contentValues.put(KEY_TURKMEN, base_Model.getTurkmen());
        contentValues.put(KEY_LIKE, likeToColumn(base_Model.getLike()));
        contentValues.put(KEY_VIEWED, base_Model.getViewed());

        database.insert(TABLE_PHRASE_BOOK, null, contentValues);
        database.close();
    }

    public void createPhraseList(List<BaseModel> list_model){
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try{
            // One ContentValues is reused for the whole batch; this works because each pass
            // overwrites all five keys before inserting.
            ContentValues contentValues = new ContentValues();
            for (BaseModel base_Model : list_model){
                contentValues.put(KEY_INDEX, base_Model.getIndex());
                contentValues.put(KEY_RUSSIAN, base_Model.getRussian());
                contentValues.put(KEY_TURKMEN, base_Model.getTurkmen());
                contentValues.put(KEY_LIKE, likeToColumn(base_Model.getLike()));
                contentValues.put(KEY_VIEWED, base_Model.getViewed());

                database.insert(TABLE_PHRASE_BOOK, null, contentValues);
            }

            // If an exception leaves the loop, this line is skipped and endTransaction rolls back
            // every insert of the batch; an empty list commits nothing.
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }

    }

    public BaseModel getPhrase(int id){
        SQLiteDatabase database = this.getReadableDatabase();
        // The projection lists the same six columns in table order, so positions 0 to 5 below mean
        // the same as in the SELECT * readers.
        Cursor cursor = database.query(TABLE_PHRASE_BOOK,
                new String[]{ KEY_ID, KEY_INDEX, KEY_RUSSIAN, KEY_TURKMEN, KEY_LIKE, KEY_VIEWED},
                KEY_ID + "=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);
        if(cursor != null){
            // When no row has this id, moveToFirst returns false and the getInt calls below throw
            // CursorIndexOutOfBoundsException.
            cursor.moveToFirst();
        }

        BaseModel base_Model = new BaseModel(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2),
                cursor.getString(3),
                likeFromColumn(cursor.getInt(4)),
                cursor.getInt(5)
        );

        database.close();
        cursor.close();
        return base_Model;
    }

    public void deletePhrase(BaseModel base_Model){
        SQLiteDatabase database = this.getWritableDatabase();

        // Only the model's id is used; rows are removed by primary key, so at most one row goes.
        database.delete(TABLE_PHRASE_BOOK, KEY_ID + "=?", new String[] {String.valueOf(base_Model.getId())});
    }

    /**
     * Writes only the liked column and returns the updated-row count, which is 1 when the id
     * exists and 0 otherwise, because id is unique.
     */
    public int updatePhraseLike(BaseModel base_Model){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_LIKE, likeToColumn(base_Model.getLike()));

        int rows_updated;
        rows_updated = database.update(TABLE_PHRASE_BOOK, contentValues, KEY_ID + "=?", new String[] {String.valueOf(base_Model.getId())});

        database.close();

        return rows_updated;
    }

    public List<BaseModel> getPhraseByIndex(int index){
        List<BaseModel> list_Model = new ArrayList<>();

        SQLiteDatabase database = this.getReadableDatabase();

        // The int is put inside quotes to match the text stored in the TEXT column; for index 3
        // the clause is phrase_index='3'.
        String selectQuery = "SELECT * FROM " + TABLE_PHRASE_BOOK + " WHERE " + KEY_INDEX + "='" + index + "'";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // An empty result makes moveToFirst return false, so the method returns an empty list
        // rather than null.
        if(cursor.moveToFirst()){
            do{
                BaseModel baseModel = new BaseModel(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        likeFromColumn(cursor.getInt(4)),
                        cursor.getInt(5)
                );

                list_Model.add(baseModel);
            }while(cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return list_Model;
    }

    /**
     * A phrase counts as liked when it was stored with the red favourite drawable, which the like
     * column holds as 1.
     */
    public List<BaseModel> getLikedPhrase(){
        List<BaseModel> list_Model = new ArrayList<>();

        SQLiteDatabase database = this.getReadableDatabase();
        // The flag is compared as text because the column has TEXT affinity and stores the
        // inserted integer as its text form.
        String selectQuery = "SELECT * FROM " + TABLE_PHRASE_BOOK + " WHERE " +
                KEY_LIKE + "='" + likeToColumn(R.drawable.ic_favorite_red_24dp) + "'";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do{
                BaseModel baseModel = new BaseModel(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        likeFromColumn(cursor.getInt(4)),
                        cursor.getInt(5)
                );
                list_Model.add(baseModel);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list_Model;
    }

    public List<BaseModel> getAllViewedPhrase(){
        List<BaseModel> list_Model = new ArrayList<>();

        SQLiteDatabase database = this.getReadableDatabase();

        // Like the liked filter, this compares against the text '1', so rows whose viewed value is
        // 0 or anything but 1 are left out.
        String selectQuery = "SELECT * FROM " + TABLE_PHRASE_BOOK + " WHERE " + KEY_VIEWED + "='1'";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do{
                BaseModel baseModel = new BaseModel(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        likeFromColumn(cursor.getInt(4)),
                        cursor.getInt(5)
                );
                list_Model.add(baseModel);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list_Model;
    }

    /**
     * Only the viewed column changes; the returned count is 1 when a row has the model's id and 0
     * otherwise.
     */
    public int updateViewedPhrase(BaseModel baseModel){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VIEWED, baseModel.getViewed());

        // Updating Row
        int rows = database.update(TABLE_PHRASE_BOOK, values, KEY_ID + "=?",
                new String[]{String.valueOf(baseModel.getId())});

        database.close();

        return rows;
    }

    public void removeAllViewedPhrase(List<BaseModel> modelList){
        SQLiteDatabase database = this.getWritableDatabase();

        if(database != null){
            database.beginTransaction();
            try {
                // Each model's row gets viewed set to 0 inside one transaction, so either all
                // resets are kept or, on an exception, none are; ids with no row update zero rows
                // without error.
                for (BaseModel model : modelList){
                    ContentValues values = new ContentValues();
                    values.put(KEY_VIEWED, 0);
                    database.update(TABLE_PHRASE_BOOK, values, KEY_ID + "=?",
                            new String[]{String.valueOf(model.getId())});
                }

                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
            }
            database.close();
        }
    }

    public int getPhraseCount(){
        SQLiteDatabase database = this.getReadableDatabase();
        // The count comes from loading every row into a cursor and asking its size, so the cost
        // grows with the table.
        String countQuery = "SELECT * FROM " + TABLE_PHRASE_BOOK;
        Cursor cursor = database.rawQuery(countQuery, null);

        int count = cursor.getCount(); //.getCount() return the number of items present in cursor

        database.close();
        cursor.close();

        return count;

    }

    /**
     * Returns every phrase row with no filter, mapped by position in the same way as the filtered
     * readers.
     */
    public List<BaseModel> getAllPhrase(){
        List<BaseModel> list_Model = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_PHRASE_BOOK;
        Cursor cursor = database.rawQuery(selectQuery, null);

        if(cursor.moveToFirst()){
            do{
                BaseModel baseModel = new BaseModel(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        likeFromColumn(cursor.getInt(4)),
                        cursor.getInt(5)
                );
                list_Model.add(baseModel);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list_Model;
    }

    /**
     * Adds one settings row of three integers; the id comes from autoincrement, starting at 1 in a
     * fresh table.
     */
    public void createLanguage(int language, int sound, int section_language){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_LANGUAGE, language);
        contentValues.put(KEY_SOUND, sound);
        contentValues.put(KEY_SECTION_LANGUAGE, section_language);

        database.insert(TABLE_LANGUAGE_TEXT, null, contentValues);
        database.close();
    }

    /**
     * The id arrives as a String and is bound as the selection argument; only the language column
     * of the matching row changes.
     */
    public void updateLanguage(String id, int language){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_LANGUAGE, language);

        database.update(TABLE_LANGUAGE_TEXT, contentValues, KEY_ID+"=?", new String[]{id});
        database.close();
    }

    /**
     * Same pattern as updateLanguage, changing only the sound column.
     */
    public void updateSound(String id, int sound){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SOUND, sound);

        database.update(TABLE_LANGUAGE_TEXT, contentValues, KEY_ID+"=?", new String[]{id});
        database.close();
    }

    /**
     * Same pattern as updateLanguage, changing only the section_language column.
     */
    public void updateSectionLanguage(String id, int section_language){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SECTION_LANGUAGE, section_language);

        database.update(TABLE_LANGUAGE_TEXT, contentValues, KEY_ID+"=?", new String[]{id});
        database.close();
    }

    public int getLanguagesCount(){
        SQLiteDatabase database = this.getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_LANGUAGE_TEXT;
        Cursor cursor = database.rawQuery(countQuery, null);

        int count = cursor.getCount(); //.getCount() return the number of items present in cursor

        database.close();
        cursor.close();

        return count;
    }

    /**
     * Reads one settings row by id and returns position 1 of the projection, the language column;
     * an id with no row makes getInt throw.
     */
    public int getLanguage(int id){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_LANGUAGE_TEXT,
                new String[]{ KEY_ID, KEY_LANGUAGE, KEY_SOUND, KEY_SECTION_LANGUAGE},
                KEY_ID + "=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);
        if(cursor != null){
            cursor.moveToFirst();
        }

        int language = cursor.getInt(1);

        database.close();
        cursor.close();


        return language;
    }

    /**
     * Same lookup as getLanguage, returning position 2, the sound column.
     */
    public int getSound(int id){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_LANGUAGE_TEXT,
                new String[]{ KEY_ID, KEY_LANGUAGE, KEY_SOUND, KEY_SECTION_LANGUAGE},
                KEY_ID + "=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);
        if(cursor != null){
            cursor.moveToFirst();
        }

        int sound = cursor.getInt(2);

        database.close();
        cursor.close();

        return sound;
    }

    /**
     * Same lookup as getLanguage, returning position 3, the section_language column.
     */
    public int getSectionLanguage(int id){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_LANGUAGE_TEXT,
                new String[]{ KEY_ID, KEY_LANGUAGE, KEY_SOUND, KEY_SECTION_LANGUAGE},
                KEY_ID + "=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);
        if(cursor != null){
            cursor.moveToFirst();
        }

        int section_language = cursor.getInt(3);

        database.close();
        cursor.close();


        return section_language;
    }
}
