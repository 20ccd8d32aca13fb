package com.eltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import almaz.tatar.dictionary.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsDictionaryScreenWithDrawer() throws Exception {
        MainActivity activity = TestSupport.start().get();

        assertTrue(activity.getApplication() instanceof App);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Словарь", toolbar.getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        assertEquals(4, menu.size());
        assertTrue(menu.findItem(R.id.navigation_item_dictionary).isChecked());
    }
}
