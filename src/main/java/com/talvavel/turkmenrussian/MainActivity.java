/*
 * Builds the app's main window. It first makes sure the settings row exists in the phrase store,
 * then shows four sections as tabs over a swipeable pager. An options item toggles the list
 * language and rebuilds the window. The settings row is created before any section is built, and
 * the section instances are made once per activity and handed to the pager by position.
 */
package com.talvavel.turkmenrussian;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

/**
 * The main window: topics, dictionary, liked phrases and the viewed history as four tabs. All four
 * are kept alive, because their adapters reach each other through static fields.
 */
public class MainActivity extends AppCompatActivity {
    private PhraseBookDataBase phraseBookDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phraseBookDataBase = new PhraseBookDataBase(getApplicationContext());
        // Row 1 holds the settings: lists in Russian, sound on, dictionary in Russian.
        if (phraseBookDataBase.getLanguagesCount() == 0) {
            // The default row is created only when the store holds no settings row, so later
            // launches keep the stored choices.
            phraseBookDataBase.createLanguage(0, 1, 0);
        }
        setContentView(R.layout.activity_main);

        final Fragment[] sections = {new FragmentMain(), new FragmentDictionary(),
                new FragmentLiked(), new FragmentViewed()};
        final int[] titles = {R.string.section_topics, R.string.section_dictionary,
                R.string.section_liked, R.string.section_viewed};

        ViewPager viewPager = findViewById(R.id.main_view_pager);
        // A limit of sections.length - 1, here 3, keeps every page besides the current one alive,
        // so swiping never destroys a section.
        viewPager.setOffscreenPageLimit(sections.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return sections[position];
            }

            @Override
            public int getCount() {
                return sections.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.main_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.language_item) {
            // The adapters read the language in their constructors, so the sections are rebuilt.
            phraseBookDataBase.updateLanguage("1", phraseBookDataBase.getLanguage(1) == 0 ? 1 : 0);
            recreate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
