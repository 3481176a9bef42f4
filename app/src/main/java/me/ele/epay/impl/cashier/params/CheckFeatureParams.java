package me.ele.epay.impl.cashier.params;

/**
 * The outcome that LauncherImpl routes to the check feature (AlipayPayment), which accepts only
 * PayParams; so it is one.
 */
public class CheckFeatureParams extends PayParams {
}
