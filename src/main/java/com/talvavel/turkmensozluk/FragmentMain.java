/*
 * Shows one of four word lists chosen by a stored setting, with a search field that filters the
 * list and an options menu that switches between lists. onCreate reads the stored choice and
 * builds the letter list and the adapter; onCreateView then attaches that adapter, so the adapter
 * must exist before the view is created. Selecting a menu item writes the new choice back to the
 * database and replaces the adapter with one built from the matching range of rows.
 */
package com.talvavel.turkmensozluk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmensozluk.data.DictionaryDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends Fragment {

    private DictionaryDataBaseHelper dictionaryDataBase;
    /**
     * Static and reachable from other code; each switch of dictionary assigns a new instance, so
     * anyone still holding the old reference keeps the old list.
     */
    static RecyclerViewAdapter adapter;
    private Menu myMenu;
    private List<Model> model_letters;
    /**
     * Row counts of each dictionary, taken as half the length of its string array because entries
     * are stored in pairs.
     */
    private int en_size, tm_size, tm_tm_size;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        recyclerView = view.findViewById(R.id.recycler_words);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows so that scrolling back can reuse them without binding
        // them again.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter was built in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        recyclerView.setAdapter(adapter);

        final SearchView searchView = view.findViewById(R.id.main_search_view);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Tapping anywhere on the search view expands it into an editable field, not only a tap on
        // the icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Dropping focus ends editing; returning false keeps the default submit handling.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // TextUtils.isEmpty is true for null as well as "", so both reach the filter as an
                // empty query; returning true marks the change as handled.
                if(TextUtils.isEmpty(newText)){
                    adapter.filter("");
                }else {
                    adapter.filter(newText);
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // database
        dictionaryDataBase = new DictionaryDataBaseHelper(getContext());

        // With 200 entries in the English array, en_size is 100.
        en_size = getResources().getStringArray(R.array.dictionary_words_en).length/2;
        tm_size = getResources().getStringArray(R.array.dictionary_words_tm).length/2;
        tm_tm_size = getResources().getStringArray(R.array.tm_dictionary_words).length/2;

        // The stored setting 0 to 3 picks English-Turkmen, Turkmen-English, Turkmen-Turkmen or all
        // words, each with its own letter array; any other value matches no case and leaves
        // adapter as it was.
        switch (dictionaryDataBase.getDictionaryPosition(1)){
            case 0:
                setLetters(getResources().getStringArray(R.array.letters_en), 0);
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getDictionaryByNumber(0,en_size));
                break;
            case 1:
                setLetters(getResources().getStringArray(R.array.letters_tm), 1);
                // Each range is an offset and a row count, and starts where the previous one ends:
                // with en_size 100, tm_size 50 and tm_tm_size 30 they are (0,100), (100,50) and
                // (150,30).
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getDictionaryByNumber(en_size, tm_size));
                break;
            case 2:
                setLetters(getResources().getStringArray(R.array.letters_tm), 2);
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getDictionaryByNumber(en_size + tm_size, tm_tm_size));
                break;
            case 3:
                setLetters(getResources().getStringArray(R.array.all_letters), 3);
                // The combined dictionary uses its own query instead of an offset range.
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getAllDictionaryWords());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        myMenu = menu;
        // Checks the menu item that matches the stored choice, so the menu opens showing the
        // current dictionary.
        switch (dictionaryDataBase.getDictionaryPosition(1)){
            case 0:
                myMenu.findItem(R.id.english_turkmen).setChecked(true);
                break;
            case 1:
                myMenu.findItem(R.id.turkmen_english).setChecked(true);
                break;
            case 2:
                myMenu.findItem(R.id.turkmen_turkmen).setChecked(true);
                break;
            case 3:
                myMenu.findItem(R.id.all_dictionaries).setChecked(true);
                break;
        }
    }

    /**
     * Each dictionary item runs the same steps in order: retitle the dictionaries menu, check the
     * item, store the choice, rebuild the letters, then build and attach a new adapter; setLetters
     * must run before the adapter is built because the adapter takes model_letters.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.english_turkmen:
                myMenu.findItem(R.id.dictionaries).setTitle(getResources().getString(R.string.en_tm));
                item.setChecked(true);
                // The key "1" is the same setting that getDictionaryPosition(1) reads, so the
                // choice is restored by the next onCreate.
                dictionaryDataBase.updateDictionaryPosition("1",0);
                setLetters(getResources().getStringArray(R.array.letters_en), 0);
                Toast.makeText(getContext(),getResources().getString(R.string.en_tm), Toast.LENGTH_LONG).show();
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getDictionaryByNumber(0,en_size));
                // The new adapter must be set on the RecyclerView explicitly; assigning the field
                // alone would leave the old list on screen.
                recyclerView.setAdapter(adapter);
                return true;

            case R.id.turkmen_english:
                myMenu.findItem(R.id.dictionaries).setTitle(getResources().getString(R.string.tm_en));
                item.setChecked(true);
                dictionaryDataBase.updateDictionaryPosition("1",1);
                setLetters(getResources().getStringArray(R.array.letters_tm), 1);
                Toast.makeText(getContext(),getResources().getString(R.string.tm_en), Toast.LENGTH_LONG).show();
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getDictionaryByNumber(en_size, tm_size));
                recyclerView.setAdapter(adapter);
                return true;

            case R.id.turkmen_turkmen:
                myMenu.findItem(R.id.dictionaries).setTitle(getResources().getString(R.string.tm_tm));
                item.setChecked(true);
                dictionaryDataBase.updateDictionaryPosition("1",2);
                setLetters(getResources().getStringArray(R.array.letters_tm), 2);
                Toast.makeText(getContext(),getResources().getString(R.string.tm_tm), Toast.LENGTH_LONG).show();
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getDictionaryByNumber(en_size + tm_size, tm_tm_size));
                recyclerView.setAdapter(adapter);
                return true;

            case R.id.all_dictionaries:
                myMenu.findItem(R.id.dictionaries).setTitle(getResources().getString(R.string.all_dic));
                item.setChecked(true);
                dictionaryDataBase.updateDictionaryPosition("1",3);
                setLetters(getResources().getStringArray(R.array.all_letters), 3);
                Toast.makeText(getContext(),getResources().getString(R.string.all_dic), Toast.LENGTH_LONG).show();
                adapter = new RecyclerViewAdapter(getContext(),model_letters,dictionaryDataBase.getAllDictionaryWords());
                recyclerView.setAdapter(adapter);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // letters come in pairs: letter followed by its explanation
    private void setLetters(String[] letters, int dictionary_number){
        // Builds a fresh list on each call, so letters from the previous dictionary do not remain.
        model_letters = new ArrayList<>();
        for(int i = 0; i < letters.length; i++){
            // With letters {L0, E0, L1, E1}, i takes the values 0 and 2, giving Models with ids 0
            // and 2; every Model starts with the grey favorite icon as its like value.
            model_letters.add(new Model(i,dictionary_number,letters[i],letters[i+1],R.drawable.ic_favorite_grey_24dp));
            // This second step moves past the explanation, so the next pass starts at the
            // following letter.
            i++;
        }
    }
}
