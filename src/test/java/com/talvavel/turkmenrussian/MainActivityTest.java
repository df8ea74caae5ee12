/*
 * Checks the topic list in the main window. On start it must show one Russian title per topic and
 * no Turkmen titles, and the language menu item must show and then hide the Turkmen titles. A
 * second launch must add no phrases and no settings rows.
 */
package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheSeededTopicsInRussian() {
        MainActivity main = TestApp.start().get();
        String[] names = main.getResources().getStringArray(R.array.topics_words);
        RecyclerView topics = main.findViewById(R.id.recycler_words);

        List<String> russian = TestApp.texts(topics, R.id.text_russian);
        // topics_words alternates Russian and Turkmen names, so half its length is the topic count
        // and names[length - 2] is the last Russian name.
        assertEquals(names.length / 2, russian.size());
        assertEquals(names[0], russian.get(0));
        assertEquals(names[names.length - 2], russian.get(russian.size() - 1));
        // While the setting is Russian, the first row's Turkmen field is expected to read as null.
        assertNull(TestApp.texts(topics, R.id.text_turkmen).get(0));
    }

    @Test
    public void languageItemShowsTheTurkmenTitlesAndHidesThemAgain() {
        ActivityController<MainActivity> main = TestApp.start();
        String[] names = main.get().getResources().getStringArray(R.array.topics_words);

        shadowOf(main.get()).clickMenuItem(R.id.language_item);
        // The test waits for the window to be rebuilt before reading the topic list again.
        TestApp.idle();
        RecyclerView topics = main.get().findViewById(R.id.recycler_words);
        assertEquals(names[1], TestApp.texts(topics, R.id.text_turkmen).get(0));
        assertEquals(names[3], TestApp.texts(topics, R.id.text_turkmen).get(1));

        shadowOf(main.get()).clickMenuItem(R.id.language_item);
        TestApp.idle();
        topics = main.get().findViewById(R.id.recycler_words);
        assertNull(TestApp.texts(topics, R.id.text_turkmen).get(0));
    }

    @Test
    public void secondLaunchSeedsNothingMore() {
        MainActivity main = TestApp.start().get();
        PhraseBookDataBase store = new PhraseBookDataBase(main);
        int seeded = store.getPhraseCount();

        // Starting again on the same store must leave the phrase count and the single settings row
        // unchanged.
        TestApp.start();
        assertEquals(seeded, store.getPhraseCount());
        assertEquals(1, store.getLanguagesCount());
    }
}
