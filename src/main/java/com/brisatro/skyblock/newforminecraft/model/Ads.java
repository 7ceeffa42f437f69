/*
 * Holds the ad key and the excluded networks parsed from the config JSON, and wraps the Appodeal
 * SDK. init must run first: it sets the banner view, disables each listed network, applies child
 * treatment and consent from PreferencesUtil, then initializes the SDK once per process. The
 * static show, resume and cache helpers act on the SDK after that.
 */
package com.brisatro.skyblock.newforminecraft.model;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.util.PreferencesUtil;

import java.util.List;

public class Ads {

    @Expose
    @SerializedName("key")
    public String id;

    @Expose
    @SerializedName("disabled_networks")
    public List<String> disNetworks = null;

    /**
     * This flag is static, so the first init in the process wins, and later Ads instances do
     * nothing, even when they carry another key.
     */
    private static boolean isInit;

    public void init(Activity context) {
        if (!isInit) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            if (disNetworks != null) {
                for (String net : disNetworks) {
                    Appodeal.disableNetwork(context, net);
                }
            }
            // Child status is set before initialize, so the flag is already in place when the SDK
            // starts.
            if (PreferencesUtil.isChild(context)) {
                Appodeal.setChildDirectedTreatment(true);
            }
            // 7: interstitial (3) | banner (4)
            Appodeal.initialize(context, id, 7, PreferencesUtil.getGdpr(context));
            isInit = true;
        }
    }

    public static void showInterstitial(Activity activity) {
        Appodeal.show(activity, 3);
    }

    public static void showBanner(Activity activity) {
        Appodeal.show(activity, 64);
    }

    public static void showMREC(Activity activity) {
        Appodeal.show(activity, 256);
    }

    public static void resumeBanner(Activity activity) {
        try {
            Appodeal.onResume(activity, 64);
        }catch (Exception e){
        }
    }

    public static void resumeMREC(Activity activity) {
        try {
            Appodeal.onResume(activity, 256);
        }catch (Exception e){
        }
    }

    public static void cacheNative(Activity activity, int count) {
        Appodeal.cache(activity, 512, count);
    }

}
