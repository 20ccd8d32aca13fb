/*
 * Stores bookmarked words in one SQLite table with word and translation text columns, reached
 * through a single shared instance. Each public method opens the database, does its work and
 * closes it again, so callers need no open or close order of their own. addBookmark checks for an
 * existing row with the same word first, so it never stores a word twice, while removeBookmark
 * deletes every row whose word matches. Schema version 2 upgrades version 1 rows by passing each
 * translation through TextConverter.
 */
package com.eltefen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltefen.model.WordEntry;
import com.eltefen.util.text.TextConverter;

import java.util.ArrayList;

/**
 * Helper for the SQLite database that stores bookmarks
 */

public class BookmarkDatabase extends SQLiteOpenHelper{

    private static final String BOOKMARKS_TABLE = "bookmarks";
    /**
     * Created lazily by getInstance and then shared, so the context from the first call is the one
     * the helper is built with and later contexts are ignored.
     */
    private static BookmarkDatabase instance;

    private BookmarkDatabase(Context context) {
        // The framework compares this version 2 with the stored one on the next open and calls
        // onUpgrade(old, 2) if the stored one is lower.
        super(context, "bookmark_db", null, 2);

    }

    public static BookmarkDatabase getInstance(Context context) {
        synchronized (BookmarkDatabase.class) {
            if (instance == null) {
                instance = new BookmarkDatabase(context);
            }
            return instance;
        }
    }

    //returns true if the word is in the database
    private boolean isBookmarked(WordEntry word) {
        SQLiteDatabase db = getReadableDatabase();
        String queryString = "SELECT * FROM bookmarks WHERE original = ?";
        // Matching is on the word alone and is case-sensitive, so the same word with another
        // translation still counts as bookmarked.
        Cursor res = db.rawQuery(queryString, new String[]{String.valueOf(word.getWord())});
        boolean isExist = res.moveToFirst();
        res.close();
        db.close();
        return isExist;
    }

    //return true if inserted successfully, it can fail if the word already exist
    public boolean addBookmark(WordEntry word) {
        if (isBookmarked(word)) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("original", word.getWord());
        values.put("translate", word.getTranslation());

        long id = db.insert(BOOKMARKS_TABLE, null, values);
        db.close();
        // insert returns -1 on error, so false covers a failed insert as well as the duplicate
        // case above.
        return id != -1;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE bookmarks (original TEXT, translate TEXT)";
        database.execSQL(CREATE_TABLE);
    }

    //on upgrade from version 1 to 2 the bookmarks are saved again with converted translations
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {
            // Rows are read into memory before the table is emptied, then each is reinserted with
            // its translation converted. values is cleared on each pass so no field carries over
            // from the previous row.
            ArrayList<WordEntry> articles = readBookmarks(db);
            db.delete("bookmarks", null, null);
            ContentValues values = new ContentValues();
            for (WordEntry item : articles) {
                values.clear();
                values.put("original", item.getWord());
                values.put("translate", TextConverter.convert(item.getTranslation()));
                db.insert("bookmarks", null, values);
            }
        }
    }

    public boolean removeBookmark(WordEntry word) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row with this word; the result is true if at least one row went.
        int count = db.delete("bookmarks", "original = ?", new String[]{String.valueOf(word.getWord())});
        db.close();
        return 0 != count;
    }

    public ArrayList<WordEntry> getBookmarks() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<WordEntry> results = readBookmarks(db);
        db.close();
        return results;
    }

    /**
     * Uses a database that is already open and leaves it open, so onUpgrade can call it
     * mid-upgrade; getBookmarks closes it afterwards.
     */
    public ArrayList<WordEntry> readBookmarks(SQLiteDatabase db) {
        ArrayList<WordEntry> results = new ArrayList<>();
        String queryString = "SELECT * FROM bookmarks";
        Cursor res = db.rawQuery(queryString, null);
        if (res.moveToFirst()) {
            while (!res.isAfterLast()) {
                String word = res.getString(res.getColumnIndex("original"));
                String translation = res.getString(res.getColumnIndex("translate"));
                // Both columns are read before the cursor moves on. An empty table skips the loop
                // and returns an empty list.
                res.moveToNext();
                WordEntry wordEntry = new WordEntry(word, translation);
                results.add(wordEntry);
            }
        }
        res.close();
        return results;
    }

}
