/*
 * Drives the launcher through Robolectric. It covers the age gate on a first start, the adult's
 * consent, a load that saves the document, starts ads and opens the main screen after the
 * configured delay, and the fallbacks when the server is down. Each test begins with
 * TestSupport.newProcess. The content server is started again after every test because one of them
 * stops it.
 */
package com.brisatro.skyblock.newforminecraft;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.brisatro.skyblock.newforminecraft.activity.LoadActivity;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;
import com.brisatro.skyblock.newforminecraft.model.Data;
import com.brisatro.skyblock.newforminecraft.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import stubs.ContentServer;

import static android.os.Looper.getMainLooper;
import static com.brisatro.skyblock.newforminecraft.TestSupport.await;
import static com.brisatro.skyblock.newforminecraft.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @After
    public void restartServer() throws Exception {
        // failedDownloadUsesTheSavedDocumentOrTellsTheUser stops the server, so later tests need
        // it running again.
        ContentServer.start();
    }

    private LoadActivity launch() {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Lets dialogs and other posted main-thread work appear before the test looks for them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** A first start with the birth date typed into the age dialog, Done on the year. */
    private LoadActivity enterBirthDate(Calendar date, String year) {
        // Clears saved preferences before launching, so the age dialog is due as on a first start.
        app.getSharedPreferences("", 0).edit().clear().commit();
        LoadActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<TextView>findViewById(R.id.tvDay).setText("" + date.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from 0, so one is added to get the number a user would type.
        dialog.<TextView>findViewById(R.id.tvMonth).setText("" + (date.get(Calendar.MONTH) + 1));
        dialog.<TextView>findViewById(R.id.tvYear).setText(year != null ? year : "" + date.get(Calendar.YEAR));
        // Pressing Done on the year field submits the date, with no button involved.
        dialog.<TextView>findViewById(R.id.tvYear).onEditorAction(EditorInfo.IME_ACTION_DONE);
        return activity;
    }

    @Test
    public void ageGateTellsChildFromAdultAndStartsAnew() {
        Calendar thirteenYearsAgo = Calendar.getInstance();
        thirteenYearsAgo.add(Calendar.YEAR, -13);
        // One day short of thirteen years, so dayLater is a child and thirteenYearsAgo, whose
        // thirteenth birthday is today, counts as an adult.
        Calendar dayLater = (Calendar) thirteenYearsAgo.clone();
        dayLater.add(Calendar.DAY_OF_MONTH, 1);

        // A child is recorded and the prompt marked shown. The launcher restarts itself and
        // finishes.
        LoadActivity activity = enterBirthDate(dayLater, null);
        assertTrue(PreferencesUtil.isChild(app));
        assertFalse(PreferencesUtil.isGdprShow(app));
        assertEquals(LoadActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        // An adult only clears the child flag. The prompt stays due, so the restarted launcher
        // will ask for consent.
        activity = enterBirthDate(thirteenYearsAgo, null);
        assertFalse(PreferencesUtil.isChild(app));
        assertTrue(PreferencesUtil.isGdprShow(app));
        assertEquals(LoadActivity.class.getName(), started(activity));

        // An unreadable year gives an error toast, and the screen stays as it is.
        activity = enterBirthDate(thirteenYearsAgo, "19x0");
        assertEquals(app.getString(R.string.dialog_age_error), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adultsConsentReachesAdsInitialize() throws Exception {
        PreferencesUtil.setChild(app, false);
        launch();
        // The positive button gives consent. The load then runs on its own thread, so the test
        // polls until ads were initialised.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Appodeal.appKey != null);
        assertTrue(Appodeal.consent);
        assertFalse(Appodeal.childDirectedTreatment);
        assertFalse(PreferencesUtil.isGdprShow(app));
    }

    @Test
    public void loadSavesDocumentStartsAdsAndOpensMainAfterTheDelay() throws Exception {
        // A child start skips both dialogs and goes straight to the load.
        PreferencesUtil.setChild(app, true);
        LoadActivity activity = launch();
        await(() -> Appodeal.appKey != null);
        // The document from the server was saved, and it holds three mods.
        assertEquals(3, Data.loadFromPref(app).mods.size());
        assertEquals("stub-appodeal-key", Appodeal.appKey);
        // These values come from the ads section of the served document, passed on by Ads.init.
        assertEquals(Arrays.asList("admob", "facebook"), Appodeal.disabledNetworks);
        assertEquals(R.id.appodealBannerView, Appodeal.bannerViewId);
        assertTrue(Appodeal.childDirectedTreatment);
        assertFalse(Appodeal.consent);

        // The served delay is two seconds: nothing has started at 1900 ms, and the interstitial
        // and MainActivity appear at 2000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(started(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // A single show is recorded, the one made by Ads.showInterstitial before MainActivity
        // starts.
        assertEquals(Arrays.asList(3), Appodeal.shown);
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadUsesTheSavedDocumentOrTellsTheUser() throws Exception {
        PreferencesUtil.setChild(app, true);
        // With the server down the download throws, and with no saved document onData gets null.
        ContentServer.stop();
        LoadActivity activity = launch();
        TextView status = activity.findViewById(R.id.tvStatus);
        await(() -> status.getText().toString().equals(app.getString(R.string.load_no_data)));
        // Even long after the usual delay, nothing starts when there is no document.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(started(activity));

        // With a saved document the same failed download falls back to it, and the main screen
        // opens after the delay.
        TestSupport.saveDocument();
        activity = launch();
        await(() -> Appodeal.appKey != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(activity));
    }
}
