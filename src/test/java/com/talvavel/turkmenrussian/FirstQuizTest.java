/*
 * Runs the shared quiz checks against the first quiz, where the card shows Russian and the buttons
 * Turkmen. It adds one check of the listen button and the speech engine's shutdown.
 */
package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class FirstQuizTest extends QuizCase {

    public FirstQuizTest() {
        super(ActivityPhraseFirstTest.class, R.id.choice_first_test_button, "first_test", 0);
    }

    @Test
    public void listenCardSpeaksTheCardsTextAndLeavingShutsTheEngineDown() {
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine is reported ready through the shadow before listen is tapped; destroying the
        // activity afterwards must shut the engine down.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestApp.tap(view("listen_image_container"));
        assertEquals(card(), shadowOf(speech).getLastSpokenText());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(speech).isShutdown());
    }
}
