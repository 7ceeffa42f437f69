/*
 * Runs the app once without assertions: it starts the content server, launches LoadActivity, lets
 * queued main-thread work run, then prints the visible texts of the newest dialog, or of the
 * screen when no dialog was shown. It is meant to show what a user would see first.
 */
package com.brisatro.skyblock.newforminecraft;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatro.skyblock.newforminecraft.activity.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the stubs' content server, then LoadActivity launched by Robolectric, the app's
 * host, and prints the texts of the screen it shows. Run by name: mvn test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        ContentServer.start();
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Runs queued main-thread work, such as dialogs posted during setup. The document load on
        // its own thread may still be running.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A first start shows a dialog, so its texts are printed rather than the screen behind it.
        print(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Walks the view tree depth first and prints only shown TextViews. An empty one prints its
        // hint in brackets, so input fields appear too.
        if (view instanceof TextView && view.isShown()) {
            TextView tv = (TextView) view;
            System.out.println(tv.getText().length() > 0 ? tv.getText() : "[" + tv.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
