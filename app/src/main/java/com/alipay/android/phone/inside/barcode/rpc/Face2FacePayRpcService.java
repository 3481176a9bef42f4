/*
 * Declares the three face-to-face pay calls, each taking one request object and returning its
 * matching result type, with no annotations. Face2FacePayRpcServiceForAlipay and
 * Face2FacePayRpcServiceForSdk override all three to attach operation types and SignCheck.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyResult;

public abstract interface Face2FacePayRpcService
{
  public abstract FetchBatchM2CodesResult fetchBatchM2Codes(FetchBatchM2CodesRequest request);
  
  public abstract SendCtuResult sendCtu(SendCtuRequest request);
  
  public abstract SyncEncryptKeyResult syncEncryptKey(SyncEncryptKeyRequest request);
}
