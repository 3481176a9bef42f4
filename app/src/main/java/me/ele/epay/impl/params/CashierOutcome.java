package me.ele.epay.impl.params;

import me.ele.epay.impl.payment2.ParsableParams;

/**
 * The parameters a cashier response hands on to the next payment step (WeChat, UnionPay, post or
 * query payment); available when they hold what that step needs.
 */
public interface CashierOutcome extends ParsableParams {
}
