// Stand-in for the live framework's host adapter (com.gardelix.adapter.ubee.IUbeeFunction), handed in through GardeLixAdapters.
package com.gardelix.adapter.ubee;

import java.util.HashMap;

public interface IUbeeFunction {

    /** Parameters of content recommendation for the source page. */
    HashMap getContentRecParams(String source);
}
