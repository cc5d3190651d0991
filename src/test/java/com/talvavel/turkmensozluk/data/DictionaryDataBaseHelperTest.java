/*
 * Exercises DictionaryDataBaseHelper directly on the Robolectric application. Word rows are added
 * singly and in bulk, then read by id, updated, listed by like mark or dictionary number, and
 * deleted. The single position row and the single language row are added, updated and counted.
 * JUnit builds a new instance for each test, so each test gets its own helper.
 */
package com.talvavel.turkmensozluk.data;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import com.talvavel.turkmensozluk.Model;
import com.talvavel.turkmensozluk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataBaseHelperTest {

    private static final int GREY = R.drawable.ic_favorite_grey_24dp;
    private final DictionaryDataBaseHelper store = new DictionaryDataBaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void wordsAreAddedReadUpdatedCountedAndDeleted() {
        store.addDictionaryWord(new Model(0, 0, "Apple", "<b>Apple</b> alma", GREY));
        store.createDictionary(List.of(new Model(0, 1, "Alma", "<b>Alma</b> apple", GREY),
                new Model(0, 2, "Agaç", "<b>Agaç</b> ösümlik", GREY)));
        assertEquals(3, store.getDictionaryWordCount());
        // The rows get ids 1, 2 and 3 in insertion order, whatever id the Model carried, so id 2
        // is Alma.
        Model alma = store.getDictionaryWord(2);
        assertEquals(List.of(2, 1, "Alma", "<b>Alma</b> apple", GREY),
                List.of(alma.getId(), alma.getDictionaryNumber(), alma.getWord(), alma.getExplanation(), alma.getLike()));
        alma.setLike(R.drawable.ic_favorite_blue_24dp);
        assertEquals(1, store.updateDictionaryWord(alma));
        assertEquals(List.of("Alma"), words(store.getDictionaryLikedWords()));
        // marks that stay the same when a new build numbers the drawables differently
        assertEquals("0,1,0", DatabaseUtils.stringForQuery(store.getReadableDatabase(),
                "SELECT group_concat(liked) FROM dictionary_words_table", null));
        // Both dictionary numbers are included, and the words come back in id order.
        assertEquals(List.of("Alma", "Agaç"), words(store.getDictionaryByNumber(1, 2)));
        // No row has id 9, so the update reports 0 rows changed.
        assertEquals(0, store.updateDictionaryWord(new Model(9, 0, "None", "none", GREY)));
        store.deleteDictionaryWord(alma);
        assertEquals(List.of("Apple", "Agaç"), words(store.getAllDictionaryWords()));
        assertEquals(2, store.getDictionaryWordCount());
    }

    @Test
    public void thePositionAndTheLanguageAreAddedReadUpdatedAndCounted() {
        store.addDictionaryPosition(0);
        // Row ids are passed as strings. Updating row "2", which does not exist, adds no row and
        // leaves row 1 at 3. The language row below behaves the same way.
        store.updateDictionaryPosition("1", 3);
        store.updateDictionaryPosition("2", 1);
        assertEquals(1, store.getDictionaryPositionCount());
        assertEquals(3, store.getDictionaryPosition(1));
        store.addLanguage(1);
        store.updateLanguage("1", 2);
        store.updateLanguage("2", 0);
        assertEquals(1, store.getLanguagesCount());
        assertEquals(2, store.getLanguage(1));
    }

    private static List<String> words(List<Model> models) {
        List<String> words = new ArrayList<>();
        for (Model model : models) {
            words.add(model.getWord());
        }
        return words;
    }
}
