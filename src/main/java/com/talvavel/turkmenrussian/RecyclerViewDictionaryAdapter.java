/*
 * Backs the dictionary list. listdata is the list shown on screen and wordList is a full copy that
 * filter draws from. The language is read once in the constructor and chooses each row's text and
 * flag, the field that filter matches, and the language passed to the phrase dialog. Tapping a
 * row's heart toggles its like, saves it through the database and refreshes FragmentLiked's
 * adapter. refreshList copies a like changed elsewhere back into these lists.
 */
package com.talvavel.turkmenrussian;

import android.content.Context;
import android.graphics.Typeface;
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

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class RecyclerViewDictionaryAdapter extends RecyclerView.Adapter<RecyclerViewDictionaryAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list object itself, so filter's clear and add change the caller's list
     * too.
     */
    private List<BaseModel> listdata;
    /**
     * Unfiltered copy, so clearing listdata never loses data.
     */
    private ArrayList<BaseModel> wordList;
    /**
     * Highest position animated so far. Starting at -1 lets row 0 animate.
     */
    private int lastPosition = -1;
    private Typeface typeFace;
    private int textSize;

    private PhraseBookDataBase phraseBookDataBase;
    private int language;

    public RecyclerViewDictionaryAdapter(Context mContext, List<BaseModel> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
        this.wordList = new ArrayList<>();
        this.wordList.addAll(listdata);

        phraseBookDataBase = new PhraseBookDataBase(mContext);
        // Fixed for this adapter's lifetime, which is why a language change needs a new adapter.
        language = phraseBookDataBase.getSectionLanguage(1);

    }

    @NonNull
    @Override
    public RecyclerViewDictionaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_dictionary_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerViewDictionaryAdapter.ViewHolder holder, int position) {

        final BaseModel myListData = listdata.get(position);

        if (language == 0) {
            holder.mText.setText(myListData.getRussian());
            holder.flagImage.setImageResource(R.drawable.flag_rus);
        } else {
            holder.mText.setText(myListData.getTurkmen());
            holder.flagImage.setImageResource(R.drawable.flag_tm);
        }

        // The like field holds a drawable resource id that is shown directly.
        holder.likeImage.setImageResource(myListData.getLike());

        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only the border icon counts as not liked; any other value is toggled
                        // back to the border icon.
                        if (myListData.getLike() == R.drawable.ic_favorite_border_black_24dp) {
                            myListData.setLike(R.drawable.ic_favorite_red_24dp);
                            Toast.makeText(mContext, R.string.word_added, Toast.LENGTH_LONG).show();
                        } else {
                            myListData.setLike(R.drawable.ic_favorite_border_black_24dp);
                            Toast.makeText(mContext, R.string.word_removed, Toast.LENGTH_LONG).show();
                        }
                        // The like is saved first so the liked list refreshed next can pick up the
                        // change. Then this row is redrawn at the position captured at bind time.
                        phraseBookDataBase.updatePhraseLike(myListData);
                        FragmentLiked.adapter.refreshAdapter();
                        notifyItemChanged(position, myListData);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(animation);
            }
        });

        //insert animation
        setAnimation(holder.itemView, position);

        //show phrase dialog
        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Opens the phrase dialog in this adapter's fixed language.
                        new DialogShowPhrase(mContext, myListData, language);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(animation);
            }
        });
    }

    //Animation method
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // lastPosition is never lowered, even by filter. After rows up to 30 have been shown,
            // only rows 31 and above slide in.
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Does nothing when no wordList item has the model's id.
     */
    public void refreshList(final BaseModel model){

        // Matches by id and stops at the first hit, so ids are treated as unique. The like is
        // copied into wordList, and into listdata when it holds an equal item, whose row is the
        // one redrawn: while a search is shown, its positions differ from wordList's.
        for (int i = 0; i < wordList.size(); i++){
            if (model.getId() == wordList.get(i).getId()) {
                wordList.get(i).setLike(model.getLike());
                if (listdata.contains(wordList.get(i))){
                    int position = listdata.indexOf(wordList.get(i));
                    listdata.set(position, wordList.get(i));
                    notifyItemChanged(position, model);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the rows left by the current filter.
        return listdata.size();
    }

    /**
     * Lowercases both sides with the default locale and keeps items whose text contains the query,
     * in wordList order. For example, "AP" becomes "ap" and keeps "Kitap".
     */
    public void filter(String newText) {

        newText = newText.toLowerCase(Locale.getDefault());
        // Cleared first so results replace the old rows instead of adding to them.
        listdata.clear();
        if (newText.length() == 0) {
            listdata.addAll(wordList);
        } else {
            if (language == 0) {
                for (BaseModel model : wordList) {
                    if (model.getRussian().toLowerCase(Locale.getDefault()).contains(newText)) {
                        listdata.add(model);
                    }
                }
            } else {
                for (BaseModel model : wordList) {
                    if (model.getTurkmen().toLowerCase(Locale.getDefault()).contains(newText)) {
                        listdata.add(model);
                    }
                }
            }
        }
        // Rebinds every row, since any number of rows may have been added or removed.
        notifyDataSetChanged();
    }


    /**
     * Caches the four views of one row so binding does not repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView flagImage;
        public TextView mText;
        public ImageView likeImage;
        public CardView cardContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            this.mText = itemView.findViewById(R.id.rv_item_text);
            this.flagImage = itemView.findViewById(R.id.rv_item_flag);
            this.likeImage = itemView.findViewById(R.id.rv_item_like);
            this.cardContainer = itemView.findViewById(R.id.text_container);
        }
    }
}
