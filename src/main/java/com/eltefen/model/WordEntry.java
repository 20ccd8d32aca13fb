/*
 * Realm row for a dictionary entry: a word, its translation and an int type compared with Language
 * codes in searches. The static names match the fields for Realm queries, and Serializable lets
 * dialogs pass an entry through fragment arguments.
 */
package com.eltefen.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Object for realm database table
 */

public class WordEntry extends RealmObject implements Serializable {

    // field names used in realm queries
    public static String wordColumn = "word";
    public static String translationColumn = "translation";
    public static String resultTypeColumn = "dbResultType";
    private String word;
    private String translation;
    private int dbResultType;

    public WordEntry() {
    }

    public WordEntry(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    public String getTranslation() {
        return translation;
    }

    public String getWord() {
        return word;
    }

    public int getResultType() {
        return dbResultType;
    }
}
