/*
 * Lists liked phrases one line each, in Russian with the Russian flag when getLanguage(1) returns
 * 0 and in Turkmen with the Turkmen flag otherwise. The constructor sorts the given list in place
 * by the text that will be shown. The remove button marks the item unliked, saves it, refreshes
 * the adapter in FragmentDictionary.adapter and drops the item from the list. Tapping a card opens
 * DialogShowPhrase once its pulse animation ends, and refreshAdapter refills the list from
 * getLikedPhrase.
 */
package com.talvavel.turkmenrussian;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecyclerViewLikedAdapter extends
        RecyclerView.Adapter<RecyclerViewLikedAdapter.ViewHolder> {

    private List<BaseModel> listdata;
    private PhraseBookDataBase phraseBookDataBase;
    private TextToSpeech textToSpeach;
    private int language;
    private int lastPosition = -1;
    private Context mContext;

    public RecyclerViewLikedAdapter(Context mContext, List<BaseModel> listdata) {
        this.mContext = mContext;
        phraseBookDataBase = new PhraseBookDataBase(mContext);
        this.listdata = listdata;
        language = phraseBookDataBase.getLanguage(1);
        if (language == 0) {
            // Sorts the caller's list itself, not a copy, with String.compareTo, which orders by
            // character code: uppercase Cyrillic letters come before lowercase ones, so a phrase
            // starting with 'Я' precedes one starting with 'а'. A null text throws during the
            // sort.
            Collections.sort(this.listdata, new Comparator<BaseModel>() {
                @Override
                public int compare(  BaseModel a1,  BaseModel a2) {
                    return a1.getRussian().compareTo(a2.getRussian());
                }
            });
        } else {
            // Same ordering rule, applied to the Turkmen text when the list shows Turkmen.
            Collections.sort(this.listdata, new Comparator<BaseModel>() {
                @Override
                public int compare(  BaseModel a1,  BaseModel a2) {
                    return a1.getTurkmen().compareTo(a2.getTurkmen());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerViewLikedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_liked_item, parent, false);
        return new RecyclerViewLikedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewLikedAdapter.ViewHolder holder, final int position) {
        final BaseModel myListData = listdata.get(position);
        // The flag that chose the sort also chooses the text and flag image, so the order on
        // screen matches the text shown.
        if (language == 0) {
            holder.mText.setText(myListData.getRussian());
            holder.flagImage.setImageResource(R.drawable.flag_rus);
        } else {
            holder.mText.setText(myListData.getTurkmen());
            holder.flagImage.setImageResource(R.drawable.flag_tm);
        }

        holder.removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.listen_animation));
                // Order matters: the border icon is set and saved first, so both the database and
                // the dictionary refresh get the unliked value; the item is then removed by
                // equals, not by position.
                myListData.setLike(R.drawable.ic_favorite_border_black_24dp);
                phraseBookDataBase.updatePhraseLike(myListData);
                FragmentDictionary.adapter.refreshList(myListData);
                listdata.remove(myListData);
                // Rebinds every row, since each row after the removed item now sits one position
                // earlier.
                notifyDataSetChanged();
            }
        });

        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(mContext,
                        R.anim.listen_animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    // The dialog gets the tapped item and this adapter's language flag only after
                    // the pulse animation ends.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // диалоговое окно вызываем
                        new DialogShowPhrase(mContext, myListData, language);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(animation);
            }
        });

        setAnimation(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public ImageView flagImage, removeImage;
        public CardView cardContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mText = itemView.findViewById(R.id.rv_item_text);
            this.flagImage = itemView.findViewById(R.id.rv_item_flag);
            this.removeImage = itemView.findViewById(R.id.rv_item_delete);
            this.cardContainer = itemView.findViewById(R.id.text_container);
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Same one-way rule as in the learn-phrase adapter: only a position above lastPosition
        // slides in, and it then becomes the new lastPosition.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    /**
     * Refills the same list object from getLikedPhrase in the order the database returns, without
     * the constructor's sort, and rebinds every row.
     */
    public void refreshAdapter() {
        listdata.clear();
        listdata.addAll(phraseBookDataBase.getLikedPhrase());
        notifyDataSetChanged();
    }
}
