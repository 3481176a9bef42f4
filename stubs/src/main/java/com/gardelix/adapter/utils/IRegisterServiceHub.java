// Stand-in for the live framework's host adapter (com.gardelix.adapter.utils.IRegisterServiceHub), handed in through GardeLixAdapters.
package com.gardelix.adapter.utils;

public interface IRegisterServiceHub {
}
