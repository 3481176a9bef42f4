/*
 * Callbacks for putting content into a floating container, changing its visibility, and removing
 * it.
 */
package me.ele.homepage.emagex.card.floating;

import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.floating.FloatingContainerView;

public interface FloatingViewCallback {
    /**
     * Also receives the card that the floating content belongs to.
     */
    void attach(FloatingContainerView containerView, BaseCard masterCard);

    void setVisibility(FloatingContainerView containerView, int visibility);

    void detach(FloatingContainerView containerView);
}
