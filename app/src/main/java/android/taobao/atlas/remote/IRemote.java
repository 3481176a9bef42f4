package android.taobao.atlas.remote;

/**
 * An object of another bundle that a remote delegator hands calls to.
 */
public interface IRemote {
}
