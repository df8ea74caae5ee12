/*
 * Builds and shows a full-width dialog for one phrase, all within the constructor. It marks the
 * phrase as viewed, shows its two texts in an order set by mode, and wires the share, copy, like,
 * listen and close actions. Like changes are written to the database and pushed to the liked and
 * dictionary list adapters through their static fields. A TextToSpeech engine is created for each
 * dialog; it enables the listen button only after it initialises without error and is shut down
 * when the dialog is dismissed.
 */
package com.talvavel.turkmenrussian;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.Locale;

public class DialogShowPhrase {
    private Context mContext;
    private PhraseBookDataBase phraseBookDataBase;
    /**
     * Created in the constructor, used by the listen handler and shut down when the dialog is
     * dismissed.
     */
    private TextToSpeech textToSpeach;

    public DialogShowPhrase(Context context, final BaseModel myListData, int mode) {
        mContext = context;
        phraseBookDataBase = new PhraseBookDataBase(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShowDialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_phrase);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        CardView cardView = dialog.findViewById(R.id.dialog_card_container);

        // Turkmen text longer than 50 characters gets a fixed card height of 325 dp converted to
        // pixels. At density 2.0 this is 325*2 + 0.5 = 650.5, cast down to 650 px, so the 0.5
        // rounds to the nearest pixel.
        if(myListData.getTurkmen().length() > 50){
            float scale = mContext.getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            params.height = (int) ((325 * scale) + 0.5f);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            cardView.setLayoutParams(params);
        }

        // The first opening marks the passed model as viewed in place, saves it and refreshes the
        // viewed list if that adapter exists. Later openings skip this because viewed is already
        // 1.
        if(myListData.getViewed()==0){
            myListData.setViewed(1);
            phraseBookDataBase.updateViewedPhrase(myListData);
            if(FragmentViewed.adapter!=null)
                FragmentViewed.adapter.refreshAdapter();
        }


        final TextView russian = dialog.findViewById(R.id.dialog_text_russian);
        final TextView turkmen = dialog.findViewById(R.id.dialog_text_turkmen);
        // Mode 0 puts the Russian text in the upper view and the Turkmen text below; any other
        // mode swaps them.
        if (mode == 0) {
            russian.setText(myListData.getRussian());
            turkmen.setText(myListData.getTurkmen());
        } else {
            russian.setText(myListData.getTurkmen());
            turkmen.setText(myListData.getRussian());
        }

        ImageView share_image = dialog.findViewById(R.id.dialog_share_image);

        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
                // Shares the two texts in the order they are shown, upper view first.
                sendIntent.putExtra(Intent.EXTRA_TEXT, russian.getText() + "\n" + turkmen.getText());
                mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share)));

            }
        });

        ImageView copy_image = dialog.findViewById(R.id.dialog_copy_image);
        copy_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same two-line text as sharing, labelled with the app name.
                ClipData clipData = ClipData.newPlainText(mContext.getResources().getString(R.string.app_name), russian.getText() + "\n" + turkmen.getText());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(mContext, R.string.copied, Toast.LENGTH_LONG).show();

            }
        });

        final ImageView imageLike = dialog.findViewById(R.id.dialog_like_image);
        // like holds a drawable resource id, and it is both the liked state and the icon shown.
        imageLike.setImageResource(myListData.getLike());
        imageLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Toggles between the two heart drawables once the tap animation ends. Any
                        // like value other than the border icon counts as liked, so it is switched
                        // back to the border icon.
                        if (myListData.getLike()==R.drawable.ic_favorite_border_black_24dp) {
                            myListData.setLike(R.drawable.ic_favorite_red_24dp);
                            Toast.makeText(mContext, R.string.word_added, Toast.LENGTH_LONG).show();
                        } else {
                            myListData.setLike(R.drawable.ic_favorite_border_black_24dp);
                            Toast.makeText(mContext, R.string.word_removed, Toast.LENGTH_LONG).show();
                        }
                        imageLike.setImageResource(myListData.getLike());
                        // The change is saved first, then the liked list is rebuilt and the
                        // dictionary list is passed this phrase so both show the new state.
                        phraseBookDataBase.updatePhraseLike(myListData);
                        FragmentLiked.adapter.refreshAdapter();
                        FragmentDictionary.adapter.refreshList(myListData);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(anim);

            }
        });


        final ImageView imageListen = dialog.findViewById(R.id.dialog_listen_image);
        textToSpeach = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The listen button gets its handler only after a successful init, so before that,
                // or after an ERROR status, tapping it does nothing.
                if (status != TextToSpeech.ERROR) {
                    imageListen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.listen_animation));
                            // Speech always uses the Russian locale and reads the Russian text,
                            // whichever view mode put it in.
                            textToSpeach.setLanguage(new Locale("ru", "RU"));
                            textToSpeach.speak(myListData.getRussian(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    });
                }
            }
        });

        // However the dialog is closed, its speech engine is shut down with it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                textToSpeach.shutdown();
            }
        });

        ImageView closeImage = dialog.findViewById(R.id.dialog_close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through dismiss, which also triggers the listener above that shuts
                // down speech.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
