package android.taobao.atlas.remote;

/**
 * The host's side of a remote: where a remote object sends its calls back.
 */
public interface IRemoteTransactor {
}
