/*
 * The main screen. It hands the document's mods to the activity-scoped DataViewModel, which the
 * list fragments and ModAdapter reach through the same ViewModelProviders call. A ViewPager shows
 * one tab per title in R.array.tabs. Every edit of the search field goes to the view model, which
 * filters both list tabs. A banner is shown once and resumed on each onResume, and Back asks
 * through ExitDialog before closing the app.
 */
package com.brisatro.skyblock.newforminecraft.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.dialog.ExitDialog;
import com.brisatro.skyblock.newforminecraft.fragment.GuideFragment;
import com.brisatro.skyblock.newforminecraft.fragment.ListFragment;
import com.brisatro.skyblock.newforminecraft.model.Ads;
import com.brisatro.skyblock.newforminecraft.viewmodel.DataViewModel;

/**
 * Tabs of the mods, the favourites and the two guides, under a search field that filters both
 * lists.
 */
public class MainActivity extends BaseDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Scoped to this activity, so fragments and adapters that ask with the activity get this
        // same instance.
        final DataViewModel dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);
        // Runs on every onCreate with the document's mods, including after a rotation.
        dataViewModel.initMods(getData().mods);

        final String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager pager = findViewById(R.id.pager);
        // Only the visible tab is resumed. Pages are created on demand, and the adapter finds them
        // again by the tag it gives each page.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Tabs 0 and 1 are list sections 0 and 1, tabs 2 and 3 guide sections 0 and 1.
                return position < 2 ? ListFragment.newInstance(position) : GuideFragment.newInstance(position - 2);
            }

            @Override
            public int getCount() {
                // The tab count follows the string array, while getItem assumes exactly two list
                // tabs followed by guide tabs.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        EditText etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is passed on every change, so clearing the field shows
                // the unfiltered lists again.
                dataViewModel.setSearchText(MainActivity.this, s.toString());
            }
        });

        // Shown once per screen. onResume only resumes it.
        Ads.showBanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads.resumeBanner(this);
    }

    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog();
        // finishAffinity closes every activity of this task, not just this screen, once the user
        // confirms.
        exitDialog.setOnExitListener(this::finishAffinity);
        exitDialog.show(getSupportFragmentManager(), "ExitDialog");
    }
}
