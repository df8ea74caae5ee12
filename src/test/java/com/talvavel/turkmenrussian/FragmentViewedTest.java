/*
 * Checks the viewed history tab. Opening a phrase from the dictionary must add it to the history,
 * and deleting a history row must keep it out even after the activity is recreated. The clear
 * button must empty both the list and the store.
 */
package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentViewedTest {

    /** Opens the phrase dialog from a dictionary row and returns the row's text. */
    private static String view(MainActivity main, int position) {
        RecyclerView dictionary = main.findViewById(R.id.recycler_dictionary);
        String text = TestApp.texts(dictionary, R.id.rv_item_text).get(position);
        // Tapping a dictionary row opens the phrase dialog, and that is what records the phrase as
        // viewed.
        TestApp.tap(TestApp.row(dictionary, position));
        return text;
    }

    @Test
    public void openedPhraseAppearsAndItsRemoveKeepsItOut() {
        ActivityController<MainActivity> main = TestApp.start();
        String text = view(main.get(), 3);
        RecyclerView viewed = main.get().findViewById(R.id.recycler_view_viewed_words);
        assertEquals(List.of(text), TestApp.texts(viewed, R.id.rv_item_text));

        TestApp.tap(TestApp.row(viewed, 0).findViewById(R.id.rv_item_delete));
        assertEquals(0, viewed.getAdapter().getItemCount());

        // Recreating rebuilds the list from the store, so an empty list afterwards shows that the
        // delete reached the store and not only the adapter.
        main.recreate();
        TestApp.idle();
        assertEquals(0, ((RecyclerView) main.get().findViewById(R.id.recycler_view_viewed_words)).getAdapter().getItemCount());
    }

    @Test
    public void clearEmptiesTheHistoryInTheListAndTheStore() {
        MainActivity main = TestApp.start().get();
        view(main, 0);
        // Two different rows give two history entries, and the clear must remove both.
        view(main, 1);
        RecyclerView viewed = main.findViewById(R.id.recycler_view_viewed_words);
        assertEquals(2, viewed.getAdapter().getItemCount());

        TestApp.tap(main.findViewById(R.id.viewed_clear_button));
        assertEquals(0, viewed.getAdapter().getItemCount());
        assertTrue(new PhraseBookDataBase(main).getAllViewedPhrase().isEmpty());
    }
}
