/*
 * Abstract callback base that gives onReady an empty default body.
 */
package me.ele.havana;

public abstract class DefaultHavanaHandler implements HavanaCallback {

    @Override
    public void onReady() {
    }

}
