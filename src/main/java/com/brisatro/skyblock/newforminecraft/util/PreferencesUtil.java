/*
 * Static getters and setters for consent and child-mode flags, kept in the same shared preferences
 * file the models use. The defaults matter: before any choice, isGdprShow is true, getGdpr is
 * false and isChild is true.
 */
package com.brisatro.skyblock.newforminecraft.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    private static final String GDPR_SHOW = "GDPR_SHOW";
    private static final String GDPR_RES = "GDPR_RES";
    private static final String CHILD = "CHILD";

    public static boolean isGdprShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(GDPR_SHOW, true);
    }

    private static void setGdprShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GDPR_SHOW, false);
        editor.commit();
    }

    public static boolean getGdpr(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(GDPR_RES, false);
    }

    /**
     * Saving any consent answer also sets the show flag to false, so isGdprShow returns false
     * after the first call.
     */
    public static void setGdpr(Context context, boolean res) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GDPR_RES, res);
        editor.commit();
        setGdprShow(context);
    }

    public static boolean isChild(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CHILD, true);
    }

    public static void setChild(Context context, boolean res) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CHILD, res);
        editor.commit();
        // Marking the user as a child forces consent to false, which also clears the show flag.
        // Clearing the child flag leaves consent untouched.
        if (res) {
            setGdpr(context, false);
        }
    }
}
