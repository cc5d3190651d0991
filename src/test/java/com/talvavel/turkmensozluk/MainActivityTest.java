package com.talvavel.turkmensozluk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmensozluk.data.DictionaryDataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartFillsTheStoreAndShowsBothScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DictionaryDataBaseHelper store = new DictionaryDataBaseHelper(activity);
        assertEquals(11, store.getDictionaryWordCount());
        assertEquals(0, store.getDictionaryPosition(1));
        RecyclerView letters = activity.findViewById(R.id.recycler_words);
        assertEquals(26, letters.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_name_layout).getVisibility());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(11, store.getDictionaryWordCount());
        assertEquals(1, store.getDictionaryPositionCount());
    }
}
