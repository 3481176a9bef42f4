// Stand-in for the live framework's host adapter (com.gardelix.adapter.global.IGlobals), handed in through GardeLixAdapters.
package com.gardelix.adapter.global;

import android.app.Application;

public interface IGlobals {

    Application getApplication();
}
