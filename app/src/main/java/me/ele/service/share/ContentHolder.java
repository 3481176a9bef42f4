/*
 * Contract that stores one nullable DiscoveryConfig, where setContent accepts null to hold no
 * content, and takes a ContentListener whose onContentChanged receives a DiscoveryConfig.
 */
package me.ele.service.share;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.share2.DiscoveryConfig;

@Singleton
@TypeMarker
public interface ContentHolder {
    @Nullable
    DiscoveryConfig getContent();

    void setContent(@Nullable DiscoveryConfig content);

    void setListener(ContentListener listener);

    interface ContentListener {
        void onContentChanged(DiscoveryConfig content);
    }
}
