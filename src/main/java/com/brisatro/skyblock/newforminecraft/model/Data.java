/*
 * Root of the JSON payload, holding the mod list plus the config. It goes through Gson both ways
 * and is stored as a single string under one key in shared preferences.
 */
package com.brisatro.skyblock.newforminecraft.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    private static final String KEY_DATA = "DATA";

    @Expose
    @SerializedName("data")
    public List<Mod> mods = null;

    @Expose
    @SerializedName("config")
    public Config config;

    public void saveToPref(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String json = new Gson().toJson(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DATA, json);
        // commit writes synchronously, so the value is stored when this method returns.
        editor.commit();
    }

    public static Data loadFromPref(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // When nothing was saved, the default empty string makes Gson return null, so callers get
        // null rather than an empty Data.
        String json = sharedPreferences.getString(KEY_DATA, "");
        return new Gson().fromJson(json, Data.class);
    }

}
