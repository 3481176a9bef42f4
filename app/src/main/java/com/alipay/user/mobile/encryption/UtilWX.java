/*
 * Wraps the SecurityGuard components that SecurityGuardManager gives for the held context, in
 * three groups. Put and Get with a DataContext pick a key (the extData text, else the store's app
 * key at index, with a negative index read as 0) and call the static encrypt component.
 * EncryptData and DecryptData take the key directly and skip the store. Put and Get with one
 * argument go through the dynamic component with no key. Each method looks its components up again
 * on every call and passes StaticConfig.getAuthCode() to static calls. Instead of throwing, each
 * returns null for null or empty input, a missing component or key, or a SecException.
 */
package com.alipay.user.mobile.encryption;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;

public class UtilWX{
    /**
     * Used only to reach SecurityGuardManager.getInstance; no other state is kept, so one instance
     * can serve any number of calls.
     */
    private ContextWrapper context;

    public UtilWX(ContextWrapper c){
        this.context = c;
    }

    /**
     * encrypt a string.
     * @param data          to encrypt
     * @param dataContext   including extData and some other information.
     * @return              the encrypted result
     */
    public String Put(String data, DataContext dataContext){
        // An empty string is refused like null, so Put("", ctx) returns null without touching any
        // component.
        if(data != null && data.length() > 0 && dataContext != null){
            try{
                IStaticDataStoreComponent dataStore = SecurityGuardManager.getInstance(context)
                    .getStaticDataStoreComp();
                if(dataStore != null){
                    final String fetchedData;
                    if(dataContext.extData != null) // appkey provided in context will take higher priority than index.
                        fetchedData = new String(dataContext.extData);
                    else{
                        // Example: index -1, as the no-argument DataContext sets it, queries slot
                        // 0, while index 3 queries slot 3.
                        fetchedData = dataStore.getAppKeyByIndex(dataContext.index >= 0 ? dataContext.index : 0,
                            StaticConfig.getAuthCode());
                    }
                    // A null key from the store ends in null rather than an encrypt call with no
                    // key.
                    if(fetchedData != null){
                        IStaticDataEncryptComponent staticDataEncryt = SecurityGuardManager.getInstance(context)
                            .getStaticDataEncryptComp();
                        if(staticDataEncryt != null){
                            // The component's result is returned as it comes, with no further
                            // checks.
                            return staticDataEncryt.staticSafeEncrypt(16, fetchedData, data,
                                StaticConfig.getAuthCode());
                        }
                    }
                }
            }catch(SecException e){
            }
        }
        // Reached on invalid input, on a missing store, key or encrypt component, and after a
        // SecException; other runtime exceptions are not caught and do propagate.
        return null;
    }

    /**
     * decrypt a string.
     * @param data          to decrypt
     * @param dataContext   including extData and some other information.
     * @return              the decrypted result
     */
    public String Get(String data, DataContext dataContext){
        // Mirrors the string Put step for step, so decrypting only works with the same key choice:
        // the same extData, or the same index when extData is null.
        if(data != null && data.length() > 0 && dataContext != null){
            try{
                IStaticDataStoreComponent dataStore = SecurityGuardManager.getInstance(context)
                    .getStaticDataStoreComp();
                if(dataStore != null){
                    final String fetchedData;
                    if(dataContext.extData != null) // appkey provided in context will take higher priority than index.
                        fetchedData = new String(dataContext.extData);
                    else{
                        fetchedData = dataStore.getAppKeyByIndex(dataContext.index >= 0 ? dataContext.index : 0,
                            StaticConfig.getAuthCode());
                    }
                    if(fetchedData != null){
                        IStaticDataEncryptComponent staticDataEncrypt = SecurityGuardManager.getInstance(context)
                            .getStaticDataEncryptComp();
                        if(staticDataEncrypt != null){
                            // Uses the same first argument and auth code as staticSafeEncrypt in
                            // the string Put; changing one without the other breaks the round
                            // trip.
                            return staticDataEncrypt.staticSafeDecrypt(16, fetchedData, data,
                                StaticConfig.getAuthCode());
                        }
                    }
                }
            }catch(SecException e){
            }
        }
        return null;
    }
    
    /**
     * encrypt bytes.
     *
     * @param data       to encrypt
     * @param dataContext   extData
     * @return the encrypted result
     */
    public byte[] Put(byte[] data, DataContext dataContext){
        // Same key choice as the string Put, but the payload stays binary and goes to
        // staticBinarySafeEncrypt; a zero-length array returns null.
        if(data != null && data.length > 0 && dataContext != null){
            try{
                IStaticDataStoreComponent dataStore = SecurityGuardManager.getInstance(context)
                    .getStaticDataStoreComp();
                if(dataStore != null){
                    final String fetchedData;
                    // The key bytes become a String through the platform default charset before
                    // they are used.
                    if(dataContext.extData != null) // appkey provided in context will take higher priority than index.
                        fetchedData = new String(dataContext.extData);
                    else{
                        fetchedData = dataStore.getAppKeyByIndex(dataContext.index >= 0 ? dataContext.index : 0,
                            StaticConfig.getAuthCode());
                    }
                    if(fetchedData != null){
                        IStaticDataEncryptComponent staticDataEncryt = SecurityGuardManager.getInstance(context)
                            .getStaticDataEncryptComp();
                        if(staticDataEncryt != null){
                            return staticDataEncryt.staticBinarySafeEncrypt(16, fetchedData, data,
                                StaticConfig.getAuthCode());
                        }
                    }
                }
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * decrypt bytes.
     *
     * @param data         to decrypt
     * @param dataContext  extData
     * @return the decrypted result
     */
    public byte[] Get(byte[] data, DataContext dataContext){
        // Pairs with the byte Put: both use the binary component calls and the same key choice, so
        // bytes from one go straight into the other.
        if(data != null && data.length > 0 && dataContext != null){
            try{
                IStaticDataStoreComponent dataStore = SecurityGuardManager.getInstance(context)
                    .getStaticDataStoreComp();
                if(dataStore != null){
                    final String fetchedData;
                    if(dataContext.extData != null) // appkey provided in context will take higher priority than index.
                        fetchedData = new String(dataContext.extData);
                    else{
                        fetchedData = dataStore.getAppKeyByIndex(dataContext.index >= 0 ? dataContext.index : 0,
                            StaticConfig.getAuthCode());
                    }
                    if(fetchedData != null){
                        IStaticDataEncryptComponent staticDataEncrypt = SecurityGuardManager.getInstance(context)
                            .getStaticDataEncryptComp();
                        if(staticDataEncrypt != null){
                            return staticDataEncrypt.staticBinarySafeDecrypt(16, fetchedData, data,
                                StaticConfig.getAuthCode());
                        }
                    }
                }
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * encrypt a string with aliKey.
     */
    public String EncryptData(String data,   String aliKey){
        // Unlike Put, the key is given directly and no store lookup happens, so an empty key is
        // refused here instead of falling back to an index.
        if(data != null && data.length() > 0 && aliKey != null && aliKey.length() > 0){
            try{
                IStaticDataEncryptComponent staticDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getStaticDataEncryptComp();
                if(staticDataEncrypt != null){
                    // A string goes through the binary call: data.getBytes() and the new String
                    // built below both use the platform default charset.
                    byte[] encryptArray = staticDataEncrypt.staticBinarySafeEncrypt(16, aliKey, data.getBytes(),
                        StaticConfig.getAuthCode());
                    if(encryptArray != null){
                        return new String(encryptArray);
                    }
                }
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * decrypt a string with aliKey.
     */
    public String DecryptData(String data,  String aliKey){
        // Reverses the string EncryptData: data.getBytes() goes to staticBinarySafeDecrypt with
        // the same key and auth code, and the plaintext bytes are decoded back into a String.
        if(data != null && data.length() > 0 && aliKey != null && aliKey.length() > 0){
            try{
                IStaticDataEncryptComponent staticDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getStaticDataEncryptComp();
                if(staticDataEncrypt != null){
                    byte[] decryptArray = staticDataEncrypt.staticBinarySafeDecrypt(16, aliKey, data.getBytes(),
                        StaticConfig.getAuthCode());
                    // A null from the component falls through to the final return null.
                    if(decryptArray != null)
                        return new String(decryptArray);
                }
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * encrypt bytes with aliKey.
     */
    public byte[] EncryptData(byte[] data,   byte[] aliKey){
        // Byte form of EncryptData: the key array is turned into a String before the call, and a
        // zero-length key is refused by the length check.
        if(data != null && data.length > 0 && aliKey != null && aliKey.length > 0){
            try{
                IStaticDataEncryptComponent staticDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getStaticDataEncryptComp();
                if(staticDataEncrypt != null){
                    return staticDataEncrypt.staticBinarySafeEncrypt(16, new String(aliKey), data,
                        StaticConfig.getAuthCode());
                }
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * decrypt bytes with aliKey.
     */
    public byte[] DecryptData(byte[] data,  byte[] aliKey){
        // Counterpart of the byte EncryptData; it uses the same key conversion and auth code, so
        // keys that decode to the same text give the same result.
        if(data != null && data.length > 0 && aliKey != null && aliKey.length > 0){
            try{
                IStaticDataEncryptComponent staticDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getStaticDataEncryptComp();
                if(staticDataEncrypt != null)
                    return staticDataEncrypt.staticBinarySafeDecrypt(16, new String(aliKey), data,
                        StaticConfig.getAuthCode());
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * dynamically encrypt data.
     */
    public String Put(String data){
        // No key or auth code is passed; the dynamic component is asked to encrypt the text alone.
        if(data != null && data.length() > 0){
            try{
                IDynamicDataEncryptComponent dynamicDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getDynamicDataEncryptComp();
                if(dynamicDataEncrypt != null)
                    return dynamicDataEncrypt.dynamicEncrypt(data);
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * dynamically decrypt data.
     */
    public String Get(String data){
        // Reverses the one-argument string Put through dynamicDecrypt and returns its output as it
        // comes, null included.
        if(data != null && data.length() > 0){
            try{
                IDynamicDataEncryptComponent dynamicDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getDynamicDataEncryptComp();
                if(dynamicDataEncrypt != null)
                    return dynamicDataEncrypt.dynamicDecrypt(data);
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * dynamically encrypt bytes.
     */
    public byte[] Put(byte[] data){
        // The dynamic component works on strings, so the bytes are decoded with the default
        // charset, and the ciphertext text is then encoded back to bytes.
        if(data != null && data.length > 0){
            try{
                IDynamicDataEncryptComponent dynamicDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getDynamicDataEncryptComp();
                if(dynamicDataEncrypt != null){
                    String rs = dynamicDataEncrypt.dynamicEncrypt(new String(data));
                    // A null or empty ciphertext is reported as null, not as an empty array, so
                    // callers see one failure value.
                    if(rs != null && rs.length() > 0)
                        return rs.getBytes();
                }
            }catch(SecException e){
            }
        }
        return null;
    }

    /**
     * dynamically decrypt bytes.
     */
    public byte[] Get(byte[] data){
        // Expects the bytes of a string made by dynamicEncrypt, such as the output of the
        // one-argument byte Put.
        if(data != null && data.length > 0){
            try{
                IDynamicDataEncryptComponent dynamicDataEncrypt = SecurityGuardManager.getInstance(context)
                    .getDynamicDataEncryptComp();
                if(dynamicDataEncrypt != null){
                    String rs = dynamicDataEncrypt.dynamicDecrypt(new String(data));
                    // An empty decrypted text yields null, the same value as a failure.
                    if(rs != null && rs.length() > 0)
                        return rs.getBytes();
                }
            }catch(SecException e){
            }
        }
        return null;
    }

}
