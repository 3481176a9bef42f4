package com.lorradex.autotest;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed ad response: the ads it carries, in the order the server sent them.
 */
public class AdResponse {
    public List<AdInfo> ads = new ArrayList<>();

    public List<AdInfo> getAds() {
        return ads;
    }
}
