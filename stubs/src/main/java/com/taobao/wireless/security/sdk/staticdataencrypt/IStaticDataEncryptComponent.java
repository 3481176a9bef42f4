// Stand-in for the older security SDK's static data encryption
// (com.taobao.wireless.security.sdk.staticdataencrypt). The older interface throws no checked
// exception: a call that fails answers null. The work is done by the open SDK stand-in.
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int algorithm, String key, String data);

    String staticSafeDecrypt(int algorithm, String key, String data);
}
