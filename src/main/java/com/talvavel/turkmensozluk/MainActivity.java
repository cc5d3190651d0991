package com.talvavel.turkmensozluk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavel.turkmensozluk.data.DictionaryDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first start fills the store before any fragment reads it: FragmentMain.onCreate
        // reads the dictionary choice from row 1 and takes its words by their stored order,
        // EN-TM, then TM-EN, then TM-TM.
        DictionaryDataBaseHelper dictionaryDataBase = new DictionaryDataBaseHelper(this);
        if (dictionaryDataBase.getDictionaryPositionCount() == 0) {
            dictionaryDataBase.addDictionaryPosition(0);
        }
        if (dictionaryDataBase.getDictionaryWordCount() == 0) {
            List<Model> words = new ArrayList<>();
            addWords(words, getResources().getStringArray(R.array.dictionary_words_en), 0);
            addWords(words, getResources().getStringArray(R.array.dictionary_words_tm), 1);
            addWords(words, getResources().getStringArray(R.array.tm_dictionary_words), 2);
            dictionaryDataBase.createDictionary(words);
        }

        // Both screens are created at start: each adapter calls the other's static adapter.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new FragmentMain())
                    .add(R.id.liked_container, new FragmentLiked())
                    .commit();
        }
    }

    // words come in pairs: word followed by its HTML explanation
    private void addWords(List<Model> words, String[] pairs, int dictionary_number) {
        for (int i = 0; i < pairs.length; i += 2) {
            words.add(new Model(i, dictionary_number, pairs[i], pairs[i + 1], R.drawable.ic_favorite_grey_24dp));
        }
    }
}
