package me.ele.epay.impl.ui.view.post.field;

import me.ele.epay.mtop.model.Validatable;

/**
 * A post item that tells whether it has data to show, so it can be checked with
 * {@link Validatable#isValid}.
 */
public interface AvailableItem extends Validatable {
}
