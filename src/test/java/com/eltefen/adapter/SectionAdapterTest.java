/*
 * Checks how SectionAdapter splits word results into header rows and word rows. Each row is
 * written as its position field followed by '#' and the header title, or ':' and the word, so one
 * list shows both the grouping and the titles. Entries get their result type through reflection,
 * and the view-level check binds a real holder in a Robolectric RecyclerView to read the first
 * header's visibility.
 */
package com.eltefen.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.database.Language;
import com.eltefen.model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {

    /**
     * Builds an entry whose word and translation are the same string and whose result type is
     * written into the dbResultType field by reflection, because the constructor used here takes
     * only a word and a translation.
     */
    private static WordEntry entry(String word, int type) throws Exception {
        WordEntry entry = new WordEntry(word, word);
        Field field = WordEntry.class.getDeclaredField("dbResultType");
        field.setAccessible(true);
        field.set(entry, type);
        return entry;
    }

    /**
     * Every row of a section carries its header's adapter position, so the header at index 3 and
     * the word at index 4 both print 3.
     */
    private static List<String> rows(SectionAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SectionAdapter.SectionItem row = adapter.getRow(i);
            rows.add(row.position + (row.isHeader ? "#" + row.title : ":" + row.word.getWord()));
        }
        return rows;
    }

    /**
     * Creates and binds a holder for row 0, which in these tests is always a header, inside a
     * RecyclerView that has a layout manager, and returns that view's visibility.
     */
    private static int headerVisibility(SectionAdapter adapter) {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        SectionAdapter.SectionViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView.getVisibility();
    }

    @Test
    public void primaryResultsFirstGetAHiddenHeaderAndEachTypeChangeANewOne() throws Exception {
        SectionAdapter adapter = new SectionAdapter(Language.Lang1);
        adapter.setData("а", Arrays.asList(entry("а1", 0), entry("а2", 0), entry("б", 1), entry("в", 0)));

        // Types 0, 0, 1, 0 give three sections with headers at adapter positions 0, 3 and 5; the
        // return to type 0 opens a new section instead of rejoining the first.
        assertEquals(Arrays.asList("0#1", "0:а1", "0:а2", "3#Найдено в переводах", "3:б",
                "5#Найдено в переводах", "5:в"), rows(adapter));
        assertEquals(View.GONE, headerVisibility(adapter));

        // An empty list replaces the previous rows entirely, so no header is left behind.
        adapter.setData("а", new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void translationResultsFirstGetAShownParaphraseHeader() throws Exception {
        SectionAdapter adapter = new SectionAdapter(Language.Lang2);
        adapter.setData("а", Arrays.asList(entry("а", 0), entry("б", 1)));

        // With Lang2 the first header carries the translations title and stays visible, unlike the
        // hidden first header in the Lang1 case above.
        assertEquals(Arrays.asList("0#Найдено в переводах", "0:а", "2#Найдено в переводах", "2:б"), rows(adapter));
        assertEquals(View.VISIBLE, headerVisibility(adapter));
    }
}
