package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.FetchBatchM2CodesResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuResult;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SyncEncryptKeyResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * Declares nothing new, and each of its three members overrides a parent signature only to attach
 * annotations.
 */
public interface Face2FacePayRpcServiceForSdk extends Face2FacePayRpcService
{
  @Override
  @OperationType("alipay.mobilecodec.face2face.m2.fetchBatchCodes")
  @SignCheck
  public abstract FetchBatchM2CodesResult fetchBatchM2Codes(FetchBatchM2CodesRequest request);
  
  @Override
  @OperationType("alipay.livetradeprod.soundWave.sendCtu.pb")
  @SignCheck
  public abstract SendCtuResult sendCtu(SendCtuRequest request);
  
  @Override
  @OperationType("alipay.mobilecodec.face2face.encryptKey.sync")
  @SignCheck
  public abstract SyncEncryptKeyResult syncEncryptKey(SyncEncryptKeyRequest request);
}
