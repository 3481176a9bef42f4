/*
 * Callback contract for watching a FloatingContainerView: when it attaches, when its offset
 * changes, and when a card binds to it.
 */
package me.ele.homepage.emagex.card.floating;

import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.floating.FloatingContainerView;

public interface FloatingContainerListener {

    void onContainerAttached(FloatingContainerView floatingView);

    void onContainerOffsetChanged(FloatingContainerView floatingView, int offset);

    void onCardBound(FloatingContainerView floatingView, BaseCard card);
}
