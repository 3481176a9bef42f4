/*
 * Implements HavanaCallback with an onReady that does nothing.
 */
package me.ele.havana;

public class DefaultHavanaHandler implements HavanaCallback {

    @Override
    public void onReady() {
    }

}
