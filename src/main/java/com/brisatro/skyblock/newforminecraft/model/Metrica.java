/*
 * Wraps YandexMetrica analytics: init activates it with the configured key and turns on activity
 * auto-tracking, and send reports a named event. An empty key skips both.
 */
package com.brisatro.skyblock.newforminecraft.model;

import android.app.Application;
import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class Metrica {

    @Expose
    @SerializedName("key")
    public String id;

    public void init(Application app) {
        // Every exception, including one from a null id, is swallowed, so analytics errors never
        // reach the caller.
        try {
            if (!id.equals("")) {
                YandexMetrica.activate(app, YandexMetricaConfig.newConfigBuilder(id).build());
                YandexMetrica.enableActivityAutoTracking(app);
            }
        } catch (Exception e) {
        }
    }

    public void send(Context context, String txt) {
        try {
            if (!id.equals("")) {
                YandexMetrica.reportEvent(txt);
            }
        } catch (Exception e) {
        }
    }
}
