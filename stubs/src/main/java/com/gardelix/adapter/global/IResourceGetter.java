// Stand-in for the live framework's host adapter (com.gardelix.adapter.global.IResourceGetter), handed in through GardeLixAdapters.
package com.gardelix.adapter.global;

public interface IResourceGetter {

    /** Theme of the room's dialogs, upright. */
    int getDialogTheme();

    /** Theme of the room's dialogs, in landscape. */
    int getLandDialogTheme();
}
