package com.alipay.mobile.transfer.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request of the transfer direct register call: the phone token with the sso scene and the
 * device facts that TransferSsoTokenCreatService collects.
 */
public final class DirectRegisterRequestPB
  extends Message
{
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String phoneToken;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String ssoScene;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String productId;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String imei;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String utdid;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String ipOutside;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String domain;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String uuid;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String productVersion;
  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String wifiNodeName;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String wirelessMac;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String cpuInfo;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String memoryInfo;
  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String osVersion;
  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String machineType;
  @ProtoField(tag=16, type=Message.Datatype.STRING)
  public String osType;
  @ProtoField(tag=17, type=Message.Datatype.STRING)
  public String screenResolution;
  @ProtoField(tag=18, type=Message.Datatype.STRING)
  public String deviceFeatureForAIDL;
  @ProtoField(tag=19, type=Message.Datatype.STRING)
  public String diskUsage;
  @ProtoField(tag=20, type=Message.Datatype.STRING)
  public String batteryLevel;
  @ProtoField(tag=21, type=Message.Datatype.STRING)
  public String cpuCore;
  @ProtoField(tag=22, type=Message.Datatype.STRING)
  public String cpuType;
  @ProtoField(tag=23, type=Message.Datatype.STRING)
  public String cpuBit;
  @ProtoField(tag=24, type=Message.Datatype.STRING)
  public String systemBootupTime;
  @ProtoField(tag=25, type=Message.Datatype.STRING)
  public String diskSize;
  @ProtoField(tag=26, type=Message.Datatype.STRING)
  public String memorySize;
  @ProtoField(tag=27, type=Message.Datatype.STRING)
  public String carrierType;
  @ProtoField(tag=28, type=Message.Datatype.STRING)
  public String netType;
  
  public DirectRegisterRequestPB() {}
}
