/*
 * Keeps the full mod list, a search-filtered copy and the favourites within that copy, and
 * publishes the last two as LiveData. initMods must be called before any other mutator.
 * setSearchText refilters from the full list; changeData then publishes the filtered list and
 * rebuilds the favourites from it, so the favourites always respect the current search.
 */
package com.brisatro.skyblock.newforminecraft.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatro.skyblock.newforminecraft.model.Mod;

import java.util.ArrayList;
import java.util.List;

public class DataViewModel extends ViewModel {

    private List<Mod> mMods;
    private List<Mod> mModsBest;
    private List<Mod> mModsBase;

    private MutableLiveData<List<Mod>> mModsSearch = new MutableLiveData<>();
    private MutableLiveData<List<Mod>> mModsBestSearch = new MutableLiveData<>();

    public void initMods(List<Mod> data) {
        mModsBase = data;
        // Copies are made so that clearing and refilling mMods and mModsBest never alters the base
        // list passed in.
        mMods = new ArrayList<>();
        mMods.addAll(mModsBase);
        mModsBest = new ArrayList<>();
        mModsBest.addAll(mModsBase);
    }

    public void setSearchText(Context context, String txt){
        mMods.clear();
        for (Mod mod: mModsBase){
            // Case-insensitive substring match, so an empty text keeps every mod.
            if (mod.name.toLowerCase().contains(txt.toLowerCase()))
                mMods.add(mod);
        }
        changeData(context);
    }

    public void setModsSearch(List<Mod> data){
        mModsSearch.setValue(data);
    }

    public void setModsBestSearch(List<Mod> data){
        mModsBestSearch.setValue(data);
    }

    public LiveData<List<Mod>> getModsSearch() {
        return mModsSearch;
    }

    public LiveData<List<Mod>> getModsBestSearch(){
        return mModsBestSearch;
    }

    public void changeData(Context context){
        setModsSearch(mMods);
        findBest(context);
        setModsBestSearch(mModsBest);
    }

    private void findBest(Context context){
        mModsBest.clear();
        for (Mod mod: mMods){
            if (mod.isBest(context)){
                mModsBest.add(mod);
            }
        }
    }
}
