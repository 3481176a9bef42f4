/*
 * Describes a controller for an external-link popup and its logo. It holds a logo URL and a target
 * URL, either of which can be null. Shown, closed and timeout callbacks report the popup's life,
 * and clicks arrive as Strings on a PublishSubject that is never null.
 */
package me.ele.service.external;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.subjects.PublishSubject;

public interface ExternalLinkController {

    /**
     * Key and value strings, probably for a stored launch-logo flag.
     */
    String LAUNCH_LOGO_KEY = "external_link_ship_launch_logo";
    String ENABLED_VALUE = "true";


    void showLinkPopup(@NonNull String title, @NonNull String logoUrl, @NonNull String targetUrl);

    void showLogo(@NonNull String url);

    void setEnabled(boolean enabled);

    void setLogoUrl(@NonNull String url);

    void setTargetUrl(@NonNull String url);

    @Nullable
    String getLogoUrl();

    @Nullable
    String getTargetUrl();

    boolean isShowing();

    boolean isDismissed();

    String getLaunchType();

    void dismiss();

    void clearLogo();

    @NonNull
    PublishSubject<String> getClickEvents();

    void onShown();

    void onClosed();

    void onTimeout();
}
