/*
 * Runs a four-choice quiz over the phrases of one category: each card shows a Turkmen phrase and
 * the user picks its Russian translation from four buttons. onCreate loads the phrases for the
 * category number passed in the intent and draws the first card. A tap goes through onClick to
 * checkButton, whose animation listeners lock the buttons, update the correct or wrong score and
 * call setNextCard. setNextCard advances the shared position counter and either draws the next
 * card or, past the last phrase, shows a results dialog whose play-again button resets position
 * and both scores. A sound setting stored in the database decides whether feedback sounds play and
 * is toggled from the toolbar menu, while the banner ad and both media players follow the activity
 * lifecycle.
 */
package com.talvavel.turkmenrussian;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityPhraseSecondTest extends AppCompatActivity implements View.OnClickListener {

    /**
     * Supplies the phrase list and the sound on/off setting; the setting is read again on every
     * answer, so a toggle from the menu takes effect at once.
     */
    private PhraseBookDataBase phraseBookDataBase;
    private TextView textOnCard;
    private TextView correct_text;
    private TextView wrong_text;
    private CardView img_correct;
    private CardView img_wrong;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private Button btn_4;
    private MediaPlayer correct_sound;
    private MediaPlayer wrong_sound;
    /**
     * Phrases of the chosen category in the order the database returns them; position indexes into
     * this list, so cards come in that order.
     */
    private List<BaseModel> baseModels;
    /**
     * Static, so one generator serves every instance; it picks the button for the right answer and
     * the indices of the other choices.
     */
    private static final Random RANDOM = new Random();
    /**
     * Index of the phrase on the card; it equals baseModels.size() after the last card has been
     * answered and until the quiz is restarted.
     */
    private int position = 0;
    /**
     * Running scores, mirrored in correct_text and wrong_text and reset to zero on every restart.
     */
    private int correct = 0;
    private int wrong = 0;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the sound icon later.
     */
    private Menu myMenu;
    private AdView adView;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase_second_test);

        // The completion callback is empty, and the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        phraseBookDataBase = new PhraseBookDataBase(getApplicationContext());
        Intent intent = getIntent();

        appBarLayout = findViewById(R.id.second_test_app_bar);
        toolbar = findViewById(R.id.second_test_toolbar);

        setSupportActionBar(toolbar);
        // Both extras are read through getExtras(), so the launching intent must carry title_text
        // here and title_no below.
        getSupportActionBar().setTitle(intent.getExtras().getString("title_text"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Each player is created once and reused for every answer, then released in onDestroy.
        correct_sound = MediaPlayer.create(ActivityPhraseSecondTest.this, R.raw.sound_correct);
        wrong_sound = MediaPlayer.create(ActivityPhraseSecondTest.this, R.raw.sound_incorrect);
        baseModels = new ArrayList<>();
        // title_no selects which category's phrases are loaded.
        baseModels.addAll(phraseBookDataBase.getPhraseByIndex(intent.getExtras().getInt("title_no")));
        textOnCard = findViewById(R.id.second_test_text_on_card);
        correct_text = findViewById(R.id.second_test_correct_text);
        wrong_text = findViewById(R.id.second_test_wrong_text);
        img_correct = findViewById(R.id.img_1);
        img_wrong = findViewById(R.id.img_2);
        btn_1 = findViewById(R.id.second_test_first_text);
        btn_2 = findViewById(R.id.second_test_second_text);
        btn_3 = findViewById(R.id.second_test_third_text);
        btn_4 = findViewById(R.id.second_test_fourth_text);
        // The first card is drawn before the listeners are attached, which needs baseModels to be
        // non-empty.
        setCardAndText(position);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);

        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Limits the banner to ads with a G content rating by passing this bundle as AdMob network
        // extras.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);

        // The banner's visibility follows the load result: it is shown when an ad loads and
        // removed from the layout with GONE when loading fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Handles a tap that arrives after position has run past the end: the quiz restarts from
        // card 0 with cleared scores, and the tap is then checked against that new card.
        if (position >= baseModels.size()) {
            position = 0;
            wrong = 0;
            correct = 0;
            wrong_text.setText(String.valueOf(wrong));
            correct_text.setText(String.valueOf(correct));
            setCardAndText(position);
        }

        // Maps the tapped view id back to its button so checkButton can compare that button's
        // text.
        switch (view.getId()) {
            case R.id.second_test_first_text:
                checkButton(btn_1);
                break;

            case R.id.second_test_second_text:
                checkButton(btn_2);
                break;

            case R.id.second_test_third_text:
                checkButton(btn_3);
                break;

            case R.id.second_test_fourth_text:
                checkButton(btn_4);
                break;
        }
    }

    /**
     * Shows the Turkmen text of phrase pos and fills the four buttons, putting the Russian text of
     * pos on one random button and other random phrases on the rest.
     */
    public void setCardAndText(int pos) {
        textOnCard.setText(baseModels.get(pos).getTurkmen());
        Button[] buttons = {btn_1, btn_2, btn_3, btn_4};
        List<Integer> list_random_position = new ArrayList<>();
        List<Integer> list_random_index = new ArrayList<>();
        List<String> list_random_text = new ArrayList<>();
        // The correct answer goes on a random button; the others get distinct random phrases
        list_random_index.add(pos);
        list_random_position.add(RANDOM.nextInt(buttons.length));
        list_random_text.add(baseModels.get(list_random_index.get(0)).getRussian());
        buttons[list_random_position.get(0)].setText(baseModels.get(list_random_index.get(0)).getRussian());

        // Repeats until all four button slots are taken, as the list of positions grows from 1 to
        // 4. A draw is kept only if its button is still free, its index is unused and its Russian
        // text differs from every text already shown, so no two buttons read alike. Any other draw
        // is simply tried again, which means the list needs at least four phrases with distinct
        // Russian text.
        while (list_random_position.size() <= buttons.length - 1) {
            int random_position = RANDOM.nextInt(buttons.length);
            int random_index = RANDOM.nextInt(baseModels.size());
            if (!list_random_position.contains(random_position) && !list_random_index.contains(random_index) && !list_random_text.contains(baseModels.get(random_index).getRussian())) {
                list_random_position.add(random_position);
                list_random_index.add(random_index);
                list_random_text.add(baseModels.get(random_index).getRussian());
                buttons[random_position].setText(baseModels.get(random_index).getRussian());
            }
        }
    }

    /**
     * The answer is judged by text equality with the current phrase's Russian. Because
     * setCardAndText never puts the same text on two buttons, only the button holding the right
     * answer can match.
     */
    public void checkButton(Button button) {
        if (button.getText().equals(baseModels.get(position).getRussian())) {
            Animation btn_correct_animation = AnimationUtils.loadAnimation(ActivityPhraseSecondTest.this, R.anim.btn_correct_animation);
            btn_correct_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_correct);
                    // The sound plays only when the stored setting reads 1.
                    if (phraseBookDataBase.getSound(1) == 1) {
                        correct_sound.start();
                    }
                    // The buttons stay locked while the animation runs, so a second tap cannot
                    // score the same card twice.
                    setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_normal);
                    correct++;
                    correct_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    img_correct.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    correct_text.setText(String.valueOf(correct));
                    // setNextCard runs after the score has been raised, so the results dialog
                    // shows the final count.
                    setNextCard();
                    // The buttons are unlocked only after the next card has been drawn.
                    setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            button.startAnimation(btn_correct_animation);

        } else {
            // Mirrors the correct branch with the wrong-answer drawable, sound and counter; the
            // counter and icon reuse img_correct_animation.
            Animation btn_wrong_animation = AnimationUtils.loadAnimation(ActivityPhraseSecondTest.this, R.anim.btn_wrong_animation);
            btn_wrong_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_wrong);
                    if (phraseBookDataBase.getSound(1) == 1) {
                        wrong_sound.start();
                    }
                    setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_normal);
                    wrong++;
                    wrong_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    img_wrong.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    wrong_text.setText(String.valueOf(wrong));
                    setNextCard();
                    setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            button.startAnimation(btn_wrong_animation);

        }
    }

    /**
     * Advances to the next phrase; once position reaches the list size it shows the results dialog
     * instead, and position stays at that value while the dialog is open.
     */
    public void setNextCard() {
        position++;
        if (position < baseModels.size()) {
            setCardAndText(position);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_play_again);
            // The dialog wraps its content and gets a transparent window background, so only the
            // layout's own shape is visible.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ImageView dialog_icon = dialog.findViewById(R.id.first_test_dialog_title_icon);
            TextView dialog_title = dialog.findViewById(R.id.first_test_dialog_title_text);
            TextView dialog_result_correct = dialog.findViewById(R.id.first_test_dialog_correct_text);
            TextView dialog_result_wrong = dialog.findViewById(R.id.first_test_dialog_wrong_text);

            Button button_back = dialog.findViewById(R.id.first_test_dialog_back);
            Button button_play_again = dialog.findViewById(R.id.first_test_dialog_again);
            // More than five wrong answers swap in the thumbs-down icon and the bad-result title:
            // 6 wrong does this and 5 does not. Otherwise the layout's default icon and title
            // stay.
            if (wrong > 5) {
                dialog_icon.setImageResource(R.drawable.ic_thumb_down_white_24dp);
                dialog_title.setText(getResources().getString(R.string.bad_result));
            }
            dialog_result_correct.setText(getResources().getString(R.string.correct_result) + " " + correct);
            dialog_result_wrong.setText(getResources().getString(R.string.wrong_result) + " " + wrong);
            button_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Closes the dialog, then leaves the quiz through the normal back handling.
                    onBackPressed();
                }
            });
            button_play_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the same state as the guard in onClick and redraws card 0, so the
                    // same phrases come again in the same order.
                    position = 0;
                    wrong = 0;
                    correct = 0;
                    wrong_text.setText(String.valueOf(wrong));
                    correct_text.setText(String.valueOf(correct));
                    setCardAndText(position);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Locks or unlocks all four answer buttons together.
     */
    public void setClickable(boolean clickable) {
        btn_1.setClickable(clickable);
        btn_2.setClickable(clickable);
        btn_3.setClickable(clickable);
        btn_4.setClickable(clickable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.first_test_menu, menu);
        myMenu = menu;
        // The icon keeps the menu's default unless the stored setting is 0, in which case the
        // muted icon is shown.
        if (phraseBookDataBase.getSound(1) == 0) {
            myMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_volume_off_white_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sound_item) {
            // Flips the stored setting between 1 and 0 and swaps the icon to match the new value.
            if (phraseBookDataBase.getSound(1) == 1) {
                phraseBookDataBase.updateSound("1", 0);
                myMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_volume_off_white_24dp);
            } else {
                phraseBookDataBase.updateSound("1", 1);
                myMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_volume_up_white_24dp);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed along with the activity.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Frees the banner and both players, none of which is used after this point.
        adView.destroy();
        correct_sound.release();
        wrong_sound.release();
        super.onDestroy();
    }
}
