/*
 * Shows every phrase in a searchable, sorted list. It also shows a flag button that switches the
 * display language and a progress bar that follows the scroll position. onCreate opens the
 * database and builds the static adapter through setList, and onCreateView attaches that adapter,
 * so the view relies on onCreate having run first. Changing the language rebuilds the adapter and
 * reapplies the current search. The first visible row is saved to the default preferences under
 * "phrase_last_pos" in onDestroy and read back each time the view is created.
 */
package com.talvavel.turkmenrussian;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("ALL")
public class FragmentDictionary extends Fragment {

    /**
     * Opened in onCreate. It supplies the phrases and the stored language of section 1: 0 sorts
     * and shows Russian, any other value Turkmen.
     */
    private PhraseBookDataBase phraseBookDataBase;

    /**
     * Static, so it outlives this fragment instance. Each call to setList replaces it with a new
     * adapter.
     */
    static RecyclerViewDictionaryAdapter adapter;
    /**
     * First visible row, refreshed on every scroll state change and written to preferences in
     * onDestroy.
     */
    private int lastPosition;

    public FragmentDictionary() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_dictionary);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter already exists here because onCreate has called setList.
        recyclerView.setAdapter(adapter);

        final CardView flagContainer = view.findViewById(R.id.searchView_flag_container);
        final ImageView flag = view.findViewById(R.id.searchView_item_flag);

        // Only a stored value of 1 changes the image here; otherwise the layout's own flag is
        // kept.
        if (phraseBookDataBase.getSectionLanguage(1) == 1) {
            flag.setImageResource(R.drawable.flag_tm);
        }

        flagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.listen_animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The stored language toggles only after the press animation ends. The
                        // adapter reads the language in its constructor, so setList must build a
                        // new adapter and it must be reattached, or rows keep the old language and
                        // order. The query still in the search box is applied to the new adapter.
                        if (phraseBookDataBase.getSectionLanguage(1) == 1){
                            phraseBookDataBase.updateSectionLanguage("1", 0);
                            flag.setImageResource(R.drawable.flag_rus);
                        } else {
                            phraseBookDataBase.updateSectionLanguage("1", 1);
                            flag.setImageResource(R.drawable.flag_tm);
                        }
                        setList();
                        adapter.filter(((SearchView) view.findViewById(R.id.dictionary_search_view)).getQuery().toString());
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(animation);
            }
        });

        final ProgressBar progressBar = view.findViewById(R.id.progress_bar_dictionary);
        // The maximum is the item count at creation time, so a search that shrinks the list does
        // not rescale the bar.
        progressBar.setMax(adapter.getItemCount());

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // On first use nothing is stored, so the list starts at row 0.
        lastPosition = pref.getInt("phrase_last_pos", 0);
        recyclerView.scrollToPosition(lastPosition);
        progressBar.setProgress(lastPosition);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on each state change (drag, settle, idle). The bar animates from its
                // current progress to the first visible row over 500 ms.
                lastPosition = layoutManager.findFirstVisibleItemPosition();
                float from = progressBar.getProgress();
                float to = lastPosition;
                ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, from, to);
                anim.setDuration(500);
                progressBar.startAnimation(anim);
            }
        });

        final SearchView searchView = view.findViewById(R.id.dictionary_search_view);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the collapsed search view expands it for typing.
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Dropping focus ends editing. Returning false lets the SearchView carry out its
                // default submit action.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // TextUtils.isEmpty also accepts null, which is mapped to "" because filter
                // lowercases its argument. An empty query restores the whole list.
                if (TextUtils.isEmpty(newText)) {
                    adapter.filter("");
                } else {
                    adapter.filter(newText);
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setList, which reads phrases and the language from this database.
        phraseBookDataBase = new PhraseBookDataBase(getContext());
        setList();
    }

    public void setList() {

        // Copying through a HashSet loses the database order, so the sort below is what fixes the
        // final order.
        List<BaseModel> dataList = new ArrayList<>(new HashSet<>(phraseBookDataBase.getAllPhrase())); // Use HashSet to remove duplicates

        // String.compareTo orders by character code and is case-sensitive, so "Zebra" sorts before
        // "apple".
        if (phraseBookDataBase.getSectionLanguage(1) == 0) {
            Collections.sort(dataList, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel o1, BaseModel o2) {
                    return o1.getRussian().compareTo(o2.getRussian());
                }
            });
        } else {
            Collections.sort(dataList, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel o1, BaseModel o2) {
                    return o1.getTurkmen().compareTo(o2.getTurkmen());
                }
            });
        }

        // The adapter keeps dataList itself as its shown list and copies it into its full list.
        adapter = new RecyclerViewDictionaryAdapter(getContext(), dataList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // apply stores the position in memory at once and writes it to disk in the background.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("phrase_last_pos", lastPosition);
        editor.apply();
    }
}
