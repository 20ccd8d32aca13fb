package com.eltefen.database;

/**
 * Enum describing available dictionary directions, the returned value is used inside the database
 */

public enum Language {
    /**
     * Codes 0 and 1 are stored in dbResultType and matched in queries, so they must not change.
     */
    Lang1(0),
    Lang2(1);

    private int code;

    Language(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
