/*
 * Builds the topic list once in onCreate from two resource arrays, a list of icons and a list of
 * names, and shows it through a RecyclerView created in onCreateView. The adapter is built in
 * onCreate, before the view that uses it.
 */
package com.talvavel.turkmenrussian;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends Fragment {

    private List<MainModel> listTitle;
    private RecyclerViewMainAdapter adapter;

    public FragmentMain() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_main, container , false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_words);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listTitle = new ArrayList<>();

        TypedArray imagesArray = getResources().obtainTypedArray(R.array.topic_images);
        int[] imagesIconId = new int[imagesArray.length()];
        for (int i = 0; i < imagesArray.length(); i++) {
            // A missing or non-resource entry yields -1.
            imagesIconId[i] = imagesArray.getResourceId(i, -1);
        }
        // Safe to recycle here because all ids have already been copied into imagesIconId.
        imagesArray.recycle();

        String[] names = getResources().getStringArray(R.array.topics_words);

        // Names are read in pairs, Russian then Turkmen. i moves by two per item (++i inside, i++
        // in the loop) and j by one. For six names this gives ids 0, 2 and 4 with icons 0, 1 and
        // 2, so topic_images needs one entry per pair.
        for (int i = 0, j = 0; i < names.length; i++) {
            listTitle.add(new MainModel(i, imagesIconId[j++], names[i], names[++i]));
        }

        adapter = new RecyclerViewMainAdapter(getContext(), listTitle);

    }
}
