/*
 * Shows MainModel entries as cards with an icon, the Russian text and, unless the language flag
 * from getLanguage(1) is 0, the Turkmen text, both parsed as HTML markup. Tapping a card plays a
 * pulse. When the pulse ends, DialogShowTestChoice opens with the rendered text of the tapped row,
 * its bind position and a language flag read again from the database at that moment. The slide-in
 * on first display follows the same lastPosition rule as the other list adapters.
 */
package com.talvavel.turkmenrussian;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.List;

public class RecyclerViewMainAdapter extends
        RecyclerView.Adapter<RecyclerViewMainAdapter.ViewHolder> {

    private List<MainModel> listdata;
    private PhraseBookDataBase phraseBookDataBase;
    private int language;
    private int lastPosition = -1;
    private Context mContext;

    public RecyclerViewMainAdapter(Context mContext, List<MainModel> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
        phraseBookDataBase = new PhraseBookDataBase(mContext);
        language = phraseBookDataBase.getLanguage(1);
    }

    @NonNull
    @Override
    public RecyclerViewMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_main_item, parent, false);
        return new RecyclerViewMainAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewMainAdapter.ViewHolder holder, final int position) {
        final MainModel myListData = listdata.get(position);
        // Html.fromHtml renders markup in the text as styling, so tags do not appear on screen.
        holder.textRussian.setText(Html.fromHtml(myListData.getRussian()));

        // Set in both branches because a recycled row keeps the visibility of its previous bind.
        if (language == 0) {
            holder.textTurkmen.setVisibility(View.GONE);
        } else {
            holder.textTurkmen.setVisibility(View.VISIBLE);
            holder.textTurkmen.setText(Html.fromHtml(myListData.getTurkmen()));
        }

        holder.iconImage.setImageResource(myListData.getIcon());
        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(mContext,
                        R.anim.listen_animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    // The flag is read again from a new PhraseBookDataBase and shadows the field,
                    // so the dialog follows the stored setting at tap time while the row text
                    // follows the setting from construction.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // диалоговое окно вызываем
                        int language = new PhraseBookDataBase(mContext)
                                .getLanguage(1);
                        if (language == 0) {
                            // The dialog gets the text as displayed, with markup already rendered
                            // away, plus the position captured at bind time; a nonzero flag sends
                            // the Turkmen text instead.
                            new DialogShowTestChoice(mContext, String.valueOf(holder.textRussian
                                    .getText()), position, language);
                        } else {
                            new DialogShowTestChoice(mContext, String.valueOf(holder.textTurkmen
                                    .getText()), position, language);
                        }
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
    private void setAnimation(View viewToAnimate,int position) {
        // Animates only positions above the highest one seen: after positions 0 to 5 are bound,
        // rebinding 2 does nothing but binding 6 slides in.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }
    /**
     * Looks up the row's views once per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textRussian, textTurkmen;
        public ImageView iconImage;
        public LinearLayout textContainer;
        public CardView cardContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textRussian = itemView.findViewById(R.id.text_russian);
            this.textTurkmen = itemView.findViewById(R.id.text_turkmen);
            this.iconImage = itemView.findViewById(R.id.item_icon);
            this.textContainer = itemView.findViewById(R.id.lv_item);
            this.cardContainer = itemView.findViewById(R.id.main_card_container);
        }
    }
}
