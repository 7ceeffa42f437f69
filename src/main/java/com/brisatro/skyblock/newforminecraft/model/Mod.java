/*
 * Gson model for one mod, plus a favourite flag kept outside the JSON. Favourite ids are held as
 * strings in one static list shared by every Mod. The list is loaded lazily from shared
 * preferences on the first isBest or changeBest call, and is written back in full after each
 * toggle.
 */
package com.brisatro.skyblock.newforminecraft.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Mod {

    private static final String BEST_MODS = "BEST_MODS";

    private static List<String> mBestMods;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("title")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("thumbnail")
    public Img img;

    @Expose
    @SerializedName("file")
    public File file;

    public boolean isBest(Context context) {
        if (mBestMods == null) {
            loadModsBest(context);
        }
        // Ids are compared as strings, so id 42 matches the stored entry "42".
        return mBestMods.contains("" + id);
    }

    private void loadModsBest(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // A missing key defaults to an empty JSON array, so a first run yields an empty list
        // rather than null.
        String json = sharedPreferences.getString(BEST_MODS, "[]");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        mBestMods = new Gson().fromJson(json, type);
    }

    private static void saveModsBest(Context context) {
        String json = new Gson().toJson(mBestMods);
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BEST_MODS, json);
        editor.commit();
    }

    public void changeBest(Context context) {
        if (mBestMods == null) {
            loadModsBest(context);
        }
        if (mBestMods.contains("" + id)) {
            // remove(Object) drops the matching string. add runs only when the id is absent, so
            // toggling never creates duplicates.
            mBestMods.remove("" + id);
        } else {
            mBestMods.add("" + id);
        }
        saveModsBest(context);
    }
}
