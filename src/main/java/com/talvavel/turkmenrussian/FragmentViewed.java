/*
 * Shows the phrases recorded as viewed, read from the phrase store each time the view is created.
 * Its clear button wipes that history both in the store and in the list on screen.
 */
package com.talvavel.turkmenrussian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

public class FragmentViewed extends Fragment {

    /**
     * Static so DialogShowPhrase can refresh it when a phrase is opened. It is assigned only when
     * this view is created.
     */
    static RecyclerViewViewedAdapter adapter;

    public FragmentViewed() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_viewed, container, false);

        final PhraseBookDataBase phraseBookDataBase = new PhraseBookDataBase(getContext());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_viewed_words);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each newly created view replaces the shared static adapter, so outside code that
        // refreshes it reaches the most recently built list.
        adapter = new RecyclerViewViewedAdapter(getContext(), phraseBookDataBase.getAllViewedPhrase());
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.viewed_clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored rows are removed first and then the shown rows, so the store and the
                // list both end up empty.
                phraseBookDataBase.removeAllViewedPhrase(phraseBookDataBase.getAllViewedPhrase());
                adapter.clear();
            }
        });

        return view;
    }
}
