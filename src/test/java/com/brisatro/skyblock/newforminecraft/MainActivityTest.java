/*
 * Checks the main screen against the document saved by TestSupport.saveDocument. It covers the mod
 * list and row clicks, search filtering both list tabs, favourites lasting across a new process,
 * guide tabs, and the Back confirmation. Tabs are found through FragmentPagerAdapter's page tags,
 * and rows are the RecyclerView's laid-out children, so only rows on screen are seen.
 */
package com.brisatro.skyblock.newforminecraft;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appodeal.ads.Appodeal;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;
import com.brisatro.skyblock.newforminecraft.activity.ModActivity;
import com.brisatro.skyblock.newforminecraft.viewmodel.DataViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.saveDocument();
        activity = launch();
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private View tab(int position) {
        // Lets pending page creation and list updates finish before the page's view is read.
        shadowOf(getMainLooper()).idle();
        // This is the tag FragmentPagerAdapter gives each page, built from the pager id and the
        // position.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private List<View> rows(int tab) {
        RecyclerView rv = tab(tab).findViewById(R.id.rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private List<String> titles(int tab) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(tab)) {
            titles.add(((TextView) row.findViewById(R.id.tv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void modsTabListsTheModsAndARowOpensItsMod() {
        assertEquals(Arrays.asList("Skyblock Islands", "Ore Generator", "Sky Villagers"), titles(0));
        assertEquals(Collections.emptyList(), titles(1));
        // One show and one resume are recorded, both from the banner calls in onCreate and
        // onResume.
        assertEquals(Arrays.asList(64), Appodeal.shown);
        assertEquals(Arrays.asList(64), Appodeal.resumed);

        rows(0).get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModActivity.class.getName(), intent.getComponent().getClassName());
        // The second row is Ore Generator, whose id is 2.
        assertEquals(2, intent.getIntExtra(ModActivity.EXTRA_MOD_ID, -1));
    }

    @Test
    public void searchFiltersBothListTabs() {
        // Marks Skyblock Islands and Ore Generator as favourites before searching.
        rows(0).get(0).findViewById(R.id.ivHeart).performClick();
        rows(0).get(1).findViewById(R.id.ivHeart).performClick();
        EditText search = activity.findViewById(R.id.etSearch);

        // Upper-case text still matches, so both names containing sky stay. Of the favourites only
        // Skyblock Islands matches.
        search.setText("SKY");
        assertEquals(Arrays.asList("Skyblock Islands", "Sky Villagers"), titles(0));
        assertEquals(Arrays.asList("Skyblock Islands"), titles(1));

        search.setText("nether");
        assertEquals(Collections.emptyList(), titles(0));
        assertEquals(Collections.emptyList(), titles(1));
    }

    @Test
    public void heartTogglesTheFavouriteAcrossRestarts() throws Exception {
        rows(0).get(1).findViewById(R.id.ivHeart).performClick();
        assertEquals(Arrays.asList("Ore Generator"), titles(1));

        // The favourite must survive a new process and the reload from the saved document.
        TestSupport.newProcess();
        activity = launch();
        assertEquals(Arrays.asList("Ore Generator"), titles(1));
        // Clearing the heart in the favourites tab removes the row at once.
        rows(1).get(0).findViewById(R.id.ivHeart).performClick();
        assertEquals(Collections.emptyList(), titles(1));
    }

    @Test
    public void guideTabsShowTheirTextsAndLeaveNoListObservers() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
        assertEquals(activity.getString(R.string.guide_mods_text), ((TextView) tab(2).findViewById(R.id.tv)).getText().toString());
        assertEquals(activity.getString(R.string.guide_maps_text), ((TextView) tab(3).findViewById(R.id.tv)).getText().toString());
        // Both list tabs are detached by now: their views, and what observed for them, are gone.
        DataViewModel dataViewModel = ViewModelProviders.of(activity).get(DataViewModel.class);
        // Fails if a list fragment's observers outlive its view.
        assertFalse(dataViewModel.getModsSearch().hasObservers() || dataViewModel.getModsBestSearch().hasObservers());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        // No must leave the app running. Yes must finish it.
        for (int button : new int[]{R.id.tvBtnNo, R.id.tvBtnYes}) {
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            TestSupport.dialogView(activity, "ExitDialog", button).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
