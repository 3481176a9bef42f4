/*
 * Pairs a payment channel with its result: success, not paid or failure.
 */
package me.ele.pay.model;

public interface PayStatusProvider {
  enum PayStatus {
    SUCCESS,
    NOT_PAY,
    FAILURE
  }

  PayMethod getChannel();

  PayStatus getStatus();
}
