// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.upload.IUploadAdapter): the host app's file upload, handed in through TLiveAdapter.
package com.taobao.taolive.sdk.adapter.upload;

public interface IUploadAdapter {
}
