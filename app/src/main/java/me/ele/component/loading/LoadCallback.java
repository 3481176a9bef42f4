/*
 * Callbacks for the start, success and error stages of a load.
 */
package me.ele.component.loading;

public interface LoadCallback {
    public void onStart();

    public void onSuccess4();

    public void onError();

}
