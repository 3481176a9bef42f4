package me.ele.echeckout.placeorder.api;

import android.os.Bundle;

import me.ele.design.skeleton.SkeletonModel;

/**
 * Business handler of a place-order page. {@link AlscPlaceOrderFragment} creates it from the class
 * in its arguments (public no-argument constructor), binds it to the page views, asks it for the
 * loading skeleton and destroys it with the page.
 */
public interface PlaceOrderCallback {

    void bind(Bundle arguments, PlaceOrderViews views);

    SkeletonModel getSkeleton();

    void destroy();
}
