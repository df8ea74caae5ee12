package com.talvavel.turkmenrussian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and drives its views as a person would. */
final class TestApp {
    private TestApp() {
    }

    /** Launches the splash screen and follows the intent it starts into the main window. */
    static ActivityController<MainActivity> start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        idle();
        return main;
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<T> activity = Robolectric.buildActivity(type, next).setup();
        idle();
        return activity;
    }

    /** Taps a topic in the main window, then one of the choices of the dialog that it opens. */
    static <T extends Activity> ActivityController<T> openTopic(MainActivity main, int topic, int choice, Class<T> type) {
        tap(row(main.findViewById(R.id.recycler_words), topic));
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        return follow(main, type);
    }

    /** Lets animations end and posted work run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks the view and lets its press animation end. */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Lays the list out tall enough to hold every row. */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts that the rows of a list show in the view with this id; null where it is hidden. */
    static List<String> texts(RecyclerView list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : null);
        }
        return texts;
    }

    /** Taps share, then copy, and checks that each hands on this text: to a chooser, then to the clipboard. */
    static void sharesAndCopies(Activity activity, View share, View copy, String text) {
        tap(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        tap(copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The drawable resource that an image view shows. */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The phrases of a topic as its array holds them: Russian, Turkmen, Russian, ... */
    static String[] topic(Activity activity, int topic) {
        return activity.getResources().getStringArray(activity.getResources()
                .getIdentifier("topic_" + (topic + 1), "array", activity.getPackageName()));
    }
}
