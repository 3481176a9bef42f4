package me.ele.component.api.model;

import me.ele.component.feedback.FeedbackMessage;

/**
 * The address-count hint answer (message and toast) under the name the address API gives it; the
 * hint bar reads it as a FeedbackMessage.
 */
public class AddressClearHintModel extends FeedbackMessage {
}
