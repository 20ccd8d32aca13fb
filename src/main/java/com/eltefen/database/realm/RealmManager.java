package com.eltefen.database.realm;

import io.realm.Realm;
import io.realm.RealmQuery;

import com.eltefen.database.Language;
import com.eltefen.model.WordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager class which is used to load data from Realm database
 */

public class RealmManager {

    private static RealmManager instance;

    /**
     * Returns instance of this manager class
     */
    public static RealmManager getInstance() {
        synchronized (RealmManager.class) {
            if (instance == null) {
                instance = new RealmManager();
            }
            return instance;
        }
    }

    /**
     * Closes realm if it exists
     */
    public void closeRealm() {

        //do nothing if database file doesn't exist yet
        if (!DatabaseFiles.isDatabaseReady() ) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Searches words of the given direction and, for queries longer than two characters,
     * translations of the reverse direction
     */

    public synchronized List<WordEntry> searchWords(String word, Language language) {

        //reverse language, to search for foreign or native words
        Language reverseLanguage = language == Language.Lang1 ? Language.Lang2 : Language.Lang1;

        //search for primary words and translations
        List<WordEntry> listOfAllWords = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        // A null or empty query is replaced by a one-character term. Its length is 1, so the
        // translation search below is skipped.
        if (word == null || word.isEmpty()) word = "\u0430";

        //search among words of the chosen direction
        RealmQuery<WordEntry> query = realm.where(WordEntry.class);
        query.beginsWith(WordEntry.wordColumn, word);
        // Keeps only entries whose dbResultType equals the chosen direction's code, 0 or 1.
        query.equalTo(WordEntry.resultTypeColumn, language.getCode());
        List<WordEntry> results = realm.copyFromRealm(query.findAll());
        listOfAllWords.addAll(results);

        // For example "abc" (3 characters) also searches translations, while "ab" does not.
        if (word.length() > 2) {
            //search among translations of the reverse direction
            RealmQuery<WordEntry> query2 = realm.where(WordEntry.class);
            query2.contains(WordEntry.translationColumn, word);
            // Uses the reverse direction's code, so the typed text is looked for among
            // translations of entries from the other language.
            query2.equalTo(WordEntry.resultTypeColumn, reverseLanguage.getCode());
            query2.not();
            query2.beginGroup();
            query2.beginsWith(WordEntry.wordColumn, word);
            query2.endGroup();
            //results are copied out of realm
            List<WordEntry> secondResults = realm.copyFromRealm(query2.findAll());
            // Appended after the direct matches, so those come first. The two sets cannot overlap
            // because they filter on different type codes.
            listOfAllWords.addAll(secondResults);
        }

        return listOfAllWords;
    }


}
