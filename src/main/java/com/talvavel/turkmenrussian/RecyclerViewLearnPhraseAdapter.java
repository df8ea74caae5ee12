/*
 * Binds a list of BaseModel phrases to cards that show the Russian text and, unless the language
 * flag read once in the constructor is 0, the Turkmen text, with like, share, copy and listen
 * buttons on each card. Toggling like swaps the item's drawable id, saves it through
 * PhraseBookDataBase, redraws the row and then refreshes the adapters held in the static fields
 * FragmentLiked.adapter and FragmentDictionary.adapter, so both must be set before a like
 * animation ends. Each bound row owns one TextToSpeech engine, which is replaced on rebind and
 * shut down in onViewRecycled. A row slides in only when its position is higher than any bound
 * before.
 */
package com.talvavel.turkmenrussian;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.List;
import java.util.Locale;

public class RecyclerViewLearnPhraseAdapter extends
        RecyclerView.Adapter<RecyclerViewLearnPhraseAdapter.ViewHolder>  {

    /**
     * Held by reference, not copied: the like handler changes items of this same list in place.
     */
    private List<BaseModel> listdata;
    private PhraseBookDataBase phraseBookDataBase;
    /**
     * Read once here: 0 hides the Turkmen line in every row and any other value shows it. A later
     * change to the stored setting is only seen by a new adapter.
     */
    private int language;
    /**
     * Highest position already animated; starting at -1 lets position 0 slide in on its first
     * bind.
     */
    private int lastPosition = -1;
    private Context mContext;

    public RecyclerViewLearnPhraseAdapter(Context mContext, List<BaseModel> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
        phraseBookDataBase = new PhraseBookDataBase(mContext);
        // The flag comes from getSectionLanguage(1), not getLanguage(1) as in the other list
        // adapters here.
        language = phraseBookDataBase.getSectionLanguage(1);
    }

    @NonNull
    @Override
    public RecyclerViewLearnPhraseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_view_learn_phrase_item, parent, false);
        return new RecyclerViewLearnPhraseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewLearnPhraseAdapter.ViewHolder holder, final int position) {
        // Captured by every listener below, so a click acts on the item and position of this bind.
        final BaseModel myListData = listdata.get(position);
        holder.textRussian.setText(myListData.getRussian());

        // Visibility is set in both branches because a recycled row keeps the state of its
        // previous bind.
        if (language == 0) {
            holder.textTurkmen.setVisibility(View.GONE);
        } else {
            holder.textTurkmen.setVisibility(View.VISIBLE);
            holder.textTurkmen.setText(myListData.getTurkmen());
        }

        // getLike holds a drawable resource id that serves both as the icon and as the liked state
        // checked below.
        holder.likeImage.setImageResource(myListData.getLike());

        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state change runs in onAnimationEnd, so it happens only after the pulse
                // animation finishes, not at the moment of the click.
                Animation animation = AnimationUtils.loadAnimation(mContext,
                        R.anim.listen_animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only the border icon counts as not liked: it becomes the red icon with
                        // an added message, and any other id becomes the border icon with a
                        // removed message.
                        if (myListData.getLike() == R.drawable.ic_favorite_border_black_24dp) {
                            myListData.setLike(R.drawable.ic_favorite_red_24dp);
                            Toast.makeText(mContext, R.string.word_added, Toast.LENGTH_LONG).show();
                        } else {
                            myListData.setLike(R.drawable.ic_favorite_border_black_24dp);
                            Toast.makeText(mContext, R.string.word_removed, Toast.LENGTH_LONG).show();
                        }
                        // Saved before the views refresh, so refreshAdapter, which reloads liked
                        // phrases from the database, sees the new value; notifyItemChanged uses
                        // the position captured at bind time and passes the item as a payload.
                        phraseBookDataBase.updatePhraseLike(myListData);
                        notifyItemChanged(position,myListData);
                        // Both refreshes go through static fields; if either is null the call
                        // throws here, after the like is already saved and the row redrawn.
                        FragmentLiked.adapter.refreshAdapter();
                        FragmentDictionary.adapter.refreshList(myListData);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(animation);
            }
        });

        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.listen_animation));
                // Shares one plain-text message made of the Russian line, a newline and the
                // Turkmen line, with the app name as subject; the Turkmen part is sent even when
                // language 0 hides it on screen.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        mContext.getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, myListData.getRussian()
                        + "\n" + myListData.getTurkmen());
                // Wrapped in a chooser titled with the share string, so the user picks the
                // receiving app each time.
                mContext.startActivity(Intent.createChooser(sendIntent,
                        mContext.getResources().getString(R.string.share)));
            }


        });

        holder.copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.listen_animation));
                // Copies the same two-line text as share, labelled with the app name, then
                // confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager)
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mContext.getResources()
                        .getString(R.string.app_name), myListData.getRussian()
                        + "\n" + myListData.getTurkmen());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, R.string.copied, Toast.LENGTH_LONG).show();
            }


        });

        // The listen button gets a listener from this bind only after the engine reports an init
        // status other than ERROR. Each row keeps the engine of its latest bind; the engine of an
        // earlier bind of the same row is shut down here, and onViewRecycled shuts down the rest.
        if (holder.speech != null) {
            holder.speech.shutdown();
        }
        holder.speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    holder.listenImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                                    R.anim.listen_animation));
                            // The locale is set on every tap, then QUEUE_FLUSH drops anything this
                            // engine is still speaking and reads only the Russian text.
                            holder.speech.setLanguage(new Locale("ru", "RU"));
                            holder.speech.speak(myListData.getRussian(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    });
                }
            }
        });

        setAnimation(holder.itemView, position);

    }

    private void setAnimation(View viewToAnimate,int position) {
        // Animates only positions above every one seen before: binding 0 to 7 while scrolling down
        // sets lastPosition to 7, so scrolling back to 3 shows no slide, while 8 still does.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerViewLearnPhraseAdapter.ViewHolder holder) {
        // Shuts the row's engine down and clears the field, so the null check in onBindViewHolder
        // skips a second shutdown and the next bind creates a new engine.
        holder.speech.shutdown();
        holder.speech = null;
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up the row's views once per inflated layout; speech is not set here but by
     * onBindViewHolder for the row's current bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textRussian, textTurkmen;
        public ImageView shareImage, copyImage, likeImage, listenImage, flagRus, flagTm;
        public LinearLayout linearContainer;
        public CardView cardContainer;
        public TextToSpeech speech;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textRussian = itemView.findViewById(R.id.learn_phrase_text_russian);
            this.textTurkmen = itemView.findViewById(R.id.learn_phrase_text_turkmen);
            this.shareImage = itemView.findViewById(R.id.learn_phrase_share_image);
            this.copyImage = itemView.findViewById(R.id.learn_phrase_copy_image);
            this.likeImage = itemView.findViewById(R.id.learn_phrase_like_image);
            this.listenImage = itemView.findViewById(R.id.learn_phrase_listen_image);
        }
    }
}
