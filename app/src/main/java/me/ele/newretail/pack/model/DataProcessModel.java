/*
 * Holder for one icon preload request, whose (cache key, image URL) pair feeds CacheFunction's
 * preload.
 */
package me.ele.newretail.pack.model;

import android.util.Pair;

import androidx.annotation.Keep;

import me.ele.service.marker.MarkerOne;

@Keep
public class DataProcessModel implements MarkerOne{
    public String scheme;
    public String lottiJson;
    public Pair<String,String> selectedPair;
    public Pair<String,String> unSelectedPair;
}
