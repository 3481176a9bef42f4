package me.ele;

/** Hands the data a request loaded, or the reason it failed. */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(String message);
}
