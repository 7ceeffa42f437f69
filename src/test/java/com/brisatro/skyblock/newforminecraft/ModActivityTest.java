/*
 * Covers the mod screen on mod id 2, Ore Generator. It checks the shown mod and its ad, the store
 * offer when the game is absent, and a full install that saves the file and hands it to the game.
 * The install must still complete while the screen is stopped or recreated, and a failed download
 * must be reported. It also checks FinishDialog's more-apps link. TestSupport.installGame makes
 * the game launchable, and the download service is run by hand after the load dialog has started
 * it.
 */
package com.brisatro.skyblock.newforminecraft;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;
import com.brisatro.skyblock.newforminecraft.activity.ModActivity;
import com.brisatro.skyblock.newforminecraft.dialog.FinishDialog;
import com.brisatro.skyblock.newforminecraft.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Data data;
    private ActivityController<ModActivity> controller;
    private ModActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        data = TestSupport.saveDocument();
    }

    private void open() {
        Intent intent = new Intent(app, ModActivity.class).putExtra(ModActivity.EXTRA_MOD_ID, 2);
        // The extra picks the second mod of the saved document.
        controller = Robolectric.buildActivity(ModActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private View dialogView(String tag, int id) {
        return TestSupport.dialogView(activity, tag, id);
    }

    /**
     * Presses Install and runs the service that the load dialog started, as the system would, after
     * what happens to the screen meanwhile.
     */
    private TextView install(Runnable meanwhile) {
        // Pressing Install shows LoadDialog, which is expected to have started ModLoadService.
        activity.findViewById(R.id.btnInstall).performClick();
        TextView progress = (TextView) dialogView("LoadDialog", R.id.tvProgress);
        Intent service = shadowOf(app).getNextStartedService();
        // Screen changes happen between the start of the service and its run, as they might while
        // a real download is going on.
        meanwhile.run();
        // Runs the service's handler synchronously. Its results are then delivered by idling the
        // main looper.
        Robolectric.buildIntentService(ModLoadService.class, service).create().handleIntent();
        shadowOf(getMainLooper()).idle();
        return progress;
    }

    @Test
    public void showsTheModWithoutTheGameOffersItsStorePage() {
        open();
        assertEquals("Ore Generator", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(data.mods.get(1).description, ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());
        // A single show and a single resume are recorded, both from the MREC calls.
        assertEquals(Arrays.asList(256), Appodeal.shown);
        assertEquals(Arrays.asList(256), Appodeal.resumed);

        activity.findViewById(R.id.btnInstall).performClick();
        // Without the game, the download button opens the game's store page and no service is ever
        // started.
        dialogView("NoMcpeDialog", R.id.tvBtnDownload).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.mojang.minecraftpe", store.getDataString());
        // No download is started when the game is missing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void installSavesTheFileAndHandsItToTheGame() throws Exception {
        TestSupport.installGame();
        open();
        TextView progress = install(() -> { });
        // The last progress update reaches the dialog as a percentage.
        assertEquals("100%", progress.getText().toString());

        // Saved under the URL's last path segment, and byte-for-byte equal to the server's copy.
        File file = new File(ModLoadService.getPhoneSdCardMcpePath(app), "ore_generator.mcaddon");
        assertArrayEquals(Files.readAllBytes(ContentServer.ROOT.resolve("files/ore_generator.mcaddon")), Files.readAllBytes(file.toPath()));
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mojang.minecraftpe", game.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        // The game gets the file through the app's content provider with read permission, not as a
        // raw file path.
        assertEquals("content://com.brisatro.skyblock.newforminecraft.provider/mods/ore_generator.mcaddon", game.getDataString());
        assertTrue((game.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The third FinishDialog button goes back to the main screen.
        dialogView("FinishDialog", R.id.tvBtn3).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.started(activity));
    }

    @Test
    public void loadFinishingInTheBackgroundStillHandsTheFileToTheGame() {
        TestSupport.installGame();
        open();
        // The screen is stopped before the result arrives, so the FinishDialog needs the commit
        // that allows state loss.
        install(() -> controller.pause().stop());
        assertTrue(new File(ModLoadService.getPhoneSdCardMcpePath(app), "ore_generator.mcaddon").exists());
        assertEquals("com.mojang.minecraftpe", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void rotationKeepsTheOneDownloadAndReportsItToTheNewScreen() {
        TestSupport.installGame();
        open();
        install(() -> {
            // Recreation must not start a second download. The new screen reattaches to the
            // restored LoadDialog.
            activity = controller.recreate().get();
            shadowOf(getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedService());
        });
        // The outcome reaches the recreated screen, which shows the FinishDialog.
        assertNotNull(dialogView("FinishDialog", R.id.tvBtn3));
    }

    @Test
    public void failedDownloadTellsTheUser() throws Exception {
        TestSupport.installGame();
        // Points the mod at a file the server does not have, so the download fails.
        data.mods.get(1).file.url = "http://127.0.0.1:8741/files/missing.mcaddon";
        data.saveToPref(app);
        open();
        install(() -> { });
        assertEquals(app.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        assertNull(dialogView("FinishDialog", R.id.tvBtn3));
        // The service deletes what it created, so no file is left behind.
        assertFalse(new File(ModLoadService.getPhoneSdCardMcpePath(app), "missing.mcaddon").exists());
    }

    @Test
    public void finishDialogsMoreAppsFollowsTheKindOfLink() {
        TestSupport.installGame();
        open();
        // Each case pairs a moreLink value with the link the button must open: a number maps to a
        // developer page by id, a web address is used as it is, and other text maps to a developer
        // page by name.
        String[][] cases = {
                {"5700313618786177705", "market://dev?id=5700313618786177705"},
                {"https://example.org/apps", "https://example.org/apps"},
                {"Brisatro", "market://developer?id=Brisatro"}};
        for (String[] link : cases) {
            // This edits the activity's cached document, which FinishDialog is expected to read.
            activity.getData().config.moreLink.uri = link[0];
            new FinishDialog().show(activity.getSupportFragmentManager(), link[0]);
            View moreApps = dialogView(link[0], R.id.tvBtn2);
            // Earlier started activities are cleared, so the next one read is this click's.
            shadowOf(activity).clearNextStartedActivities();
            moreApps.performClick();
            assertEquals(link[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // With no link set, the button is hidden.
        activity.getData().config.moreLink.uri = "";
        new FinishDialog().show(activity.getSupportFragmentManager(), "none");
        assertEquals(View.GONE, dialogView("none", R.id.tvBtn2).getVisibility());
    }
}
