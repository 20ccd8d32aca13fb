/*
 * Checks RealmManager.searchWords against a small word list that is written before each test as
 * JSON at the database file's path, which is where the Realm stub reads it. Each result prints as
 * word/resultType, so the expected lists show both the order of matches and which kind each match
 * is. The cases cover prefix matches of the searched direction, matches through the other
 * direction's translations, the two-letter limit on translation search, and an empty or null
 * query.
 */
package com.eltefen.database.realm;

import static org.junit.Assert.assertEquals;

import com.eltefen.database.Language;
import com.eltefen.model.WordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    @Before
    public void writeWords() throws Exception {
        // Seven entries: four of type 0 and three of type 1, chosen so that one query can hit
        // words by prefix, by case, and through translations.
        String data = "{\"WordEntry\": ["
                + "{\"word\": \"кот\", \"translation\": \"мәче\", \"dbResultType\": 0},"
                + "{\"word\": \"окно\", \"translation\": \"тәрәзә\", \"dbResultType\": 0},"
                + "{\"word\": \"котлета\", \"translation\": \"котлет\", \"dbResultType\": 0},"
                + "{\"word\": \"Котёнок\", \"translation\": \"песи\", \"dbResultType\": 0},"
                + "{\"word\": \"мәче\", \"translation\": \"кошка, кот\", \"dbResultType\": 1},"
                + "{\"word\": \"котлет\", \"translation\": \"котлета\", \"dbResultType\": 1},"
                + "{\"word\": \"ана\", \"translation\": \"мать\", \"dbResultType\": 1}]}";
        // The file is overwritten before every test, so each test starts from the same seven
        // entries whatever an earlier test did.
        Files.write(DatabaseFiles.getDatabaseFile().toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> search(String query, Language language) {
        List<String> words = new ArrayList<>();
        for (WordEntry entry : RealmManager.getInstance().searchWords(query, language)) {
            words.add(entry.getWord() + "/" + entry.getResultType());
        }
        return words;
    }

    @Test
    public void prefixMatchesOfTheDirectionComeBeforeTranslationMatchesOfTheOther() {
        // "котлет" (1) begins with the query itself, so it is left to the other tab's word matches;
        // "Котёнок" differs in case.
        assertEquals(Arrays.asList("кот/0", "котлета/0", "мәче/1"), search("кот", Language.Lang1));
    }

    @Test
    public void translationsAreSearchedOnlyPastTwoLetters() {
        // With only two letters, мәче drops out even though 'кошка' in its translation also
        // contains 'ко'.
        assertEquals(Arrays.asList("кот/0", "котлета/0"), search("ко", Language.Lang1));
    }

    @Test
    public void emptyQuerySearchesTheLetterA() {
        // Empty and null give the same single result: among the type 1 words only ана starts with
        // 'а'.
        assertEquals(Arrays.asList("ана/1"), search("", Language.Lang2));
        assertEquals(Arrays.asList("ана/1"), search(null, Language.Lang2));
    }
}
