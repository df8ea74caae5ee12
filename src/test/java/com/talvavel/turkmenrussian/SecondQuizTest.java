/*
 * Runs the shared quiz checks against the second quiz, where the card shows Turkmen and the
 * buttons Russian.
 */
package com.talvavel.turkmenrussian;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondQuizTest extends QuizCase {

    public SecondQuizTest() {
        super(ActivityPhraseSecondTest.class, R.id.choice_second_test_button, "second_test", 1);
    }
}
