/*
 * Stand-in for the Appodeal ad SDK, which no package registry here serves. It has only the members
 * that model/Ads calls, keeps what it is told so that a run or a test can see it, and shows no ads.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {

    public static int bannerViewId;
    public static final List<String> disabledNetworks = new ArrayList<>();
    public static boolean childDirectedTreatment;
    public static String appKey;
    public static int initializedTypes;
    public static boolean consent;
    /** Ad types asked for by show, resumed by onResume and cached by cache, in call order. */
    public static final List<Integer> shown = new ArrayList<>();
    public static final List<Integer> resumed = new ArrayList<>();
    public static final List<Integer> cached = new ArrayList<>();

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setChildDirectedTreatment(boolean value) {
        childDirectedTreatment = value;
    }

    public static void initialize(Activity activity, String key, int adTypes, boolean hasConsent) {
        appKey = key;
        initializedTypes = adTypes;
        consent = hasConsent;
    }

    /**
     * Always returns false and never displays an ad, unlike the real Appodeal SDK, which returns
     * true when it shows one.
     */
    public static boolean show(Activity activity, int adTypes) {
        shown.add(adTypes);
        return false;
    }

    public static void onResume(Activity activity, int adTypes) {
        resumed.add(adTypes);
    }

    /**
     * Only records the type; the real SDK starts loading ads here.
     */
    public static void cache(Activity activity, int adTypes, int count) {
        cached.add(adTypes);
    }
}
