package me.ele.order.listener;

import me.ele.component.camera.DebouncedClickListener;

/**
 * The order pages' click listener: a {@link DebouncedClickListener}, so a second tap before the
 * first is handled is ignored. Subclasses implement onViewClick(View).
 */
public abstract class OnViewClickListener extends DebouncedClickListener {
}
