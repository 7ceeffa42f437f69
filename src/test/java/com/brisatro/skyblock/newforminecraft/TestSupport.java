/*
 * Gives the Robolectric tests shared helpers: newProcess resets static state and starts the local
 * content server, saveDocument stores that server's JSON document in preferences, await pumps the
 * main looper until background work is done, and the rest inspect started activities and shown
 * dialogs or register the game with the package manager. The static fields are shared by every
 * test in the JVM, so each test should call newProcess before it creates any activity.
 */
package com.brisatro.skyblock.newforminecraft;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.appodeal.ads.Appodeal;
import com.brisatro.skyblock.newforminecraft.model.Ads;
import com.brisatro.skyblock.newforminecraft.model.Data;
import com.brisatro.skyblock.newforminecraft.model.Mod;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh process, the content server, a saved document, the game app. */
final class TestSupport {

    /**
     * Clears the state that the app, FileProvider (paths of an earlier test's folders) and the ad
     * stand-in keep in static fields, as a new process.
     */
    static void newProcess() throws Exception {
        ContentServer.start();
        // Each row holds a class, the name of one of its private static fields and the value to
        // write there; the receiver passed to set is null because the fields are static, and a
        // name that isn't declared throws NoSuchFieldException, which fails the test.
        for (Object[] field : new Object[][]{{Mod.class, "mBestMods", null}, {Ads.class, "isInit", false},
                {FileProvider.class, "sCache", new HashMap<>()}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, field[2]);
        }
        Appodeal.appKey = null;
        Appodeal.childDirectedTreatment = false;
        Appodeal.consent = false;
        Appodeal.disabledNetworks.clear();
        Appodeal.shown.clear();
        Appodeal.resumed.clear();
    }

    /** Saves the content server's document, as LoadActivity does. */
    static Data saveDocument() throws Exception {
        // The file is read straight from disk rather than fetched over HTTP, so this works even
        // after ContentServer.stop; a missing data.json throws NoSuchFileException.
        Data data = new Gson().fromJson(Files.readString(ContentServer.ROOT.resolve("data.json")), Data.class);
        data.saveToPref(RuntimeEnvironment.getApplication());
        return data;
    }

    /** Runs the main looper while background threads work, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 500 rounds, about five seconds of sleeping: the sleep gives worker
        // threads time to finish, and idle then runs whatever they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checks the condition once more so that a timeout fails the test here instead of letting
        // it go on.
        assertTrue(condition.getAsBoolean());
    }

    /** The class name of the activity that the given one started last, or null. */
    static String started(Activity activity) {
        // Each call takes the intent off the shadow's record, so two calls don't report the same
        // start twice.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A view of the dialog fragment shown under the tag, or null while none is shown. */
    static View dialogView(FragmentActivity activity, String tag, int id) {
        // Idling first lets a pending fragment transaction commit before the lookup, since show()
        // only takes effect on the main looper.
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment can already be added while its Dialog isn't created yet, so both must be
        // checked; a wrong id also gives null.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }

    /** Registers the game app with a launcher activity in Robolectric's package manager. */
    static void installGame() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.mojang.minecraftpe";
        info.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe");
        // Only an intent equal to this launcher intent, with ACTION_MAIN, CATEGORY_LAUNCHER and
        // the game's package, resolves to the info.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }
}
