/*
 * Stand-in for the wallet gateway's behaviour-log request (com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb):
 * one behaviour record with the app, device and user it came from.
 */
package com.alipay.mobileapp.biz.rpc.mdap.vo.pb;

public class UnifyCustomMdapReqPb {
    public String alipayproductid;
    public String alipayproductversion;
    public String app_channel;
    public String behaviortype;
    public String device_model;
    public String exinfo1;
    public String exinfo2;
    public String exinfo3;
    public String exinfo4;
    public String ip;
    public String lbslocation;
    public String logtime;
    public String network;
    public String os_version;
    public String seed;
    public String userid;
    public String utdid;
    public String viewid;
}
