/*
 * Shared tests for both quiz screens. Each subclass supplies the activity class, the choice button
 * that opens it, the prefix of its view ids and which language the card shows. Before each test
 * the app is started and both answer sounds are registered with the media shadow. Every created
 * player is recorded, and the quiz is opened on topic 0. The helpers find views by prefixed name,
 * work out the right answer from the topic's alternating array and tap a right or wrong button, so
 * tests can play whole rounds.
 */
package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** What both quizzes do, each started from the first topic's choice dialog. */
abstract class QuizCase {
    private final Class<? extends AppCompatActivity> type;
    private final int choice;
    private final String prefix;
    /** 0 where the card shows the Russian text and the buttons the Turkmen, 1 the other way. */
    private final int side;

    /**
     * Set by startQuiz before each test; subclasses use it to drive the quiz's lifecycle.
     */
    protected ActivityController<? extends AppCompatActivity> controller;
    protected AppCompatActivity quiz;
    /**
     * Filled by the create listener with each media player the quiz makes, so the release test can
     * check their state.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    protected String[] phrases;

    QuizCase(Class<? extends AppCompatActivity> type, int choice, String prefix, int side) {
        this.type = type;
        this.choice = choice;
        this.prefix = prefix;
        this.side = side;
    }

    @Before
    public void startQuiz() {
        MainActivity main = TestApp.start().get();
        for (int sound : new int[]{R.raw.sound_correct, R.raw.sound_incorrect}) {
            // Registers each answer sound's resource URI with a duration of 100 and no preparation
            // delay, so the shadow players can load these sources.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + main.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        phrases = TestApp.topic(main, 0);
        controller = TestApp.openTopic(main, 0, choice, type);
        quiz = controller.get();
    }

    protected <T extends View> T view(String name) {
        // Builds the id name from the prefix, for example first_test_text_on_card, and resolves it
        // at run time, so one helper serves both quizzes.
        return quiz.findViewById(quiz.getResources().getIdentifier(prefix + "_" + name, "id", quiz.getPackageName()));
    }

    protected String card() {
        return this.<TextView>view("text_on_card").getText().toString();
    }

    private List<Button> buttons() {
        List<Button> buttons = new ArrayList<>();
        for (String name : new String[]{"first_text", "second_text", "third_text", "fourth_text"}) {
            buttons.add(view(name));
        }
        return buttons;
    }

    /** The translation of the card's text. */
    private String answer() {
        // With side 0 the card is Russian at an even index and the translation follows it; with
        // side 1 it is Turkmen at an odd index and the translation precedes it. For example, a
        // card at index 5 with side 1 gives phrases[4].
        int index = Arrays.asList(phrases).indexOf(card());
        return phrases[side == 0 ? index + 1 : index - 1];
    }

    private void answer(boolean right) {
        // Taps the first button whose text matches the answer when right is true, or the first
        // that does not match when it is false; nothing is tapped if no button fits.
        for (Button button : buttons()) {
            if (button.getText().toString().equals(answer()) == right) {
                TestApp.tap(button);
                return;
            }
        }
    }

    private String score(String name) {
        return this.<TextView>view(name).getText().toString();
    }

    @Test
    public void cardShowsATopicPhraseAndExactlyOneButtonItsTranslation() {
        assertEquals(phrases[side], card());
        List<String> texts = new ArrayList<>();
        int right = 0;
        for (Button button : buttons()) {
            texts.add(button.getText().toString());
            right += button.getText().toString().equals(answer()) ? 1 : 0;
        }
        assertEquals(1, right);
        // The four texts must be distinct and each must sit at an index of the other language's
        // parity; with side 0 every button text is at an odd index.
        assertEquals(4, new HashSet<>(texts).size());
        for (String text : texts) {
            assertEquals(1 - side, Arrays.asList(phrases).indexOf(text) % 2);
        }
    }

    @Test
    public void answersCountInTheirScoresAndTheNextCardComes() {
        answer(true);
        assertEquals("1", score("correct_text"));
        assertEquals("0", score("wrong_text"));
        // After each answer, right or wrong, the card moves on by one phrase pair, which is two
        // array positions.
        assertEquals(phrases[2 + side], card());

        answer(false);
        assertEquals("1", score("correct_text"));
        assertEquals("1", score("wrong_text"));
        assertEquals(phrases[4 + side], card());
    }

    /** Plays a round with this many wrong answers first, then right ones, and returns the result dialog. */
    private Dialog round(int wrong) {
        // phrases.length / 2 is the number of cards, so every card is answered once; answer i is
        // wrong while i is below wrong.
        for (int i = 0; i < phrases.length / 2; i++) {
            answer(i >= wrong);
        }
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void resultDialogShowsTheScoresAndMoreThanFiveWrongIsABadResult() {
        // Five wrong answers must still give the good title and six the bad one, which pins the
        // border between them.
        Dialog result = round(5);
        assertTrue(result.isShowing());
        assertEquals(quiz.getString(R.string.good_result), text(result, R.id.first_test_dialog_title_text));
        // Both quizzes are expected to use the first_test_dialog ids for their result dialog; the
        // correct count is the number of cards minus 5.
        assertEquals(quiz.getString(R.string.correct_result) + " " + (phrases.length / 2 - 5), text(result, R.id.first_test_dialog_correct_text));
        assertEquals(quiz.getString(R.string.wrong_result) + " 5", text(result, R.id.first_test_dialog_wrong_text));

        // Again must reset both scores and return to the topic's first card.
        TestApp.tap(result.findViewById(R.id.first_test_dialog_again));
        assertEquals("0", score("correct_text"));
        assertEquals("0", score("wrong_text"));
        assertEquals(phrases[side], card());

        result = round(6);
        assertEquals(quiz.getString(R.string.bad_result), text(result, R.id.first_test_dialog_title_text));
        assertEquals(quiz.getString(R.string.wrong_result) + " 6", text(result, R.id.first_test_dialog_wrong_text));
        TestApp.tap(result.findViewById(R.id.first_test_dialog_back));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void soundItemFlipsTheStoredSettingAndItsIcon() {
        PhraseBookDataBase store = new PhraseBookDataBase(quiz);
        Toolbar toolbar = view("toolbar");

        // Each click flips the sound setting in row 1 between 0 and 1 and swaps the menu icon to
        // match.
        shadowOf(quiz).clickMenuItem(R.id.sound_item);
        assertEquals(0, store.getSound(1));
        assertEquals(R.drawable.ic_volume_off_white_24dp,
                shadowOf(toolbar.getMenu().findItem(R.id.sound_item).getIcon()).getCreatedFromResId());

        shadowOf(quiz).clickMenuItem(R.id.sound_item);
        assertEquals(1, store.getSound(1));
        assertEquals(R.drawable.ic_volume_up_white_24dp,
                shadowOf(toolbar.getMenu().findItem(R.id.sound_item).getIcon()).getCreatedFromResId());
    }

    @Test
    public void leavingTheQuizReleasesBothSoundPlayers() {
        controller.pause().stop().destroy();
        // Two players, one per answer sound, must have been created, and both must reach the END
        // state after destroy.
        assertEquals(2, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void adSlotIsHiddenWhenNoAdLoads() {
        // With no ad loaded in the test run, the ad view is expected to be hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.adView).getVisibility());
    }
}
