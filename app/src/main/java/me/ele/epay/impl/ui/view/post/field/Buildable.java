package me.ele.epay.impl.ui.view.post.field;

/**
 * An item that hands back a builder holding its values; the same contract as
 * {@link me.ele.epay.impl.ui.view.post.base.Buildable}.
 */
public interface Buildable<Builder> extends me.ele.epay.impl.ui.view.post.base.Buildable<Builder> {
}
