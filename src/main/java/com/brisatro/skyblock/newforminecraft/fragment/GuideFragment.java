/*
 * Shows one of two fixed guide texts in a single TextView, picked by the section number given to
 * newInstance: section 0 gets the mods guide and every other number gets the maps guide.
 */
package com.brisatro.skyblock.newforminecraft.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brisatro.skyblock.newforminecraft.R;

public class GuideFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Use this factory rather than the constructor, because a number stored in the arguments
     * Bundle can be read back in onCreateView, even after the system recreates the fragment.
     */
    public static GuideFragment newInstance(int sectionNumber) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        TextView tv = rootView.findViewById(R.id.tv);
        if (getArguments().getInt(ARG_SECTION_NUMBER) == 0){
            tv.setText(getText(R.string.guide_mods_text));
        }else {
            tv.setText(getText(R.string.guide_maps_text));
        }
        return rootView;
    }
}
