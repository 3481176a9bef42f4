package me.ele.account.magex;

import me.ele.android.lmagex.callback3.BasePageCallback;

/**
 * Page lifecycle of the often-bought list page, named to the lmagex container through the
 * "pageLifeCycleClass" extra and created by it. It keeps the base callbacks.
 */
public class OftenBuyPageLifecycle extends BasePageCallback {
}
