/*
 * Lists viewed phrases one per row, in Russian or Turkmen with the matching flag as chosen by
 * getLanguage(1), after sorting the given list in place by that text. The remove button sets the
 * item's viewed value to 0, saves it with updateViewedPhrase and drops it from the list. Tapping a
 * card opens DialogShowPhrase after the pulse animation. refreshAdapter reloads the list from
 * getAllViewedPhrase, while clear empties only the list held here.
 */
package com.talvavel.turkmenrussian;

import android.content.Context;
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

public class RecyclerViewViewedAdapter extends
        RecyclerView.Adapter<RecyclerViewViewedAdapter.ViewHolder> {

    private List<BaseModel> listdata;
    private PhraseBookDataBase phraseBookDataBase;
    private int language;
    private int lastPosition = -1;
    private Context mContext;

    public RecyclerViewViewedAdapter(Context mContext, List<BaseModel> listdata) {
        this.mContext = mContext;
        phraseBookDataBase = new PhraseBookDataBase(mContext);
        this.listdata = listdata;
        language = phraseBookDataBase.getLanguage(1);
        if (language == 0) {
            // Sorts the caller's list in place with String.compareTo, so the order is by character
            // code, and a null text throws.
            Collections.sort(this.listdata, new Comparator<BaseModel>() {
                @Override
                public int compare(  BaseModel a1,  BaseModel a2) {
                    return a1.getRussian().compareTo(a2.getRussian());
                }
            });
        } else {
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
    public RecyclerViewViewedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_viewed_item, parent, false);
        return new RecyclerViewViewedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewViewedAdapter.ViewHolder holder, final int position) {
        final BaseModel myListData = listdata.get(position);
        // The sort flag also picks the text and flag here, so the order on screen follows the text
        // shown.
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
                // Saved before the item leaves the list; the removal uses equals, and the full
                // rebind after it moves each later row up one position.
                myListData.setViewed(0);
                phraseBookDataBase.updateViewedPhrase(myListData);
                listdata.remove(myListData);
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

                    // The dialog receives the tapped item and this adapter's language flag once
                    // the pulse ends.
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
        // Only positions above lastPosition slide in, and each one that does raises lastPosition.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Refills the same list object from getAllViewedPhrase without the constructor's sort and
     * rebinds every row.
     */
    public void refreshAdapter() {
        listdata.clear();
        listdata.addAll(phraseBookDataBase.getAllViewedPhrase());
        notifyDataSetChanged();
    }

    public void clear() {
        // Size is read before clearing so the removal notice covers the old rows: with 5 items it
        // reports positions 0 to 4, and with none it reports an empty range. The database is not
        // touched.
        int size = listdata.size();
        listdata.clear();
        notifyItemRangeRemoved(0, size);

    }
}
