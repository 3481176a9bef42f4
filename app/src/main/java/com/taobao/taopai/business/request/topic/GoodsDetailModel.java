/*
 * Serializable goods detail holding the item's title and its list of image strings.
 */
package com.taobao.taopai.business.request.topic;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailModel implements Serializable {
    public Item item;

    public static class Item implements Serializable {
        public String title;
        public ArrayList<String> images;
    }
}
