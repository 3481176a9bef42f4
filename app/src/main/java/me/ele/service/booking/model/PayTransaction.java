package me.ele.service.booking.model;

/**
 * The answer of TransactionApi.getTransaction: the app transaction of an order. No caller reads
 * any of its fields yet.
 */
public class PayTransaction {
}
