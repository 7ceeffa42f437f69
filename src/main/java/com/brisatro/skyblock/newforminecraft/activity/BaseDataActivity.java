/*
 * Gives every screen built on it the saved document, read from preferences the first time getData
 * is called.
 */
package com.brisatro.skyblock.newforminecraft.activity;

import androidx.fragment.app.FragmentActivity;

import com.brisatro.skyblock.newforminecraft.model.Data;

/**
 * An activity that shows the saved server document, read from preferences once.
 */
public class BaseDataActivity extends FragmentActivity {

    private Data mData;

    /**
     * Returns the same object on every call. Edits to it last for this activity's life but are not
     * saved, and a later save by another screen is not seen.
     */
    public Data getData() {
        if (mData == null) {
            mData = Data.loadFromPref(this);
        }
        return mData;
    }
}
