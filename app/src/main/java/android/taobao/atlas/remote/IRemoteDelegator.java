/*
 * Exposes a remote target, its bundle name, and a host transactor that can be registered and read
 * back.
 */
package android.taobao.atlas.remote;

public interface IRemoteDelegator {
    IRemote getRemoteTarget();

    IRemoteTransactor getHostTransactor();

    String getTargetBundle();

    void registerHostTransactor(IRemoteTransactor backBinder);
}
