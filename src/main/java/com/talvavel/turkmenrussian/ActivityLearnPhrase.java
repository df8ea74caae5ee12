package com.talvavel.turkmenrussian;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmenrussian.data.PhraseBookDataBase;

/**
 * The learn list of one topic. Expects "title_text" and "title_no" in the launching intent's
 * extras, as the quizzes do.
 */
public class ActivityLearnPhrase extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_phrase);

        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.learn_phrase_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(extras.getString("title_text"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_learn_phrase);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewLearnPhraseAdapter(this,
                new PhraseBookDataBase(getApplicationContext()).getPhraseByIndex(extras.getInt("title_no"))));
    }

    @Override
    protected void onDestroy() {
        // Taking the adapter away recycles every row, which shuts down the rows' speech engines.
        ((RecyclerView) findViewById(R.id.recycler_learn_phrase)).setAdapter(null);
        super.onDestroy();
    }
}
