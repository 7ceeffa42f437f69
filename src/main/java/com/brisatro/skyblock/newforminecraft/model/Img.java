/*
 * Gson model holding the url string of a mod's thumbnail.
 */
package com.brisatro.skyblock.newforminecraft.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Img {

    @Expose
    @SerializedName("url")
    public String url;
}
