/*
 * Seeds the phrase database on first launch and then hands over to MainActivity. When
 * getPhraseCount returns 0, createDataBase reads 22 string-array resources and turns each pair of
 * entries into a BaseModel tagged with its topic index. It then saves the whole list in one
 * createPhraseList call. The work runs synchronously in onCreate before MainActivity starts, and
 * the splash finishes itself so it does not stay behind MainActivity in the back stack.
 */
package com.talvavel.turkmenrussian;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {
    private PhraseBookDataBase phraseBookDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phraseBookDataBase = new PhraseBookDataBase(getApplicationContext());
        // Seeding runs only when the count is 0, so a table holding any phrases is never seeded
        // again.
        if (phraseBookDataBase.getPhraseCount() == 0) {
            createDataBase();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    private void createDataBase() {
        // Array order sets the topic index: topic_1 becomes topic 0 and topic_22 becomes topic 21.
        String[][] topicArrays = {
                getResources().getStringArray(R.array.topic_1),
                getResources().getStringArray(R.array.topic_2),
                getResources().getStringArray(R.array.topic_3),
                getResources().getStringArray(R.array.topic_4),
                getResources().getStringArray(R.array.topic_5),
                getResources().getStringArray(R.array.topic_6),
                getResources().getStringArray(R.array.topic_7),
                getResources().getStringArray(R.array.topic_8),
                getResources().getStringArray(R.array.topic_9),
                getResources().getStringArray(R.array.topic_10),
                getResources().getStringArray(R.array.topic_11),
                getResources().getStringArray(R.array.topic_12),
                getResources().getStringArray(R.array.topic_13),
                getResources().getStringArray(R.array.topic_14),
                getResources().getStringArray(R.array.topic_15),
                getResources().getStringArray(R.array.topic_16),
                getResources().getStringArray(R.array.topic_17),
                getResources().getStringArray(R.array.topic_18),
                getResources().getStringArray(R.array.topic_19),
                getResources().getStringArray(R.array.topic_20),
                getResources().getStringArray(R.array.topic_21),
                getResources().getStringArray(R.array.topic_22)
        };
        List<BaseModel> listPhrases = new ArrayList<>();

        // each topic array holds pairs: Russian phrase followed by its Turkmen translation
        int i_topics = 0;
        while (i_topics < topicArrays.length) {
            int i_phrases = 0;
            while (i_phrases < topicArrays[i_topics].length) {
                // Each pass consumes two entries because Java evaluates arguments left to right:
                // for a 6-entry array, entries 0, 2 and 4 become Russian and 1, 3 and 5 become
                // Turkmen, giving 3 phrases. An odd-length array reads past its end and throws
                // ArrayIndexOutOfBoundsException. Every phrase starts with the border like icon
                // and 0 in the first and last fields.
                listPhrases.add(
                        new BaseModel(0,
                                i_topics,
                                topicArrays[i_topics][i_phrases++],
                                topicArrays[i_topics][i_phrases++],
                                R.drawable
                                        .ic_favorite_border_black_24dp,
                                0));
            }
            i_topics++;
        }
        // A single call hands the database every phrase from all topics.
        phraseBookDataBase.createPhraseList(listPhrases);
    }
}
