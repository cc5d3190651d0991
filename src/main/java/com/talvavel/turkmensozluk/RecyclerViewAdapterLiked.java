/*
 * Shows the liked words as a numbered list with a flag per row, a delete icon that unmarks a word,
 * and a tap that opens a bottom sheet with the word's explanation. The list given to the
 * constructor is kept by reference, so row removals and refreshAdapter change the caller's list
 * too. Deleting sets the word's like to grey, writes the whole word back through
 * DictionaryDataBaseHelper, passes it to FragmentMain.adapter.refreshList, then drops the row. In
 * the sheet, previous and next buttons step through the same list using the static currentIndex,
 * which starts at the tapped row.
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

import java.util.List;

/**
 * Binds Model rows from the liked list; the database helper is created once per adapter and used
 * only for the delete write and for refreshAdapter.
 */
public class RecyclerViewAdapterLiked extends RecyclerView.Adapter<RecyclerViewAdapterLiked.ViewHolder> {

    private List<Model> listdata;
    private Context mContext;
    private DictionaryDataBaseHelper dictionaryDataBase;
    /**
     * One field shared by row binding and every sheet handler; it only holds the drawable most
     * recently chosen, and each use sets it again before reading it.
     */
    private int flag = R.drawable.tkm_flag;
    /**
     * Static, so it is shared by every instance of this adapter and every open sheet; a tap sets
     * it and the previous and next buttons move it.
     */
    private static int currentIndex;

    public RecyclerViewAdapterLiked(Context mContext, List<Model> liked_list) {
        this.mContext = mContext;
        this.dictionaryDataBase = new DictionaryDataBaseHelper(mContext);
        this.listdata = liked_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_liked_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Model myListData = listdata.get(position);
        // Dictionary number 0 gets the UK flag and any other value gets the Turkmen flag; for
        // example, number 1 shows the Turkmen flag.
        if (myListData.getDictionaryNumber() == 0) {
            flag = R.drawable.uk_flag;
        } else {
            flag = R.drawable.tkm_flag;
        }
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                // The grey id is stored as the mark 0, which keeps the word out of
                // getDictionaryLikedWords; it only selects rows marked 1.
                listdata.get(position).setLike(R.drawable.ic_favorite_grey_24dp);
                // Updates the row with the same id, rewriting its dictionary number, word and
                // explanation from the model along with the new like mark.
                dictionaryDataBase.updateDictionaryWord(myListData);
                FragmentMain.adapter.refreshList(myListData);
                // notifyDataSetChanged rebinds every row, so the numbers shown as position + 1 and
                // the positions captured by the click listeners match the shortened list.
                listdata.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.flagImage.setImageResource(flag);
        holder.textWord.setText(myListData.getWord());
        // One-based number, so the first row shows 1.
        holder.textNumber.setText(String.valueOf(position + 1));
        holder.textContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                // Navigation in the sheet starts from the row that was tapped.
                currentIndex = position;
                View sheetView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_dialog, null);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                mBottomSheetDialog.setContentView(sheetView);

                final ImageView close = sheetView.findViewById(R.id.sheet_bar_close);
                final ImageView d_icon_flag = sheetView.findViewById(R.id.sheet_bar_flag);

                if (myListData.getDictionaryNumber() == 0) {
                    flag = R.drawable.uk_flag;
                } else {
                    flag = R.drawable.tkm_flag;
                }
                d_icon_flag.setImageResource(flag);
                final TextView d_title_text = sheetView.findViewById(R.id.sheet_bar_title);
                final TextView d_text_explan = sheetView.findViewById(R.id.bottom_sheet_text);
                final ImageView d_previous = sheetView.findViewById(R.id.sheet_bar_previous);
                final ImageView d_share = sheetView.findViewById(R.id.sheet_bar_share);
                final ImageView d_like = sheetView.findViewById(R.id.sheet_bar_like);
                // The like button is hidden in this sheet, though the previous and next handlers
                // still set its image.
                d_like.setVisibility(View.GONE);
                final ImageView d_copy = sheetView.findViewById(R.id.sheet_bar_copy);
                final ImageView d_next = sheetView.findViewById(R.id.sheet_bar_next);

                d_title_text.setText(myListData.getWord());
                // Explanations are stored as HTML markup and rendered into styled text here.
                d_text_explan.setText(Html.fromHtml(myListData.getExplanation()));

                mBottomSheetDialog.show();

                // The behavior is taken from the content view's parent, the container the dialog
                // puts it in; expanding it opens the sheet at full height.
                final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                        // Hiding the sheet through its behavior closes the dialog.
                        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                d_previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                        // Decrements first and shows a word only if the index is still valid; at
                        // index 0 a press gives -1, nothing changes on screen, and the check below
                        // resets it to 0.
                        currentIndex--;
                        if (currentIndex >= 0) {
                            d_title_text.setText(listdata.get(currentIndex).getWord());
                            d_title_text.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
                            d_text_explan.setText(Html.fromHtml(listdata.get(currentIndex).getExplanation()));
                            d_text_explan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));

                            if (listdata.get(currentIndex).getDictionaryNumber() == 0) {
                                flag = R.drawable.uk_flag;
                            } else {
                                flag = R.drawable.tkm_flag;
                            }
                            d_icon_flag.setImageResource(flag);
                            d_like.setImageResource(listdata.get(currentIndex).getLike());
                        }
                        if (currentIndex < 0) {
                            currentIndex = 0;
                        }
                    }
                });
                d_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                        // Subject and body are read from the sheet's views, so they match the word
                        // currently shown after any previous or next steps.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, d_title_text.getText());
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, d_text_explan.getText());
                        mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share)));
                    }
                });
                d_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The word is the clip label and the rendered explanation is the copied
                        // text, so HTML tags are not included.
                        ClipData clip = ClipData.newPlainText(d_title_text.getText(), d_text_explan.getText());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext, R.string.copied, Toast.LENGTH_LONG).show();
                    }
                });
                d_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                        // Example with 3 liked words: at index 2 a press gives 3, which fails the
                        // size check, so nothing changes and the index is clamped back to 2.
                        currentIndex++;
                        if (currentIndex < listdata.size()) {
                            d_title_text.setText(listdata.get(currentIndex).getWord());
                            d_title_text.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
                            d_text_explan.setText(Html.fromHtml(listdata.get(currentIndex).getExplanation()));
                            d_text_explan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));

                            if (listdata.get(currentIndex).getDictionaryNumber() == 0) {
                                flag = R.drawable.uk_flag;
                            } else {
                                flag = R.drawable.tkm_flag;
                            }
                            d_icon_flag.setImageResource(flag);
                            d_like.setImageResource(listdata.get(currentIndex).getLike());
                        }
                        if (currentIndex >= listdata.size()) {
                            currentIndex = listdata.size() - 1;
                        }
                    }
                });
            }
        });

    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up the row's views once so that binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textWord;
        public TextView textNumber;
        public ImageView flagImage;
        public CardView textContainer;
        public ImageView deleteImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textWord = itemView.findViewById(R.id.rv_item_text);
            this.textNumber = itemView.findViewById(R.id.text_number);
            this.flagImage = itemView.findViewById(R.id.item_flag);
            this.deleteImage = itemView.findViewById(R.id.item_delete_image);
            this.textContainer = itemView.findViewById(R.id.text_container);
        }
    }

    /**
     * Clears and refills the same list object from the database's liked rows, so a word liked or
     * unliked elsewhere shows up here; the caller's list changes as well.
     */
    public void refreshAdapter() {
        this.listdata.clear();
        this.listdata.addAll(dictionaryDataBase.getDictionaryLikedWords());
        notifyDataSetChanged();
    }


}
