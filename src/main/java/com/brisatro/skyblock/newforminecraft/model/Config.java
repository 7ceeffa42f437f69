/*
 * Gson model of the config JSON object; any key missing from the JSON leaves its field null.
 */
package com.brisatro.skyblock.newforminecraft.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @Expose
    @SerializedName("appmetrica")
    public Metrica metrica;

    @Expose
    @SerializedName("loading_duration")
    public Integer loadTime;

    @Expose
    @SerializedName("more_apps")
    public MoreLink moreLink;

    @Expose
    @SerializedName("appodeal")
    public Ads ads;
}
