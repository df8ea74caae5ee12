/*
 * Lists the phrases marked as liked and shows a placeholder layout in their place when there are
 * none. The adapter is static so that RecyclerViewDictionaryAdapter can reach it as
 * FragmentLiked.adapter and refresh it after a like is toggled; it is assigned only in
 * onCreateView.
 */
package com.talvavel.turkmenrussian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

public class FragmentLiked extends Fragment {

    private LinearLayout linearLayout;
    /**
     * Replaced with a new instance each time this view is created.
     */
    static RecyclerViewLikedAdapter adapter;

    public FragmentLiked() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_liked, container, false);

        PhraseBookDataBase phraseBookDataBase = new PhraseBookDataBase(getContext());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_liked_words);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerViewLikedAdapter(getContext(), phraseBookDataBase.getLikedPhrase());
        recyclerView.setAdapter(adapter);

        linearLayout = view.findViewById(R.id.no_name_layout);
        linearLayout.setVisibility(View.VISIBLE);

        // Sets the placeholder from a fresh query, before the observer below takes over for later
        // changes.
        if (phraseBookDataBase.getLikedPhrase().size() == 0){
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        // Keeps the placeholder in step with notifications that change the item count.
        // Item-changed notifications are not overridden, so they never re-check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
            }

            void checkEmpty() {
                // Visible exactly when the adapter holds zero items.
                linearLayout.setVisibility(adapter.getItemCount()==0 ? View.VISIBLE : View.GONE);
            }
        });

        return view;
    }
}
