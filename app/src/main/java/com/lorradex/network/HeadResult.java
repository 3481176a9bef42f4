package com.lorradex.network;

/**
 * The result of a head request made by a {@link DownloadInfo2} service.
 */
public interface HeadResult {
}
