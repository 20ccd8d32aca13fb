/*
 * Event carrying the entry to remove; BookmarkFragment handles it.
 */
package com.eltefen.events;

import com.eltefen.model.WordEntry;

public class BookmarkEvent {

    private WordEntry word;

    public BookmarkEvent(WordEntry word) {
        this.word = word;
    }

    public WordEntry getWord() {
        return word;
    }

}
