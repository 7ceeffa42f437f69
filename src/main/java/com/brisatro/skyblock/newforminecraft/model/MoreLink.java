package com.brisatro.skyblock.newforminecraft.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the link to more apps.
 */
public class MoreLink {

    @Expose
    @SerializedName("uri")
    public String uri;
}
