/*
 * Receives the status code, status text and body of a finished request.
 */
package com.ralrolia.android.ltracker.logtools.net;

public interface IRequestListener {
    void onResponse(int status, String message, String content);
}
