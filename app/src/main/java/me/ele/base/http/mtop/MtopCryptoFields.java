/*
 * Decodes selected fields of MTOP JSON payloads in place. Callers store a Set of field names in
 * the MtopBusiness bizContext under a fixed key; getCryptoFields reads it back, and the decrypt
 * methods apply it to a plain response, a stream response or a stream event. Every path uses
 * decryptToJsonString, which parses the bytes with fastjson, lets FieldMasker decode the listed
 * fields and serializes the object again. A null result means the original bytes stay in place,
 * and for plain responses the data JSONObject is rebuilt as well.
 */
package me.ele.base.http.mtop;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.stream.MtopBaseStreamEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import me.ele.fieldmask.FieldMasker;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/** 解密mtop响应中的指定字段，并替换响应字节流和 JSON 对象 */
public final class MtopCryptoFields {

  private MtopCryptoFields() {}

  /** bizContext 中加密字段集合的 key */
  private static final String CONTEXT_KEY = "me.ele.network.mtop.cryptoFields";

  /** 从 MtopBusiness 的 bizContext 中取出待解密字段集合 */
  public static Set<String> getCryptoFields(MtopBusiness mtopBusiness) {
    if (mtopBusiness == null) {
      return null;
    }
    Object cryptoFields = mtopBusiness.getBizContext().get(CONTEXT_KEY);
    // A missing or non-Set value yields null, which turns the later decrypt calls into no-ops;
    // element types are not checked.
    return cryptoFields instanceof Set ? (Set<String>) cryptoFields : null;
  }

  /** 解码普通 mtop 响应：将 json 中的指定字段解码并替换原始的 jsonBytes 与 data 的 jsonObject */
  public static void decryptResponse(MtopResponse response, Set<String> cryptoFields) {
    if (response == null) {
      return;
    }

    String jsonStr = decryptToJsonString(response.getBytedata(), cryptoFields);
    if (jsonStr == null) {
      return;
    }

    // The bytes are replaced first, so they are updated even if rebuilding the data object below
    // fails.
    response.setBytedata(jsonStr.getBytes(StandardCharsets.UTF_8));
    try {
      // optJSONObject gives null when "data" is absent or not an object, and that null is set.
      response.setDataJsonObject(new JSONObject(jsonStr).optJSONObject("data"));
    } catch (Throwable ignore) {
    }
  }

  /** 解码流式 mtop 响应：将 json 中的指定字段解码并替换原始的 jsonBytes */
  public static void decryptStreamResponse(
      MtopStreamResponse streamResponse, Set<String> cryptoFields) {
    if (streamResponse != null) {
      streamResponse.bytedata = decryptBytes(streamResponse.bytedata, cryptoFields);
    }
  }

  /** 解码 mtop streamEvent：将 json 中的指定字段解码并替换原始的 jsonBytes */
  public static void decryptStreamEvent(MtopBaseStreamEvent event, Set<String> cryptoFields) {
    if (event != null) {
      event.bytedata = decryptBytes(event.bytedata, cryptoFields);
    }
  }

  private static byte[] decryptBytes(byte[] bytes, Set<String> cryptoFields) {
    String str = decryptToJsonString(bytes, cryptoFields);
    // Falls back to the original bytes, so stream consumers still get the undecoded payload on any
    // failure.
    return str != null ? str.getBytes(StandardCharsets.UTF_8) : bytes;
  }

  private static String decryptToJsonString(byte[] rawBytes, Set<String> cryptoFields) {
    if (rawBytes == null
        || rawBytes.length == 0
        || cryptoFields == null
        || cryptoFields.isEmpty()) {
      return null;
    }

    // Any parse or decode error returns null, which leaves the caller's data unchanged.
    try {
      com.alibaba.fastjson.JSONObject jsonObj =
          JSON.parseObject(new String(rawBytes, StandardCharsets.UTF_8));
      FieldMasker.decodeFields(jsonObj, cryptoFields);
      return JSON.toJSONString(jsonObj);
    } catch (Throwable ignore) {
      return null;
    }
  }
}
