/*
 * Shows dictionary entries and alphabet letters as a list whose rows toggle a favourite mark and
 * open a detail sheet. onBindViewHolder sets each row's flag, number and like icon and attaches
 * click listeners. Tapping a letter row calls filter to swap the visible list for matching words.
 * Tapping a word row opens a bottom sheet that can step through listdata using the shared
 * currentIndex. Every like change is written through DictionaryDataBaseHelper, followed by
 * FragmentLiked.adapter.refreshAdapter() and notifyDataSetChanged so the rows redraw.
 */
package com.talvavel.turkmensozluk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmensozluk.data.DictionaryDataBaseHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Rows whose explanation is the literal string "letter" are alphabet entries; every other row is
 * treated as a dictionary word with a like icon and a detail sheet.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * This is the list object the caller passed in, not a copy, so filter clears and refills the
     * caller's list in place.
     */
    private List<Model> listdata;
    private Context mContext;
    /**
     * Static, so it is shared by all instances; it is set to true after a letter row has filtered
     * the list.
     */
    static boolean show_alfabet;

    private DictionaryDataBaseHelper dictionaryDataBase;

    /**
     * A copy of the full word list taken in the constructor, so clearing listdata in filter does
     * not empty the pool that filter searches.
     */
    private ArrayList<Model> wordList;
    /**
     * A copy of the starting rows, which filter restores when the search text is empty.
     */
    private ArrayList<Model> letterList;

    /**
     * Static and shared by every adapter instance and every open sheet; it holds the position the
     * detail sheet is showing and is stepped by the previous and next buttons.
     */
    private static int currentIndex;

    // dictionary 0 shows the uk flag, letters of dictionary 3 may show uk, tkm or tkm-uk, others tkm
    private int flag = R.drawable.tkm_flag;

    /**
     * Copies both lists into private ArrayLists before any filtering can change listdata, and
     * builds the database helper that like toggles write to.
     */
    public RecyclerViewAdapter(Context _mContext, List<Model> _listdata, List<Model> wordlist) {
        mContext = _mContext;
        this.listdata = _listdata;
        letterList = new ArrayList<>();
        letterList.addAll(_listdata);
        wordList = new ArrayList<>();
        wordList.addAll(wordlist);
        dictionaryDataBase = new DictionaryDataBaseHelper(mContext);
    }

    /**
     * Inflates a fresh row without attaching it to the parent, as the RecyclerView attaches the
     * row itself.
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.recycler_view_item, parent, false);
        return new ViewHolder(listItem);
    }

    /**
     * Reads the row's Model by position and binds its icons, text and click handlers; the handlers
     * capture this Model and this position.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Model myListData = listdata.get(position);
        // Letter rows hide the like icon entirely, and word rows show the drawable id stored in
        // the Model.
        if (myListData.getExplanation().equals("letter")) {
            holder.likeImage.setVisibility(View.GONE);
        } else {
            holder.likeImage.setVisibility(View.VISIBLE);
            holder.likeImage.setImageResource(myListData.getLike());
        }
        // Picks the row flag into the shared flag field, which is overwritten on every bind and
        // read below at setImageResource.
        if (myListData.getDictionaryNumber() == 0){
            flag = R.drawable.uk_flag;
        }
        else if (myListData.getDictionaryNumber() == 3){
            // For a letter such as "Q q" the English set matches and gives the UK flag, "Ş ş"
            // gives the Turkmen flag, and a letter in neither set, such as "A a", gives the
            // combined flag.
            List<String> englishLetters = Arrays.asList("C c", "Q q", "X x", "V v");
            List<String> turkmenLetters = Arrays.asList("Ç ç", "Ä ä", "Ž ž", "Ň ň", "Ö ö", "Ş ş", "Ü ü", "Ý ý");
            if (englishLetters.contains(myListData.getWord()))
                flag = R.drawable.uk_flag;
            else if(turkmenLetters.contains(myListData.getWord())){
                flag = R.drawable.tkm_flag;
            }
            else
                flag = R.drawable.tkm_uk_flag;
        }
        else {
            flag = R.drawable.tkm_flag;
        }

        // The like toggle runs in onAnimationEnd, so the icon, database and toast change only
        // after the tap animation finishes.
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Grey means not liked: grey becomes blue with an added toast, and any
                        // other value becomes grey with a removed toast.
                        if (myListData.getLike() == R.drawable.ic_favorite_grey_24dp) {
                            holder.likeImage.setImageResource(R.drawable.ic_favorite_blue_24dp);
                            myListData.setLike(R.drawable.ic_favorite_blue_24dp);
                            Toast.makeText(mContext, R.string.word_added, Toast.LENGTH_LONG).show();
                        } else {
                            holder.likeImage.setImageResource(R.drawable.ic_favorite_grey_24dp);
                            myListData.setLike(R.drawable.ic_favorite_grey_24dp);
                            Toast.makeText(mContext, R.string.word_removed, Toast.LENGTH_LONG).show();
                        }
                        // Saves the changed Model, asks the liked-words adapter to refresh, then
                        // redraws this list so other rows showing the same Model pick up the new
                        // icon.
                        dictionaryDataBase.updateDictionaryWord(myListData);
                        FragmentLiked.adapter.refreshAdapter();
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
            }
        });
        holder.flagImage.setImageResource(flag);
        holder.textWord.setText(myListData.getWord());
        // Row numbers are 1-based, so position 0 shows "1".
        holder.textNumber.setText(String.valueOf(position+1));
        holder.textContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                v.startAnimation(anim);


                // Starts sheet navigation from the tapped row; since currentIndex is static, a
                // sheet opened earlier now steps from this position too.
                currentIndex = position;
                if (myListData.getExplanation().equals("letter")) {
                    // Only the part before the first space is used, so "Ç ç" filters by "Ç", which
                    // filter lowercases to "ç" and matches words starting with it.
                    filter(myListData.getWord().split(" ")[0]);
                    show_alfabet = true;
                } else {

                    View bottomSheetView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_dialog, null);
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                    mBottomSheetDialog.setContentView(bottomSheetView);
                    final ImageView c_icon_close = bottomSheetView.findViewById(R.id.sheet_bar_close);
                    final ImageView d_icon_flag = bottomSheetView.findViewById(R.id.sheet_bar_flag);
                    // Unlike the row flag, the sheet flag has only two cases: dictionary 0 gets
                    // the UK flag and every other dictionary the Turkmen flag.
                    if (myListData.getDictionaryNumber() == 0)
                        flag = R.drawable.uk_flag;
                    else
                        flag = R.drawable.tkm_flag;
                    d_icon_flag.setImageResource(flag);
                    final TextView d_title_text = bottomSheetView.findViewById(R.id.sheet_bar_title);
                    final TextView d_text_explan = bottomSheetView.findViewById(R.id.bottom_sheet_text);
                    final ImageView c_icon_previous = bottomSheetView.findViewById(R.id.sheet_bar_previous);
                    final ImageView c_icon_share = bottomSheetView.findViewById(R.id.sheet_bar_share);
                    final ImageView d_like = bottomSheetView.findViewById(R.id.sheet_bar_like);
                    d_like.setImageResource(myListData.getLike());
                    final ImageView c_icon_copy = bottomSheetView.findViewById(R.id.sheet_bar_copy);
                    final ImageView c_icon_next = bottomSheetView.findViewById(R.id.sheet_bar_next);

                    d_title_text.setText(myListData.getWord());
                    // Explanations are parsed as HTML so their markup renders as styled text.
                    d_text_explan.setText(Html.fromHtml(myListData.getExplanation()));
                    mBottomSheetDialog.show();
                    // The behavior comes from the sheet container that wraps the content view;
                    // setting it to expanded shows the whole sheet at once rather than a partial
                    // peek height.
                    final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    c_icon_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                            v.startAnimation(anim);
                            // Hiding through the behavior dismisses the sheet by sliding it away.
                            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    });
                    c_icon_previous.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                            v.startAnimation(anim);
                            // Decrements first and updates the sheet only if the index is still in
                            // range; from index 0 it becomes -1, nothing changes, and the check
                            // below puts it back to 0.
                            currentIndex--;

                            if (currentIndex >= 0) {
                                d_title_text.setText(listdata.get(currentIndex).getWord());
                                d_title_text.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
                                d_text_explan.setText(Html.fromHtml(listdata.get(currentIndex).getExplanation()));
                                d_text_explan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
                                if (listdata.get(currentIndex).getDictionaryNumber() == 0)
                                    flag = R.drawable.uk_flag;
                                else
                                    flag = R.drawable.tkm_flag;
                                d_icon_flag.setImageResource(flag);
                                d_like.setImageResource(listdata.get(currentIndex).getLike());
                            }
                            if (currentIndex < 0) {
                                currentIndex = 0;
                            }
                        }
                    });
                    c_icon_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                            v.startAnimation(anim);
                            // Shares the title as the subject and the explanation text currently
                            // on the sheet, so after previous or next it sends the entry being
                            // shown.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, d_title_text.getText());
                            sendIntent.putExtra(Intent.EXTRA_TEXT, d_text_explan.getText());
                            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share)));
                        }
                    });

                    d_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                            v.startAnimation(anim);

                            // Toggles the entry at currentIndex rather than the tapped row's
                            // Model, so after navigating it changes the entry the sheet is
                            // displaying.
                            if (listdata.get(currentIndex).getLike() == R.drawable.ic_favorite_grey_24dp) {
                                d_like.setImageResource(R.drawable.ic_favorite_blue_24dp);
                                listdata.get(currentIndex).setLike(R.drawable.ic_favorite_blue_24dp);
                                Toast.makeText(mContext, R.string.word_added, Toast.LENGTH_LONG).show();
                            } else {
                                d_like.setImageResource(R.drawable.ic_favorite_grey_24dp);
                                listdata.get(currentIndex).setLike(R.drawable.ic_favorite_grey_24dp);
                                Toast.makeText(mContext, R.string.word_removed, Toast.LENGTH_LONG).show();
                            }
                            // Same persistence and refresh order as the row's like handler,
                            // applied to the entry at currentIndex.
                            dictionaryDataBase.updateDictionaryWord(listdata.get(currentIndex));
                            FragmentLiked.adapter.refreshAdapter();
                            notifyDataSetChanged();

                        }
                    });
                    c_icon_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                            v.startAnimation(anim);
                            // The clip label is the title and the clip text is the rendered
                            // explanation, copied as plain text.
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(d_title_text.getText(), d_text_explan.getText());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(mContext, R.string.copied, Toast.LENGTH_LONG).show();
                        }
                    });

                    c_icon_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                            v.startAnimation(anim);
                            // Mirror of previous: at the last index, size - 1, it becomes size, no
                            // update is made, and the check below clamps it back to size - 1.
                            currentIndex++;
                            if (currentIndex < listdata.size()) {
                                d_title_text.setText(listdata.get(currentIndex).getWord());
                                d_title_text.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
                                d_text_explan.setText(Html.fromHtml(listdata.get(currentIndex).getExplanation()));
                                d_text_explan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
                                if (listdata.get(currentIndex).getDictionaryNumber() == 0)
                                    flag = R.drawable.uk_flag;
                                else
                                    flag = R.drawable.tkm_flag;
                                d_icon_flag.setImageResource(flag);
                                d_like.setImageResource(listdata.get(currentIndex).getLike());
                            }
                            if (currentIndex >= listdata.size()) {
                                currentIndex = listdata.size() - 1;
                            }
                        }
                    });

                }
            }
        });


    }






    /**
     * Counts listdata, so after filter the count is the number of matches, or the number of
     * letters when the text was empty.
     */
    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up each row's views once when the row is inflated so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textWord;
        public TextView textNumber;
        public ImageView likeImage;
        public ImageView flagImage;
        public CardView textContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            this.textWord = itemView.findViewById(R.id.rv_item_text);
            this.textNumber = itemView.findViewById(R.id.text_number);
            this.flagImage = itemView.findViewById(R.id.item_flag);
            this.likeImage = itemView.findViewById(R.id.item_like_image);
            this.textContainer = itemView.findViewById(R.id.text_container);
        }
    }

    /**
     * marks the word with the same explanation as not liked and refreshes the list
     */
    public void refreshList(Model changedWord) {
        // Matches by explanation text, not by object, and stops at the first match; if no word
        // matches, nothing is changed and no refresh happens.
        for (int i = 0; i < wordList.size(); i++) {
            if (changedWord.getExplanation().equals(wordList.get(i).getExplanation())) {
                wordList.get(i).setLike(R.drawable.ic_favorite_grey_24dp);
                // contains and indexOf use the Model's equals; when the word is among the visible
                // rows, that slot is set to the word from wordList, and the notify below redraws
                // the list either way.
                if (this.listdata.contains(wordList.get(i)))
                    this.listdata.set(this.listdata.indexOf(wordList.get(i)), wordList.get(i));
                this.notifyDataSetChanged();
                break;
            }

        }

    }

    /**
     * this function is used to filter letters or words
     *
     * @param charText searched word or letter
     */
    public void filter(String charText) {//filtering letters and words
        // Lowercases with the default locale, and the word side below uses the same locale, so
        // both sides of the prefix comparison are lowercased the same way.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means the result holds only the new matches; letterList and wordList are
        // separate copies, so they still hold the full data.
        listdata.clear();
        if (charText.length() == 0) {
            // Empty text returns to the starting letter rows rather than showing every word.
            listdata.addAll(letterList);
        } else {
            for (Model model : wordList) {
                // A prefix match, not a substring match: "ba" keeps words beginning with "ba",
                // kept in wordList order, and an unmatched prefix leaves the list empty.
                if (model.getWord().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                    listdata.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

}
