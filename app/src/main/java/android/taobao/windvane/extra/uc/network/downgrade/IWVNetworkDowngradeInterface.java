package android.taobao.windvane.extra.uc.network.downgrade;

/**
 * The service that WVNetworkService holds for deciding the web view's network downgrade.
 */
public interface IWVNetworkDowngradeInterface {
}
