/*
 * Robolectric tests that start the app through its splash screen and drive it as a user would. The
 * first test opens topic row 2 through each button of its choice dialog and checks every screen's
 * title and phrases against the topic's string array. The second test works one learn row: it
 * checks the like in the database, the liked list and the dictionary heart, then share, copy and
 * listen. It also checks when each text-to-speech engine is shut down.
 */
package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicChoiceTest {

    @Test
    public void eachChoiceOpensItsScreenWithTheTopicsPhrases() {
        MainActivity main = TestApp.start().get();
        String[] names = main.getResources().getStringArray(R.array.topics_words);
        // TestApp.topic adds one to the position, so this reads the array topic_3. Its even
        // indices are Russian and its odd indices Turkmen.
        List<String> phrases = Arrays.asList(TestApp.topic(main, 2));

        TestApp.tap(TestApp.row(main.findViewById(R.id.recycler_words), 2));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.choice_title_text);
        // The dialog for list row 2 must be titled with entry 4 of topics_words, not entry 2, and
        // every later screen reuses that title.
        assertEquals(names[4], title.getText().toString());

        ActivityLearnPhrase learn = TestApp.openTopic(main, 2, R.id.choice_learn_button, ActivityLearnPhrase.class).get();
        assertEquals(names[4], learn.getSupportActionBar().getTitle().toString());
        List<String> shown = TestApp.texts(learn.findViewById(R.id.recycler_learn_phrase), R.id.learn_phrase_text_russian);
        List<String> russian = new ArrayList<>();
        // Keeps indices 0, 2, 4 and so on, the Russian side. Because texts gives null for a hidden
        // view, the comparison also requires every row's Russian text to be visible.
        for (int i = 0; i < phrases.size(); i += 2) {
            russian.add(phrases.get(i));
        }
        assertEquals(russian, shown);

        AppCompatActivity first = TestApp.openTopic(main, 2, R.id.choice_first_test_button, ActivityPhraseFirstTest.class).get();
        // The extra carries the list position 2, not the names index 4. The -1 default would
        // expose a missing extra.
        assertEquals(2, first.getIntent().getIntExtra("title_no", -1));
        assertEquals(names[4], first.getSupportActionBar().getTitle().toString());
        // The card may show either side of a pair, so any phrase of the topic is accepted.
        assertTrue(phrases.contains(((TextView) first.findViewById(R.id.first_test_text_on_card)).getText().toString()));

        AppCompatActivity second = TestApp.openTopic(main, 2, R.id.choice_second_test_button, ActivityPhraseSecondTest.class).get();
        assertTrue(phrases.contains(((TextView) second.findViewById(R.id.second_test_text_on_card)).getText().toString()));
        // The latest dialog is the one opened for the second test, and choosing a button must have
        // dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void learnRowLikesSharesCopiesAndSpeaks() {
        MainActivity main = TestApp.start().get();
        String[] phrases = TestApp.topic(main, 0);
        // Share and copy must both hand on the Russian line, a newline, then the Turkmen line.
        String both = phrases[0] + "\n" + phrases[1];
        ActivityController<ActivityLearnPhrase> controller = TestApp.openTopic(main, 0, R.id.choice_learn_button, ActivityLearnPhrase.class);
        ActivityLearnPhrase learn = controller.get();
        RecyclerView list = learn.findViewById(R.id.recycler_learn_phrase);
        View row = TestApp.row(list, 0);

        TestApp.tap(row.findViewById(R.id.learn_phrase_like_image));
        assertEquals(phrases[0], new PhraseBookDataBase(main).getLikedPhrase().get(0).getRussian());
        assertEquals(Arrays.asList(phrases[0]), TestApp.texts(main.findViewById(R.id.recycler_view_liked_words), R.id.rv_item_text));
        RecyclerView dictionary = main.findViewById(R.id.recycler_dictionary);
        // The dictionary row is found by its text, so no order is assumed. A -1 here would make
        // row() fail.
        int index = TestApp.texts(dictionary, R.id.rv_item_text).indexOf(phrases[0]);
        assertEquals(R.drawable.ic_favorite_red_24dp, TestApp.image(TestApp.row(dictionary, index).findViewById(R.id.rv_item_like)));

        TestApp.sharesAndCopies(learn, row.findViewById(R.id.learn_phrase_share_image),
                row.findViewById(R.id.learn_phrase_copy_image), both);

        // The like bound row 0 again, so the newest engine is its own: listen speaks through it even
        // after a later row is bound, and binding the row again or leaving the screen shuts it down.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports the engine ready by hand; listen speaks only through an initialised engine.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestApp.tap(TestApp.row(list, 1).findViewById(R.id.learn_phrase_like_image));
        TestApp.tap(row.findViewById(R.id.learn_phrase_listen_image));
        assertEquals(phrases[0], shadowOf(speech).getLastSpokenText());

        TestApp.tap(row.findViewById(R.id.learn_phrase_like_image));
        assertTrue(shadowOf(speech).isShutdown());
        // Re-binding row 0 made a new engine, and destroying the screen must shut that one down as
        // well.
        speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(speech).isShutdown());
    }
}
