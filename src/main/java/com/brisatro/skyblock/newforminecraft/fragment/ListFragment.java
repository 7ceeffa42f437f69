/*
 * Lists mods in a vertical RecyclerView fed by a DataViewModel that is shared with the host
 * activity, so every ListFragment in that activity sees the same data. Section 0 observes the
 * search results and any other section observes the favourite subset, and each emission replaces
 * the adapter's list. On each resume the fragment asks the view model to republish both lists, so
 * initMods must already have been called on it.
 */
package com.brisatro.skyblock.newforminecraft.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;
import com.brisatro.skyblock.newforminecraft.adapter.ModAdapter;
import com.brisatro.skyblock.newforminecraft.model.Mod;
import com.brisatro.skyblock.newforminecraft.viewmodel.DataViewModel;

import java.util.List;

public class ListFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static ListFragment newInstance(int sectionNumber) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView rv;

    private ModAdapter modAdapter;

    private DataViewModel dataViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the view model and its lists outlive this fragment and are
        // shared with sibling pages.
        dataViewModel = ViewModelProviders.of(getActivity()).get(DataViewModel.class);
    }

    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        rv = rootView.findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);

        // The host must be a MainActivity, or this cast throws a ClassCastException.
        mainActivity = (MainActivity) getActivity();
        modAdapter = new ModAdapter(mainActivity, rv);

        rv.setAdapter(modAdapter);

        if (getArguments().getInt(ARG_SECTION_NUMBER) == 0) {
            // Observing with the view lifecycle owner ends updates when the view is destroyed, so
            // a recreated view does not pile new observers on top of old ones.
            dataViewModel.getModsSearch().observe(getViewLifecycleOwner(), new Observer<List<Mod>>() {
                @Override
                public void onChanged(List<Mod> mods) {
                    modAdapter.setMods(mods);
                }
            });
        } else {
            dataViewModel.getModsBestSearch().observe(getViewLifecycleOwner(), new Observer<List<Mod>>() {
                @Override
                public void onChanged(List<Mod> mods) {
                    modAdapter.setMods(mods);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        dataViewModel.changeData(mainActivity);
    }
}
