/*
 * Collects log entries in a process-wide queue and posts them in batches to a log server, whose
 * write address comes from a verification handshake. openRemoteLog calls the server's verify
 * endpoint with a random client id. It accepts the reply only if the RSA-decrypted content matches
 * a SHA-256 digest of the current GMT minute, that id and the user name. The write URL is then
 * kept in memory and in SharedPreferences. writeRemoteLog queues JSON entries and starts one Timer
 * that runs uploadRemoteLog every second; each run sends the whole queue as a JSON array, empties
 * it, and clears the stored address on a non-200 reply.
 */
package com.taobao.weaver.log;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class WMRemoteLog {
	
	/**
	 * Reports the outcome of openRemoteLog; errMessage is empty when success is true.
	 */
	public interface CompletionHandler {
	    void result(boolean success, String errMessage);
	}
    private static transient IpChange $ipChange;
	
    /**
     * Key under which the write URL is stored, inside a preferences file of the same name.
     */
    private static String SP_key_remoteServerAddress = "remoteServerAddress";
    /**
     * In-memory copy of the write URL, checked before the preferences.
     */
    private static String remoteServerAddress;
    /**
     * Pending entries, created lazily by the first writeRemoteLog call and added to or drained
     * under lock.
     */
    private static ArrayList<JSONObject> remoteLogCache;
    /**
     * The single upload timer, created when the first entry is queued.
     */
    private static Timer timer;
    
    /**
     * Guards remoteLogCache and the one-time creation of timer.
     */
    private static Object lock = new Object();
    /**
     * Base64 text of an X.509 certificate; verifySignature uses its public key to decrypt the
     * server reply.
     */
    private static String publicKeyString_cer= "MIIDBjCCAe4CCQC9oohSmwbeRzANBgkqhkiG9w0BAQUFADBFMQswCQYDVQQGEwJBVTETMBEGA1UECBMKU29tZS1TdGF0ZTEhMB8GA1UEChMYSW50ZXJuZXQgV2lkZ2l0cyBQdHkgTHRkMB4XDTE3MDcxMTA4MzM0NVoXDTI3MDcwOTA4MzM0NVowRTELMAkGA1UEBhMCQVUxEzARBgNVBAgTClNvbWUtU3RhdGUxITAfBgNVBAoTGEludGVybmV0IFdpZGdpdHMgUHR5IEx0ZDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAK5TScfObVckfo1poxYcE+wgHNqNBbvDRhIV/8h8iXCUq0YAnV4oXgMGhOjYXsfMvLsOFNYCKZavLSqqMDBXBe7+uwFwOKEuvMiOnIu8AkjkiOfDrL1tQAg9dJhu4Jjv/P86YYkg2C2W0C8x9vWErrZ3OZwGm0hmXGeDxticHKnn8FivXoukSSmtdF3GeXuKlNH0KgZThUncuDGgaAwSYhm765FXz7onNgKZm8D9L1S3JpdFpj/rxAqQNfMaFABab4xoE1HWfbME486ELjuGnXlomTTt5aRuf6WZlblJbnz2/awPBGVv06ff9dAwlbtMHIGuiETrQIg/Dv+cUQTlyg0CAwEAATANBgkqhkiG9w0BAQUFAAOCAQEAfHHWTBWxiH2pQz2qZLBThlXAjhoaCGbFVcmiEEmAG52GMgh5TZ23ZOD1Chi0+6mXq/eKzJYLAEtZT2CsVRrBVPdqzbPU0phh8dz5RDHEywkfcLIZ8H1v6Kp3nA48URFCtL1PgUaihpoFmoo0phjTpMQH+eYycAwyhRGGFY0XNbfEJO62I93BaybDpSGM9hHWBVTlad/0gG55UkVIeFzCIIWsDm1qiVG9+KeSU418/JHprSJYeKvkghgk/Oz/mznWQvIWsncRY1D0MneusIrKHVIj17/hPqCXncaUkXkBJsQjYSy9Qk3zdeHx1u9EAmsAQzR+EO/oK70sgvBkuFITUA==";
    private static String publicKeyString_pub= "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArlNJx85tVyR+jWmjFhwT7CAc2o0Fu8NGEhX/yHyJcJSrRgCdXiheAwaE6Nhex8y8uw4U1gIplq8tKqowMFcF7v67AXA4oS68yI6ci7wCSOSI58OsvW1ACD10mG7gmO/8/zphiSDYLZbQLzH29YSutnc5nAabSGZcZ4PG2JwcqefwWK9ei6RJKa10XcZ5e4qU0fQqBlOFSdy4MaBoDBJiGbvrkVfPuic2ApmbwP0vVLcml0WmP+vECpA18xoUAFpvjGgTUdZ9swTjzoQuO4adeWiZNO3lpG5/pZmVuUlufPb9rA8EZW/Tp9/10DCVu0wcga6IROtAiD8O/5xRBOXKDQIDAQAB";
    
	/**
	 * Set by openRemoteLog; until then getSharedPreferences returns null.
	 */
	private static Application context;
    
    public static SharedPreferences getSharedPreferences() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234475")) {
            return (SharedPreferences) ipChange.ipc$dispatch("234475", new Object[0]);
        }
        
        // Mode 0 is the private mode; null is returned until openRemoteLog has supplied the
        // Application.
        if ( context != null )
            return context.getSharedPreferences("remoteServerAddress", 0);
        return null;
    }
    
	public static void setRemoteServerAddress(String serverAddress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234504")) {
            ipChange.ipc$dispatch("234504", new Object[]{serverAddress});
            return;
        }
        
        // The memory copy changes even when no preferences exist. A null address removes the
        // persisted key, and any other value overwrites it with a synchronous commit.
        remoteServerAddress = serverAddress;
        if ( serverAddress == null) {
            if ( getSharedPreferences() != null )
                getSharedPreferences().edit().remove(SP_key_remoteServerAddress).commit();
        }
        else {
            if ( getSharedPreferences() != null )
                getSharedPreferences().edit().putString(SP_key_remoteServerAddress, serverAddress).commit();
        }
	}
    
	public static String getRemoteServerAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234467")) {
            return (String) ipChange.ipc$dispatch("234467", new Object[0]);
        }
        
        // Lookup order is memory, then preferences. If preferences exist but hold no key, the
        // result is an empty string rather than null; only a missing Context yields null.
        if ( remoteServerAddress != null )
            return remoteServerAddress;
        if(getSharedPreferences()!= null){
            return getSharedPreferences().getString(SP_key_remoteServerAddress, "");
        }
        
        return null;
        
	}
	
	public static void openRemoteLog(final String userPass, Application _context, final String packageID, final CompletionHandler callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234481")) {
            ipChange.ipc$dispatch("234481", new Object[]{userPass, _context, packageID, callback});
            return;
        }
        
        try {
            // userPass must be a JSON object with string fields "server" and "id"; a missing field
            // makes getString throw, and the catch below ends the call without a callback.
            JSONObject jsonObject = new JSONObject(userPass);
            
            context = _context;
            
            String serverAddress = jsonObject.getString("server");
            String userName = jsonObject.getString("id");
            
            if( serverAddress == null || userName == null ) {
                if ( callback != null )
                    callback.result(false, "Invalid parameter");
            }
            
            //clientID
            StringBuilder result = new StringBuilder(32);  //随机字符
            // Builds 32 characters with codes 32 to 126, since nextInt(95) yields 0 to 94: 0 gives
            // a space and 94 gives '~'. The same string is the client id and the value the server
            // must sign.
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 32; i ++) {
                result.append((char)(32 + random.nextInt(127-32)));
            }
            String varifyRaw = result.toString();
            String clientID = varifyRaw;
            
            String appName = _context.getPackageName();
            String appVersion = packageID;
            
            // The client id and package name are URL-encoded because the id may hold spaces, '&'
            // or '='; the server address, user name and packageID go in as given.
            String httpGetRequest = serverAddress + "/remoteLog/verify?v=1.0&id=" + userName + "&clientId=" + URLEncoder.encode(clientID, "UTF-8") + "&os=Android" + "&appName=" +
            URLEncoder.encode(appName, "UTF-8") + "&appVersion=" + appVersion;
            URL httpGetUrl = new URL (httpGetRequest);
            HttpURLConnection httpGetConnection = (HttpURLConnection)httpGetUrl
            .openConnection();
            
            httpGetConnection.setRequestMethod("GET");
            httpGetConnection.connect();
            // The status code picks the branch in the switch below; the body is read fully into
            // memory before the connection is closed.
            int statusCode = httpGetConnection.getResponseCode();
            
            BufferedInputStream input = new BufferedInputStream(
                                                                httpGetConnection.getInputStream());

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int rd = 0;
            byte buf[] = new byte[1024];
            // Copies the reply in 1 KB chunks until read returns a value of zero or less.
            while ((rd = input.read(buf)) > 0) {
                outputStream.write(buf, 0, rd);
            }
            
            httpGetConnection.disconnect();
            input.close();
            
            String errMsg = "";
            
            switch (statusCode) {
                case 200:
                    //验证数据
                    if ( verifySignature(outputStream.toByteArray(), varifyRaw, userName)==true ) {
                        //连接成功
                        setRemoteServerAddress(serverAddress + "/remoteLog/write?id=" + userName);
                    } else {
                        errMsg = "Server connect failed, try again";
                    }
                    break;
                case 400:
                    break;
                default:
                    errMsg = "Server connect failed: network error";
                    break;
            }
            
            // Success is reported exactly when no error text was set.
            if ( callback != null )
                callback.result(errMsg.length() == 0?true:false, errMsg);
        }
        catch (Exception exp) {
        }
	}
    
	public static void writeRemoteLog(String module, String log, String level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234545")) {
            ipChange.ipc$dispatch("234545", new Object[]{module, log, level});
            return;
        }
        
        // An entry missing any of the three values is dropped.
        if ( log == null || module == null || level == null) return;
        
        try {
            synchronized(lock) {
                if ( remoteLogCache == null ) {
                    remoteLogCache = new ArrayList<JSONObject>();
                }
                
                // Each entry holds the level text, module, capture time in epoch milliseconds and
                // the log string; the put calls chain because JSONObject.put returns the same
                // object.
                remoteLogCache.add(new JSONObject()
                                   .put("level", level)
                                   .put("module", module)
                                   .put("time", System.currentTimeMillis())
                                   .put("log", log));
                
                // Checked under lock, so only one timer and one upload thread are created; the
                // first run is immediate (delay 0), then every 1000 ms.
                if ( timer == null ) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        private static transient IpChange $ipChange;
                        
                        // Runs on the Timer's own background thread, which keeps the network calls
                        // in uploadRemoteLog off the caller's thread.
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "234645")) {
                                ipChange.ipc$dispatch("234645", new Object[]{this});
                                return;
                            }
                            
                            uploadRemoteLog();
                        }
                    }, 0, 1000);  //每秒定时上传
                }
            }
        }
        catch (Exception excep) {}
        
	}
	
    private static void uploadRemoteLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234518")) {
            ipChange.ipc$dispatch("234518", new Object[0]);
            return;
        }
        
        try {
            
            String url = WMRemoteLog.getRemoteServerAddress();
            
            // remoteLogCache is non-null here because the timer starts only after writeRemoteLog
            // creates it. With a null address nothing is sent; an empty stored address makes new
            // URL throw, which the catch absorbs. In both cases entries stay queued.
            if( url != null && remoteLogCache.size() != 0) {
                URL postUrl = new URL(url);
                
                HttpURLConnection urlConnection = (HttpURLConnection)postUrl
                .openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                
                BufferedWriter writer;
                // Serializing and clearing under one lock means an entry added concurrently either
                // goes into this batch or waits for the next tick. It cannot be cleared without
                // having been written. Entries A and B are sent as [A,B], with a comma only
                // between them.
                synchronized(lock) {
                    writer = new BufferedWriter(new OutputStreamWriter(
                                                                       urlConnection.getOutputStream()));
                    writer.write("[");
                    for (int i = 0; i < remoteLogCache.size(); i++) {
                        writer.write(remoteLogCache.get(i).toString());
                        if ( i != remoteLogCache.size()-1 ) {
                            writer.write(",");
                        }
                    }
                    writer.write("]");
                    remoteLogCache.clear();
                }
                writer.flush();
                writer.close();
                
                // Any non-200 reply clears the address in memory and in preferences, so later
                // ticks send nothing until an address is set again.
                if ( urlConnection.getResponseCode() != 200 ) {
                    setRemoteServerAddress(null);
                }
            }
        }
        catch (Exception exep) {
        }
    }
    
    private static boolean verifySignature(byte[] raw, String client, String userName) throws Exception{
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234533")) {
            return (boolean) ipChange.ipc$dispatch("234533", new Object[]{raw, client, userName});
        }
        
        // The digest input is "<yyyy-MM-dd HH:mm> <client>-<userName>" in GMT at minute
        // resolution. It matches only if the server signed the same text, so a reply that crosses
        // a minute boundary fails verification.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        byte[] clientSha256 = SHA(format.format(new Date()) + " " +client+"-"+userName);
        
        String pubKey = publicKeyString_cer;
        
        byte[] decryptData = decrypt(raw, generatePublicKey(pubKey));
        // Bytes from index 19 to the end of the decrypted block are compared with the 32-byte
        // SHA-256 digest; a block shorter than 19 bytes makes copyOfRange throw.
        byte[] serverSign = Arrays.copyOfRange(decryptData, 19, decryptData.length);
        
        return Arrays.equals(clientSha256,serverSign) == true ? true : false;
    }
    
    private static byte[] SHA(String raw) throws NoSuchAlgorithmException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234446")) {
            return (byte[]) ipChange.ipc$dispatch("234446", new Object[]{raw});
        }
        
        // Returns null for null or empty input; getBytes uses the platform default charset.
        if (raw == null || raw.length() <= 0) return null;
        
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(raw.getBytes());
        
        return sha.digest();
    }
    
    public static PublicKey generatePublicKey(String key) throws CertificateException{
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234464")) {
            return (PublicKey) ipChange.ipc$dispatch("234464", new Object[]{key});
        }
        
        // The input is a whole certificate, not a bare key: it is Base64-decoded, parsed as X.509,
        // and only its public key is returned.
        byte [] decoded = Base64.decode(key, Base64.DEFAULT);
        
        CertificateFactory fact = CertificateFactory.getInstance("X509");
        java.security.cert.Certificate cer = fact
        .generateCertificate(new ByteArrayInputStream(decoded));
        
        PublicKey pk =  cer.getPublicKey();
        
        return pk;
    }
    
    private static byte[] decrypt(byte[] data, Key key) throws NoSuchAlgorithmException,
    NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
    BadPaddingException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234456")) {
            return (byte[]) ipChange.ipc$dispatch("234456", new Object[]{data, key});
        }
        
        // Decrypting with the public key recovers data the server produced with the matching
        // private key; doFinal throws BadPaddingException when the data was not made with that
        // key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    
}
