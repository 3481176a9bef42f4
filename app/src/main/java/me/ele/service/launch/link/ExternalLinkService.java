package me.ele.service.launch.link;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.subjects.PublishSubject;

/**
 * The service that takes the external link (scheme or web) the app was opened with, holds it,
 * and starts the web container early for it. ExternalLinkServiceImpl implements it.
 */
public interface ExternalLinkService {

    void onSchemeWaked();

    void onSchemeWebWaked();

    void setScheme(@NonNull String scheme);

    void setWebScheme(@NonNull String webScheme);

    @Nullable
    String getWebScheme();

    String getScheme();

    /**
     * Emits each external link received.
     */
    @NonNull
    PublishSubject<String> getLinkSubject();

    void initWebContainer();

    /** Whether initWebContainer has already set the web container going. */
    boolean isWebContainerInited();

    void preInitWindVane();

    void initUCKernel();

    void log(@NonNull String category, @NonNull String action, @NonNull String url);

    void onExternalLink(@NonNull String link);

    boolean isHandled();

    /**
     * The location taken from the last link, given once.
     */
    String consumeLocation();

    void setFromWeb(boolean fromWeb);

    boolean isFromWeb();

    /** Notes whether the home activity has been started in this process. */
    void setExistHomeActivity(boolean exist);

    /** Whether the home activity has been started in this process, as setExistHomeActivity noted. */
    boolean isExistHomeActivity();

    /** The geohash taken from the last link, without consuming it; null when there is none. */
    @Nullable
    String getGeoHash();

    /** Keeps the given geohash as the current one, as read back by getGeoHash(). */
    void setGeoHash(String geoHash);

    /** Emits each geohash taken from a link received after subscribing. */
    @NonNull
    PublishSubject<String> observeGeoHash();
}
