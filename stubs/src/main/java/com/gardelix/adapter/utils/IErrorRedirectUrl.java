// Stand-in for the live framework's host adapter (com.gardelix.adapter.utils.IErrorRedirectUrl), handed in through GardeLixAdapters.
package com.gardelix.adapter.utils;

public interface IErrorRedirectUrl {

    /** Where the room sends the user when it cannot be shown. */
    String getErrRedirectUrl();
}
