/*
 * Drives the whole app under Robolectric through the real activity: each test starts MainActivity,
 * works its views by clicking child views inside rows of the main and liked RecyclerViews, then
 * checks lists, drawables, toasts, dialogs, started intents and the store. Every helper that acts
 * on the screen idles the main looper afterwards, so posted work and list layout have settled
 * before anything is read. Lists are read row by row by scrolling each position into view first.
 * Menus are built on a standalone MenuBuilder and fed to the activity's panel callbacks. The store
 * keeps its rows across start() calls within one test, which the first and second tests rely on.
 */
package com.talvavel.turkmensozluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmensozluk.data.DictionaryDataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The second start() exercises the guards in MainActivity.onCreate: it finds 11 words and one
     * position row already stored, so neither count grows. The 26 rows are the letter list shown
     * before any letter is tapped, and the liked screen's empty layout is visible because nothing
     * is liked yet.
     */
    @Test
    public void firstStartFillsTheStoreAndASecondAddsNothing() {
        MainActivity activity = start();
        DictionaryDataBaseHelper store = new DictionaryDataBaseHelper(activity);
        assertEquals(11, store.getDictionaryWordCount());
        assertEquals(0, store.getDictionaryPosition(1));
        assertEquals(26, list(activity, R.id.recycler_words).getAdapter().getItemCount());
        assertEquals("A a", text(row(activity, R.id.recycler_words, 0), R.id.rv_item_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_name_layout).getVisibility());
        start();
        assertEquals(11, store.getDictionaryWordCount());
        assertEquals(1, store.getDictionaryPositionCount());
    }

    /**
     * For each of the four menu items this checks the checked state, the menu title and the toast,
     * and that the list shows the first entry of each pair in the matching letter array. It also
     * checks that filtering by every letter collects exactly that dictionary's words. The last
     * part shows that the choice is stored and a fresh start restores Turkmen-Turkmen.
     */
    @Test
    public void eachDictionaryIsCheckedShowsItsLettersFindsOnlyItsWordsAndIsKept() {
        MainActivity activity = start();
        Menu menu = menu(activity);
        int[] items = {R.id.english_turkmen, R.id.turkmen_english, R.id.turkmen_turkmen, R.id.all_dictionaries};
        int[] titles = {R.string.en_tm, R.string.tm_en, R.string.tm_tm, R.string.all_dic};
        int[] letters = {R.array.letters_en, R.array.letters_tm, R.array.letters_tm, R.array.all_letters};
        int[] words = {R.array.dictionary_words_en, R.array.dictionary_words_tm, R.array.tm_dictionary_words};
        for (int i = 0; i < items.length; i++) {
            choose(activity, menu, items[i]);
            String title = activity.getString(titles[i]);
            assertTrue(menu.findItem(items[i]).isChecked());
            assertEquals(title, menu.findItem(R.id.dictionaries).getTitle().toString());
            assertEquals(title, ShadowToast.getTextOfLatestToast());
            String[] letterArray = activity.getResources().getStringArray(letters[i]);
            assertEquals(firsts(letterArray), shown(activity, R.id.recycler_words));
            List<String> found = new ArrayList<>();
            for (String letter : firsts(letterArray)) {
                // A letter row label such as "A a" yields "A", so the filter gets only the
                // capital.
                FragmentMain.adapter.filter(letter.split(" ")[0]);
                found.addAll(shown(activity, R.id.recycler_words));
            }
            List<String> expected = new ArrayList<>();
            // When i is 3 there is no fourth word array, so all three are expected; otherwise only
            // the array for item i.
            for (int array : i < words.length ? new int[]{words[i]} : words) {
                expected.addAll(firsts(activity.getResources().getStringArray(array)));
            }
            // Sorting both lists compares them as collections, because results gathered letter by
            // letter need not follow the array order.
            found.sort(null);
            expected.sort(null);
            assertEquals(expected, found);
        }
        choose(activity, menu, R.id.turkmen_turkmen);
        MainActivity again = start();
        Menu menuAgain = menu(again);
        assertTrue(menuAgain.findItem(R.id.turkmen_turkmen).isChecked());
        assertFalse(menuAgain.findItem(R.id.english_turkmen).isChecked());
        // Row 22 of the restored letter list is "Ş ş". Filtering "S" finds nothing and "Ý" finds
        // only "Ýol", so only TM-TM words are loaded after the restart.
        assertEquals("Ş ş", text(row(again, R.id.recycler_words, 22), R.id.rv_item_text));
        FragmentMain.adapter.filter("S");
        assertEquals(List.of(), shown(again, R.id.recycler_words));
        FragmentMain.adapter.filter("Ý");
        assertEquals(List.of("Ýol"), shown(again, R.id.recycler_words));
    }

    /**
     * Tapping letter row 1 replaces the letters with that letter's words. The number shown is
     * 1-based, so the second row reads "2". The flag follows the dictionary of each row, and with
     * all dictionaries chosen rows 0, 2 and 30 carry three different flags.
     */
    @Test
    public void tappingALetterListsItsWordsNumberedWithTheirFlags() {
        MainActivity activity = start();
        click(row(activity, R.id.recycler_words, 1), R.id.text_container);
        assertEquals(List.of("Book", "Bread"), shown(activity, R.id.recycler_words));
        View second = row(activity, R.id.recycler_words, 1);
        assertEquals("2", text(second, R.id.text_number));
        assertEquals(R.drawable.uk_flag, drawable(second, R.id.item_flag));
        choose(activity, menu(activity), R.id.turkmen_english);
        click(row(activity, R.id.recycler_words, 2), R.id.text_container);
        assertEquals(List.of("Çörek"), shown(activity, R.id.recycler_words));
        assertEquals(R.drawable.tkm_flag, drawable(row(activity, R.id.recycler_words, 0), R.id.item_flag));
        choose(activity, menu(activity), R.id.all_dictionaries);
        assertEquals(R.drawable.tkm_uk_flag, drawable(row(activity, R.id.recycler_words, 0), R.id.item_flag));
        assertEquals(R.drawable.tkm_flag, drawable(row(activity, R.id.recycler_words, 2), R.id.item_flag));
        assertEquals(R.drawable.uk_flag, drawable(row(activity, R.id.recycler_words, 30), R.id.item_flag));
    }

    /**
     * "bR" matches only "Bread" and not "Book", so the search matches the start of a word
     * regardless of letter case. An empty query brings back the 26 letter rows.
     */
    @Test
    public void searchListsTheWordsThatBeginWithTheTextAndClearingBringsTheLettersBack() {
        MainActivity activity = start();
        SearchView search = activity.findViewById(R.id.main_search_view);
        search.setQuery("bR", false);
        assertEquals(List.of("Bread"), shown(activity, R.id.recycler_words));
        search.setQuery("", false);
        assertEquals(26, list(activity, R.id.recycler_words).getAdapter().getItemCount());
    }

    /**
     * Under this letter only Book and Bread are listed, so the second next and the second previous
     * each press against an end and leave the sheet where it is.
     */
    @Test
    public void theSheetShowsTheWordAndPagesThroughTheListUpToItsEnds() {
        MainActivity activity = start();
        View sheet = openSheet(activity, 1, 0);
        assertEquals("Book", text(sheet, R.id.sheet_bar_title));
        assertEquals("Book – kitap", text(sheet, R.id.bottom_sheet_text));
        assertEquals(R.drawable.uk_flag, drawable(sheet, R.id.sheet_bar_flag));
        assertEquals(R.drawable.ic_favorite_grey_24dp, drawable(sheet, R.id.sheet_bar_like));
        click(sheet, R.id.sheet_bar_next);
        click(sheet, R.id.sheet_bar_next);
        assertEquals("Bread", text(sheet, R.id.sheet_bar_title));
        assertEquals("Bread – çörek", text(sheet, R.id.bottom_sheet_text));
        click(sheet, R.id.sheet_bar_previous);
        click(sheet, R.id.sheet_bar_previous);
        assertEquals("Book", text(sheet, R.id.sheet_bar_title));
        click(sheet, R.id.sheet_bar_close);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The share wraps an ACTION_SEND in a chooser, with the title as subject and the explanation
     * as it is shown as text.
     */
    @Test
    public void shareSendsTheWordShownAndItsExplanation() {
        MainActivity activity = start();
        View sheet = openSheet(activity, 1, 0);
        click(sheet, R.id.sheet_bar_next);
        click(sheet, R.id.sheet_bar_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Bread", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("Bread – çörek", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void copyPutsTheExplanationOnTheClipboardLabelledWithTheWord() {
        MainActivity activity = start();
        // Letter row 1, then word row 1, opens the sheet straight on Bread.
        click(openSheet(activity, 1, 1), R.id.sheet_bar_copy);
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("Bread", clip.getDescription().getLabel().toString());
        assertEquals("Bread – çörek", clip.getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The row heart toggles: a blue heart and a toast on like, a grey heart and another toast on
     * unlike. The liked screen's empty layout hides while a word is liked. The sheet heart likes
     * through the same store, which then returns Bread as its first liked word.
     */
    @Test
    public void theRowHeartAndTheSheetHeartLikeAndUnlikeAWord() {
        MainActivity activity = start();
        DictionaryDataBaseHelper store = new DictionaryDataBaseHelper(activity);
        // After this click, row indices in the main list refer to words, so row 0 is Book and row
        // 1 is Bread.
        click(row(activity, R.id.recycler_words, 1), R.id.text_container);
        click(row(activity, R.id.recycler_words, 0), R.id.item_like_image);
        assertEquals(R.drawable.ic_favorite_blue_24dp, drawable(row(activity, R.id.recycler_words, 0), R.id.item_like_image));
        assertEquals(activity.getString(R.string.word_added), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Book"), shown(activity, R.id.recycler_words_liked));
        assertEquals(View.GONE, activity.findViewById(R.id.no_name_layout).getVisibility());
        click(row(activity, R.id.recycler_words, 0), R.id.item_like_image);
        assertEquals(R.drawable.ic_favorite_grey_24dp, drawable(row(activity, R.id.recycler_words, 0), R.id.item_like_image));
        assertEquals(activity.getString(R.string.word_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_name_layout).getVisibility());
        click(row(activity, R.id.recycler_words, 1), R.id.text_container);
        View sheet = sheet();
        click(sheet, R.id.sheet_bar_like);
        assertEquals(R.drawable.ic_favorite_blue_24dp, drawable(sheet, R.id.sheet_bar_like));
        assertEquals(activity.getString(R.string.word_added), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Bread"), shown(activity, R.id.recycler_words_liked));
        assertEquals("Bread", store.getDictionaryLikedWords().get(0).getWord());
    }

    /**
     * The sheet opened from the liked list hides its heart. Previous on Book stays at the start,
     * so the next click lands on Bread. Delete on the first liked row unlikes Book: the liked list
     * keeps Bread and the main list's Book heart turns grey again. The last delete empties the
     * store's liked words and shows the empty layout.
     */
    @Test
    public void theLikedScreenOpensItsSheetAndItsDeleteUnlikes() {
        MainActivity activity = start();
        click(row(activity, R.id.recycler_words, 1), R.id.text_container);
        click(row(activity, R.id.recycler_words, 0), R.id.item_like_image);
        click(row(activity, R.id.recycler_words, 1), R.id.item_like_image);
        assertEquals(List.of("Book", "Bread"), shown(activity, R.id.recycler_words_liked));
        click(row(activity, R.id.recycler_words_liked, 0), R.id.text_container);
        View sheet = sheet();
        assertEquals(View.GONE, sheet.findViewById(R.id.sheet_bar_like).getVisibility());
        click(sheet, R.id.sheet_bar_previous);
        click(sheet, R.id.sheet_bar_next);
        assertEquals("Bread", text(sheet, R.id.sheet_bar_title));
        click(sheet, R.id.sheet_bar_copy);
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        click(sheet, R.id.sheet_bar_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bread", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        click(row(activity, R.id.recycler_words_liked, 0), R.id.item_delete_image);
        assertEquals(List.of("Bread"), shown(activity, R.id.recycler_words_liked));
        assertEquals(R.drawable.ic_favorite_grey_24dp, drawable(row(activity, R.id.recycler_words, 0), R.id.item_like_image));
        assertEquals(View.GONE, activity.findViewById(R.id.no_name_layout).getVisibility());
        click(row(activity, R.id.recycler_words_liked, 0), R.id.item_delete_image);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_name_layout).getVisibility());
        assertEquals(0, new DictionaryDataBaseHelper(activity).getDictionaryLikedWords().size());
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so the store is filled
     * and both fragments are attached before the test reads anything.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The activity inflates its options into this MenuBuilder, and choose() must be given items
     * from the same object so that checks and titles can be read back from it.
     */
    private static Menu menu(MainActivity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /**
     * Idling lets the list reload and the toast post before the caller asserts.
     */
    private static void choose(MainActivity activity, Menu menu, int item) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
        idle();
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * scroll and idle must come first, or this line throws.
     */
    private static View row(MainActivity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The count is read after idling, so a pending filter or list change is already applied.
     */
    private static List<String> shown(MainActivity activity, int listId) {
        idle();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list(activity, listId).getAdapter().getItemCount(); i++) {
            words.add(text(row(activity, listId, i), R.id.rv_item_text));
        }
        return words;
    }

    /**
     * Letter arrays and word arrays are both read in pairs, so this keeps the entries at even
     * indices, as MainActivity.addWords does.
     */
    private static List<String> firsts(String[] pairs) {
        List<String> firsts = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            firsts.add(pairs[i]);
        }
        return firsts;
    }

    /**
     * The first click opens the letter at index letter, which turns the list into its words. The
     * second opens the word at index word in that list.
     */
    private static View openSheet(MainActivity activity, int letter, int word) {
        click(row(activity, R.id.recycler_words, letter), R.id.text_container);
        click(row(activity, R.id.recycler_words, word), R.id.text_container);
        return sheet();
    }

    private static View sheet() {
        // The root view of the title gives access to every view of the latest dialog, so the other
        // sheet buttons can be found from it.
        return ShadowDialog.getLatestDialog().findViewById(R.id.sheet_bar_title).getRootView();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    private static int drawable(View view, int id) {
        // The shadow keeps the resource id the drawable was loaded from, so rows and sheets can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every main-looper task due within the next second, covering delayed posts as well
        // as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
