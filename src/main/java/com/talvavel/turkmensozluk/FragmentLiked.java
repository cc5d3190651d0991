/*
 * Lists the words the database reports as liked, and shows a placeholder layout when that list is
 * empty. onCreateView builds the list. An observer registered on the adapter re-checks emptiness
 * whenever rows are reset, inserted or removed, so the placeholder follows later changes made
 * through the adapter.
 */
package com.talvavel.turkmensozluk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmensozluk.data.DictionaryDataBaseHelper;

public class FragmentLiked extends Fragment {

    /**
     * Static, so other code can reach the adapter of the most recently created view without a
     * fragment reference; each onCreateView replaces it.
     */
    static RecyclerViewAdapterLiked adapter;
    private LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_liked, container, false);

        // database
        DictionaryDataBaseHelper dictionaryDataBase = new DictionaryDataBaseHelper(getContext());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_words_liked);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerViewAdapterLiked(getContext(),dictionaryDataBase.getDictionaryLikedWords());
        recyclerView.setAdapter(adapter);

        linearLayout = view.findViewById(R.id.no_name_layout);

        // The first visibility comes from a second query of the liked words rather than from the
        // adapter; zero rows shows the placeholder and any other count hides it.
        if(dictionaryDataBase.getDictionaryLikedWords().size() == 0){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
            }
            // An item count of 0 gives VISIBLE and any other count gives GONE; range changes and
            // moves are not observed, since they leave the count unchanged.
            void checkEmpty(){
                linearLayout.setVisibility(adapter.getItemCount() != 0? View.GONE : View.VISIBLE);
            }
        });
        return view;
    }
}
