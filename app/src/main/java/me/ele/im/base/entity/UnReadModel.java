package me.ele.im.base.entity;

/**
 * Result of EIMConversationService.getUnReadCountAndRedPoint. No caller reads a field of it yet.
 */
public class UnReadModel {
}
