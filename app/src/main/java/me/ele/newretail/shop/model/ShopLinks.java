/*
 * Plain model of one shop link entry: title, subtitle, icon and scheme URL.
 */
package me.ele.newretail.shop.model;

public final class ShopLinks {

    public String title;
    public String subtitle;
    public String iconUrl;
    public String schemeUrl;

}
