/*
 * Shows a dialog headed with a topic name. Each of its three buttons opens a different screen for
 * that topic and passes the title and topic position as extras under the keys those screens read.
 * The dialog is dismissed right after the chosen screen is started.
 */
package com.talvavel.turkmenrussian;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Builds and shows the topic dialog straight from the constructor. It offers the topic's learn
 * list and its two quizzes, each started with the topic's title and index.
 */
public class DialogShowTestChoice {

    public DialogShowTestChoice(final Context context, final String title, final int position, int language) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShowDialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_test_choice);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView titleText = dialog.findViewById(R.id.choice_title_text);
        titleText.setText(title);

        // The two arrays are paired by index, so the button at position i opens the screen at
        // position i; they must keep the same length and order.
        int[] buttons = {R.id.choice_learn_button, R.id.choice_first_test_button, R.id.choice_second_test_button};
        final Class<?>[] screens = {ActivityLearnPhrase.class, ActivityPhraseFirstTest.class, ActivityPhraseSecondTest.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each listener captures its own screen class, not the
            // loop counter.
            final Class<?> screen = screens[i];
            dialog.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, screen);
                    intent.putExtra("title_text", title);
                    intent.putExtra("title_no", position);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }
}
