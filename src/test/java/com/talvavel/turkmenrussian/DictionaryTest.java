/*
 * Tests the dictionary tab of the main window and the phrase store behind it. Each test starts the
 * app through TestApp and then compares the listed texts with the seeded topic phrases. The tests
 * search with the search view, switch the language flag, like and unlike rows, scroll to check the
 * progress bar and the saved position, and work the phrase dialog's buttons. The expected lists
 * come from seeded(), which rebuilds the sorted texts of one language from the topic arrays.
 */
package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /** Every seeded text of one language (0 Russian, 1 Turkmen), once each and sorted. */
    private static List<String> seeded(MainActivity main, int language) {
        // The LinkedHashSet drops texts that occur in more than one topic, so each text is
        // expected once in the dictionary.
        Set<String> texts = new LinkedHashSet<>();
        // Walks topic indexes 0 through 21 and gathers each topic's phrases.
        for (int topic = 0; topic < 22; topic++) {
            String[] phrases = TestApp.topic(main, topic);
            // Topic arrays alternate the two languages, Russian at even and Turkmen at odd
            // positions. Starting at the language and stepping by 2 picks one side; for language 1
            // this visits 1, 3, 5 and so on.
            for (int i = language; i < phrases.length; i += 2) {
                texts.add(phrases[i]);
            }
        }
        List<String> sorted = new ArrayList<>(texts);
        // Sorted because the dictionary is expected to list its texts in sort order.
        Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void listsEveryPhraseOnceAndSearchNarrowsIt() {
        MainActivity main = TestApp.start().get();
        RecyclerView dictionary = main.findViewById(R.id.recycler_dictionary);
        List<String> all = seeded(main, 0);
        assertEquals(all, TestApp.texts(dictionary, R.id.rv_item_text));

        SearchView search = main.findViewById(R.id.dictionary_search_view);
        // The upper-case query checks that matching ignores case: a seeded text must be found
        // exactly when its lower-cased form contains the word.
        search.setQuery("ПОЖАЛУЙСТА", true);
        List<String> found = TestApp.texts(dictionary, R.id.rv_item_text);
        assertFalse(found.isEmpty());
        for (String text : all) {
            assertEquals(text.toLowerCase().contains("пожалуйста"), found.contains(text));
        }

        // An empty query must bring back the full list in its sorted order.
        search.setQuery("", true);
        assertEquals(all, TestApp.texts(dictionary, R.id.rv_item_text));
    }

    @Test
    public void flagSwitchesTheShownLanguageAndOrderAndTheDialogSwapsTexts() {
        MainActivity main = TestApp.start().get();
        // Tapping the flag is expected to list the Turkmen texts, sorted by those texts, and to
        // show the Turkmen flag.
        TestApp.tap(main.findViewById(R.id.searchView_flag_container));
        RecyclerView dictionary = main.findViewById(R.id.recycler_dictionary);
        assertEquals(seeded(main, 1), TestApp.texts(dictionary, R.id.rv_item_text));
        assertEquals(R.drawable.flag_tm, TestApp.image(main.findViewById(R.id.searchView_item_flag)));

        String turkmen = seeded(main, 1).get(0);
        // In Turkmen mode the dialog's Russian field is expected to hold the Turkmen text and its
        // Turkmen field a Russian one.
        TestApp.tap(TestApp.row(dictionary, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(turkmen, ((TextView) dialog.findViewById(R.id.dialog_text_russian)).getText().toString());
        String russian = ((TextView) dialog.findViewById(R.id.dialog_text_turkmen)).getText().toString();
        assertTrue(seeded(main, 0).contains(russian));

        // A second tap must restore the Russian list and flag, so the flag toggles between the two
        // states.
        TestApp.tap(main.findViewById(R.id.searchView_flag_container));
        assertEquals(seeded(main, 0), TestApp.texts(main.findViewById(R.id.recycler_dictionary), R.id.rv_item_text));
        assertEquals(R.drawable.flag_rus, TestApp.image(main.findViewById(R.id.searchView_item_flag)));
    }

    @Test
    public void likeOnAFoundRowFillsTheLikedListAndItsRemoveEmptiesBoth() {
        MainActivity main = TestApp.start().get();
        RecyclerView dictionary = main.findViewById(R.id.recycler_dictionary);
        RecyclerView liked = main.findViewById(R.id.recycler_view_liked_words);
        // The placeholder stays visible while the liked list is empty and goes away once the list
        // has a row.
        View placeholder = main.findViewById(R.id.no_name_layout);
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        // The second match stands further down the whole list, so list and found rows differ.
        ((SearchView) main.findViewById(R.id.dictionary_search_view)).setQuery("спасибо", true);
        String found = TestApp.texts(dictionary, R.id.rv_item_text).get(1);
        // The liked list must hold the text of the tapped found row, and that row's heart must
        // turn red.
        TestApp.tap(TestApp.row(dictionary, 1).findViewById(R.id.rv_item_like));
        assertEquals(List.of(found), TestApp.texts(liked, R.id.rv_item_text));
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(R.drawable.ic_favorite_red_24dp, TestApp.image(TestApp.row(dictionary, 1).findViewById(R.id.rv_item_like)));

        // Deleting from the liked list must empty the store and also reset the heart on the
        // dictionary row, so the two lists stay linked.
        TestApp.tap(TestApp.row(liked, 0).findViewById(R.id.rv_item_delete));
        assertEquals(0, liked.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertTrue(new PhraseBookDataBase(main).getLikedPhrase().isEmpty());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, TestApp.image(TestApp.row(dictionary, 1).findViewById(R.id.rv_item_like)));
    }

    @Test
    public void scrollingMovesTheBarAndTheRowIsRestoredNextTime() {
        ActivityController<MainActivity> main = TestApp.start();
        RecyclerView dictionary = main.get().findViewById(R.id.recycler_dictionary);
        ProgressBar bar = main.get().findViewById(R.id.progress_bar_dictionary);
        // The bar's maximum equals the number of dictionary rows, so its progress can stand for
        // the first visible row.
        assertEquals(dictionary.getAdapter().getItemCount(), bar.getMax());

        dictionary.smoothScrollToPosition(60);
        TestApp.idle();
        int first = ((LinearLayoutManager) dictionary.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        // After the scroll settles, the bar's progress must equal the first visible position.
        assertEquals(first, bar.getProgress());

        // Destroying the activity and starting again checks that this first visible row is kept
        // and used for both the bar and the list position.
        main.pause().stop().destroy();
        MainActivity again = TestApp.start().get();
        assertEquals(first, ((ProgressBar) again.findViewById(R.id.progress_bar_dictionary)).getProgress());
        RecyclerView restored = again.findViewById(R.id.recycler_dictionary);
        assertEquals(first, ((LinearLayoutManager) restored.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void phraseDialogShowsBothTextsAndItsButtonsWork() {
        MainActivity main = TestApp.start().get();
        RecyclerView dictionary = main.findViewById(R.id.recycler_dictionary);
        String[] phrases = TestApp.topic(main, 0);
        // The dictionary is sorted, so the row holding the first topic's first phrase is found by
        // its text rather than assumed.
        int index = TestApp.texts(dictionary, R.id.rv_item_text).indexOf(phrases[0]);
        // phrases[0] and phrases[1] are a Russian text and its Turkmen translation; share and copy
        // are expected to carry both, joined by a newline.
        String both = phrases[0] + "\n" + phrases[1];

        TestApp.tap(TestApp.row(dictionary, index));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(phrases[0], ((TextView) dialog.findViewById(R.id.dialog_text_russian)).getText().toString());
        assertEquals(phrases[1], ((TextView) dialog.findViewById(R.id.dialog_text_turkmen)).getText().toString());

        TestApp.tap(dialog.findViewById(R.id.dialog_like_image));
        assertEquals(R.drawable.ic_favorite_red_24dp, TestApp.image(dialog.findViewById(R.id.dialog_like_image)));
        assertEquals(List.of(phrases[0]), TestApp.texts(main.findViewById(R.id.recycler_view_liked_words), R.id.rv_item_text));
        assertEquals(R.drawable.ic_favorite_red_24dp, TestApp.image(TestApp.row(dictionary, index).findViewById(R.id.rv_item_like)));

        TestApp.sharesAndCopies(main, dialog.findViewById(R.id.dialog_share_image),
                dialog.findViewById(R.id.dialog_copy_image), both);

        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A successful engine init is reported through the shadow before listen is tapped, so the
        // dialog can speak.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestApp.tap(dialog.findViewById(R.id.dialog_listen_image));
        assertEquals(phrases[0], shadowOf(speech).getLastSpokenText());

        TestApp.tap(dialog.findViewById(R.id.dialog_close_image));
        assertFalse(dialog.isShowing());
        // Closing the dialog must both hide it and shut down its speech engine.
        assertTrue(shadowOf(speech).isShutdown());
    }

    @Test
    public void storeReadsAPhraseBackByItsIdAndDeletesIt() {
        PhraseBookDataBase store = new PhraseBookDataBase(TestApp.start().get());
        int before = store.getPhraseCount();
        // The assert below expects equality to ignore the id, index, like and viewed fields, which
        // are then checked one by one.
        store.createPhrase(new BaseModel(0, 5, "Вода", "Suw", R.drawable.ic_favorite_red_24dp, 1));
        List<BaseModel> all = store.getAllPhrase();
        // The new row is taken as the last one from getAllPhrase, so that list is expected in
        // insertion order.
        int id = all.get(all.size() - 1).getId();

        BaseModel read = store.getPhrase(id);
        assertEquals(new BaseModel(0, 0, "Вода", "Suw", 0, 0), read);
        assertEquals(5, read.getIndex());
        assertEquals(R.drawable.ic_favorite_red_24dp, read.getLike());
        assertEquals(1, read.getViewed());

        store.deletePhrase(read);
        // Deleting must bring the count back to its value before the insert.
        assertEquals(before, store.getPhraseCount());
        assertFalse(store.getAllPhrase().contains(read));
    }
}
