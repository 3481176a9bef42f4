package me.ele.android.network;

import me.ele.android.network.config.HeaderProvider;

/**
 * Supplies extra headers for each request through {@link HeaderProvider#getHeaders()}.
 */
public interface ExtraHeaderProvider extends HeaderProvider {
}
