/*
 * Runs a multiple-choice quiz over one section of phrases. The section is loaded from
 * PhraseBookDataBase by the "title_no" intent extra. Each card shows a phrase's Russian text, and
 * its Turkmen text goes on one of four random buttons, with three other distinct Turkmen texts on
 * the rest. A tap is checked against the phrase at position, an animation plays, and when it ends
 * the correct or wrong counter is bumped and setNextCard advances the quiz or, after the last
 * phrase, shows a result dialog that can restart it. The sound flag read through getSound(1) gates
 * the answer sounds and is toggled from the toolbar menu, text-to-speech reads the card aloud, and
 * a banner ad follows the activity lifecycle.
 */
package com.talvavel.turkmenrussian;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.Locale;
import java.util.Random;

/**
 * Handles all four answer buttons itself through onClick, routing each tap to checkButton.
 */
public class ActivityPhraseFirstTest extends AppCompatActivity implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private Menu myMenu;
    /**
     * Assigned in onCreate, but only wired to the listen card once its engine reports an init
     * status other than ERROR.
     */
    private TextToSpeech textToSpeach;

    private PhraseBookDataBase phraseBookDataBase;
    /**
     * Quiz questions in database order; position indexes into this list and is also the index of
     * the correct answer.
     */
    private List<BaseModel> baseModels;

    private TextView textOnCard, correct_text, wrong_text;
    private CardView listen_image_container, img_correct, img_wrong;
    private Button btn_1, btn_2, btn_3, btn_4;

    /**
     * Index of the phrase now on the card; setNextCard moves it past the last index to end a
     * round.
     */
    private int position = 0;
    /**
     * Running scores for the current round, shown in correct_text and wrong_text and reset to zero
     * on restart.
     */
    private int correct = 0;
    private int wrong = 0;
    /**
     * One shared generator picks both the button slots and the distractor phrases.
     */
    private static final Random RANDOM = new Random();

    /**
     * Created once in onCreate and released in onDestroy.
     */
    private MediaPlayer correct_sound, wrong_sound;
    private AdView adView;

    /**
     * Gets the section title and index from the intent extras, so the starting intent must carry
     * both "title_text" and "title_no".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase_first_test);

        // Admob ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        phraseBookDataBase = new PhraseBookDataBase(getApplicationContext());
        Intent intent = getIntent();

        appBarLayout = findViewById(R.id.first_test_app_bar);
        toolbar = findViewById(R.id.first_test_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(intent.getExtras().getString("title_text"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        correct_sound = MediaPlayer.create(this, R.raw.sound_correct);
        wrong_sound = MediaPlayer.create(this, R.raw.sound_incorrect);


        baseModels = new ArrayList<>();
        // Copies the section's phrases into a new list that this activity owns and reads for the
        // rest of its life.
        baseModels.addAll(phraseBookDataBase.getPhraseByIndex(intent.getExtras().getInt("title_no")));


        textOnCard = findViewById(R.id.first_test_text_on_card);
        listen_image_container = findViewById(R.id.first_test_listen_image_container);
        correct_text = findViewById(R.id.first_test_correct_text);
        wrong_text = findViewById(R.id.first_test_wrong_text);

        img_correct = findViewById(R.id.img_1);
        img_wrong = findViewById(R.id.img_2);

        btn_1 = findViewById(R.id.first_test_first_text);
        btn_2 = findViewById(R.id.first_test_second_text);
        btn_3 = findViewById(R.id.first_test_third_text);
        btn_4 = findViewById(R.id.first_test_fourth_text);

        // Shows the first card before the button listeners are attached, so no tap can be checked
        // against an unset card.
        setCardAndText(position);

        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);

        // The listen card gets its click listener only inside onInit, so taps on it do nothing
        // until the engine has started without ERROR.
        textToSpeach = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    listen_image_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(AnimationUtils.loadAnimation(ActivityPhraseFirstTest.this, R.anim.listen_animation));
                            // The language is set to Russian on every tap because the card always
                            // shows the Russian text.
                            textToSpeach.setLanguage(new Locale("ru", "RU"));
                            textToSpeach.speak(String.valueOf(textOnCard.getText()), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    });
                }
            }
        });

        // Admob ads
        adView = findViewById(R.id.adView);
        // The rating cap travels as a network extras bundle for the AdMob adapter.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating","G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        // The banner is made visible only when an ad loads and is removed from the layout when
        // loading fails.
        adView.setAdListener(new AdListener(){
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

    /**
     * Checks the tapped button against the current card. If position has already run past the
     * list, the round is first reset to zero scores and the first card, and the tap is then judged
     * against that card.
     */
    @Override
    public void onClick(View v) {
        if(position >= baseModels.size()){
            position = 0;
            wrong = 0;
            correct = 0;
            wrong_text.setText(String.valueOf(wrong));
            correct_text.setText(String.valueOf(correct));
            setCardAndText(position);
        }
        // Maps the view id back to its button field so checkButton can animate that exact button.
        switch (v.getId()){
            case R.id.first_test_first_text:
                checkButton(btn_1);
                break;
            case R.id.first_test_second_text:
                checkButton(btn_2);
                break;

            case R.id.first_test_third_text:
                checkButton(btn_3);
                break;

            case R.id.first_test_fourth_text:
                checkButton(btn_4);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the Russian text of the phrase at position on the card and fills the four buttons. The
     * correct Turkmen text goes on a random button index. The loop then draws random button and
     * phrase pairs and keeps a pair only if the button is still empty, the phrase index is unused,
     * and its Turkmen text differs from every text placed so far. For example, with position 2 and
     * button 3 holding the answer, the loop might reject button 3 again, reject phrase 2, and keep
     * button 0 with phrase 7. The loop ends only after three distractors are found, so the list
     * needs at least four phrases with distinct Turkmen text.
     */
    public void setCardAndText(int position) {
        textOnCard.setText(baseModels.get(position).getRussian());
        Button[] whichBtn = {btn_1, btn_2, btn_3, btn_4};

        List<Integer> whichBtnInt = new ArrayList<>();
        List<Integer> word_position = new ArrayList<>();
        List<String> turkmenWordList = new ArrayList<>();

        word_position.add(position);
        whichBtnInt.add(RANDOM.nextInt(whichBtn.length));

        turkmenWordList.add(baseModels.get(word_position.get(0)).getTurkmen());
        whichBtn[whichBtnInt.get(0)].setText(baseModels.get(word_position.get(0)).getTurkmen());

        // Fill the remaining buttons with distinct random wrong answers
        while (whichBtnInt.size() <= whichBtn.length - 1) {
            int random_button = RANDOM.nextInt(whichBtn.length);
            int random_other_word = RANDOM.nextInt(baseModels.size());
            // Checking the text as well as the index keeps two buttons from showing the same words
            // when different phrases share a translation.
            if (!whichBtnInt.contains(random_button) && !word_position.contains(random_other_word) && !turkmenWordList.contains(baseModels.get(random_other_word).getTurkmen())) {
                whichBtnInt.add(random_button);
                word_position.add(random_other_word);
                turkmenWordList.add(baseModels.get(random_other_word).getTurkmen());
                whichBtn[random_button].setText(baseModels.get(random_other_word).getTurkmen());
            }
        }
    }

    /**
     * Compares the button's text with the Turkmen text of the phrase at position. Either branch
     * runs a different animation and does all its work in the listener: the colour, sound and lock
     * at start, then the score, the next card and the unlock at end.
     */
    public void checkButton(final Button btn){
        if(btn.getText().equals(baseModels.get(position).getTurkmen())){ // correct
            Animation alphaAnimationCorrect = AnimationUtils.loadAnimation(ActivityPhraseFirstTest.this, R.anim.btn_correct_animation);
            alphaAnimationCorrect.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_correct);
                    // The answer sound plays only when the stored sound flag equals 1; a value of
                    // 0 means muted.
                    if(phraseBookDataBase.getSound(1) == 1){
                        correct_sound.start();
                    }
                    // All four buttons are locked during the animation so a second tap cannot
                    // score the same card twice.
                    setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_normal);
                    correct++;
                    correct_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    img_correct.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    correct_text.setText(String.valueOf(correct));

                    // The next card is laid out before the buttons unlock, so the next tap always
                    // sees the new position.
                    setNextCard();
                    setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            btn.startAnimation(alphaAnimationCorrect);
        }
        else { // wrong
            Animation alphaAnimationWrong = AnimationUtils.loadAnimation(ActivityPhraseFirstTest.this, R.anim.btn_wrong_animation);
            alphaAnimationWrong.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_wrong);
                    // Uses the same sound flag check as the correct branch.
                    if(phraseBookDataBase.getSound(1) == 1){
                        wrong_sound.start();
                    }
                    setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_normal);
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
            btn.startAnimation(alphaAnimationWrong);

        }
    }

    /**
     * Advances position and either shows the next card or, once every phrase has been answered,
     * shows a dialog with the round's scores.
     */
    public void setNextCard(){
        position++;
        if(position < baseModels.size()){
            setCardAndText(position);
        }
        else {
            final Dialog play_again = new Dialog(this);
            play_again.requestWindowFeature(Window.FEATURE_NO_TITLE);
            play_again.setContentView(R.layout.dialog_alert_play_again);

            // The dialog is sized to its content and has a transparent window background, so only
            // the inflated layout's own shape shows.
            play_again.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            play_again.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ImageView dialog_icon = play_again.findViewById(R.id.first_test_dialog_title_icon);
            TextView dialog_title = play_again.findViewById(R.id.first_test_dialog_title_text);
            TextView dialog_correct_result = play_again.findViewById(R.id.first_test_dialog_correct_text);
            TextView dialog_wrong_result = play_again.findViewById(R.id.first_test_dialog_wrong_text);
            Button dialog_back = play_again.findViewById(R.id.first_test_dialog_back);
            Button dialog_again = play_again.findViewById(R.id.first_test_dialog_again);

            // More than five wrong answers switches the dialog to the thumb-down icon and the
            // bad-result title. Otherwise the layout's own icon and title stay.
            if(wrong > 5){
                dialog_icon.setImageResource(R.drawable.ic_thumb_down_white_24dp);
                dialog_title.setText(getResources().getString(R.string.bad_result));
            }

            dialog_correct_result.setText(getResources().getString(R.string.correct_result) + " " + correct);
            dialog_wrong_result.setText(getResources().getString(R.string.wrong_result) + " " + wrong);

            // Leaving from the dialog dismisses it first and then runs the normal back navigation.
            dialog_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_again.dismiss();
                    onBackPressed();
                }
            });

            dialog_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarting repeats the reset done in onClick: zero position and scores,
                    // refresh both labels, then rebuild the first card.
                    position = 0;
                    wrong = 0;
                    correct = 0;
                    wrong_text.setText(String.valueOf(wrong));
                    correct_text.setText(String.valueOf(correct));
                    setCardAndText(position);
                    play_again.dismiss();
                }
            });

            play_again.show();
        }
    }

    /**
     * Used to lock and unlock all four answer buttons around each answer animation.
     */
    public void setClickable(boolean clickable){
        btn_1.setClickable(clickable);
        btn_2.setClickable(clickable);
        btn_3.setClickable(clickable);
        btn_4.setClickable(clickable);
    }

    /**
     * Keeps the menu so onOptionsItemSelected can swap the sound icon later, and shows the muted
     * icon at once if the stored flag is 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.first_test_menu, menu);

        myMenu = menu;

        if(phraseBookDataBase.getSound(1) == 0){
            myMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_volume_off_white_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Flips the stored sound flag between 1 and 0 and sets the matching icon, so checkButton
        // reads the new setting on the next answer.
        if(itemId == R.id.sound_item){
            if (phraseBookDataBase.getSound(1) == 1) {
                phraseBookDataBase.updateSound("1", 0);
                myMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_volume_off_white_24dp);
            }
            else {
                phraseBookDataBase.updateSound("1", 1);
                myMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_volume_up_white_24dp);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is paused and resumed together with the activity.
     */
    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }

    /**
     * Frees the ad, the speech engine and both media players.
     */
    @Override
    public void onDestroy() {
        adView.destroy();
        textToSpeach.shutdown();
        correct_sound.release();
        wrong_sound.release();
        super.onDestroy();
    }
}
