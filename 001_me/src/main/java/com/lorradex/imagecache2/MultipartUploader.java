/*
 * Uploads cached files as one gzip-compressed multipart POST and reports, per record key, which
 * uploads succeeded, which records were skipped and which failed with a client error code. upload
 * checks the URL, planBatch picks a leading run of valid records that fits the size limit and
 * builds the compressed body in memory, and sendBatch enqueues the request. On success
 * parseResponse decrypts the body if needed, reads per-item statuses and then applies any
 * top-level client error to keys still unresolved. upload's early exits and both request callbacks
 * end in deliverResult, which hands the callback its own copies of the collections.
 */
package com.lorradex.imagecache2;

import android.text.TextUtils;

import com.lorradex.config.UploadConfig.CacheParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 152, 257})
public final class MultipartUploader {
    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    // Results reach the caller only through callback. If planning throws, for example an
    // IOException while reading a file into the body, the callback gets all-empty collections and
    // the keys planBatch had marked as skipped are not reported.
    public void upload(CacheParams param, List<FileCache.CacheRecord> pending, UploadCallback callback) {

        try {
            if(param==null || TextUtils.isEmpty(param.url)){
                deliverResult(callback, Collections.emptySet(), Collections.emptySet(), Collections.emptyMap());
                return;
            }
            UploadPlan plan = planBatch(pending, param.maxSize);
            // A null batch means nothing fitted, but the skipped keys are still delivered so the
            // caller can act on them.
            if (plan == null || plan.batch == null) {
                deliverResult(callback,
                        Collections.emptySet(),
                        plan == null ? Collections.emptySet() : plan.skipped,
                        Collections.emptyMap());
                return;
            }
            sendBatch(param.url, plan.batch, plan.skipped, callback);
        } catch (Throwable e) {
            deliverResult(callback, Collections.emptySet(), Collections.emptySet(), Collections.emptyMap());
            return;
        }

    }

    // Greedy and order-preserving. Example with maxSize 100 and valid sizes 40, 50, 30, 5: 40 and
    // 50 are taken (total 90), 30 would make 120 with a non-empty batch, so the loop stops and 5
    // is neither batched nor skipped. A first valid record of 150 is skipped, because it can never
    // fit alone, and the loop goes on.
    public UploadPlan planBatch(List<FileCache.CacheRecord> candidates, int maxSize) throws java.io.IOException {
        Set<String> skipped = new HashSet<String>();
        if (candidates == null || candidates.isEmpty() || maxSize <= 0) {
            return new UploadPlan(null, skipped);
        }

        String batchId = UUID.randomUUID().toString();
        // A random boundary makes it unlikely that the delimiter also occurs inside the file
        // bytes.
        String boundary = "----adn-material-image-" + UUID.randomUUID().toString().replace("-", "");
        List<FileCache.CacheRecord> batchFiles = new ArrayList<FileCache.CacheRecord>();
        long totalFileSize = 0L;
        for (FileCache.CacheRecord candidate : candidates) {
            if (candidate == null) {
                continue;
            }
            if (shouldSkipFile(candidate)) {
                addSkipped(skipped, candidate);
                continue;
            }
            // The running total is a long and maxSize widens to long, so summing many large files
            // cannot overflow an int.
            long nextTotalSize = totalFileSize + candidate.fileSize;
            if (nextTotalSize <= maxSize) {
                batchFiles.add(candidate);
                totalFileSize = nextTotalSize;
                continue;
            }
            // Once the batch has content, an oversized record ends it, so later records wait for a
            // later call instead of being packed out of order.
            if (!batchFiles.isEmpty()) {
                break;
            }
            addSkipped(skipped, candidate);
        }

        if (batchFiles.isEmpty()) {
            return new UploadPlan(null, skipped);
        }
        byte[] body = buildGzipBody(boundary, batchFiles);
        return new UploadPlan(
                new UploadBatch(batchId, boundary, new ArrayList<FileCache.CacheRecord>(batchFiles), body),
                skipped);
    }

    // The on-disk length must equal fileSize so that the size budget matches the bytes copyFile
    // will stream. Missing files, non-regular files and records with non-positive sizes are
    // excluded here too.
    private boolean shouldSkipFile(FileCache.CacheRecord record) {
        return record.file == null
                || !record.file.isFile()
                || record.fileSize <= 0L
                || record.file.length() != record.fileSize;
    }

    // Records with an empty key never enter the skipped set, though such a record can still be
    // batched if its file is valid.
    private void addSkipped(Set<String> skipped, FileCache.CacheRecord record) {
        if (skipped == null || record == null || TextUtils.isEmpty(record.key)) {
            return;
        }
        skipped.add(record.key);
    }

    // finish() writes the gzip trailer before the buffer is read. closeQuietly runs even when a
    // part fails, and the exception still propagates to planBatch.
    private byte[] buildGzipBody(String boundary, List<FileCache.CacheRecord> files) throws java.io.IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            for (FileCache.CacheRecord file : files) {
                writeFilePart(gzipOutputStream, boundary, file);
            }
            writeEndBoundary(gzipOutputStream, boundary);
            gzipOutputStream.finish();
        } finally {
            closeQuietly(gzipOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    // A part is the boundary line, headers, a blank line, the raw file bytes and a CRLF. The
    // filename is the record key, encoded as US-ASCII, so any non-ASCII character in a key is sent
    // as '?'.
    private void writeFilePart(OutputStream outputStream, String boundary, FileCache.CacheRecord file) throws java.io.IOException {
        writeString(outputStream, "--" + boundary + "\r\n");
        writeString(outputStream, "Content-Disposition: form-data; name=\"files\"; filename=\"" + file.key + "\"\r\n");
        writeString(outputStream, "Content-Type: application/octet-stream\r\n");
        writeString(outputStream, "\r\n");
        copyFile(file.file, outputStream);
        writeString(outputStream, "\r\n");
    }

    private void writeEndBoundary(OutputStream outputStream, String boundary) throws java.io.IOException {
        // The closing delimiter carries a trailing "--" after the boundary.
        writeString(outputStream, "--" + boundary + "--\r\n");
    }

    private void writeString(OutputStream outputStream, String value) throws java.io.IOException {
        outputStream.write((value == null ? "" : value).getBytes(ASCII_CHARSET));
    }

    // The stream is copied in 16 KB reads and the input is closed in finally whether or not the
    // copy fails.
    private void copyFile(File file, OutputStream outputStream) throws java.io.IOException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[16 * 1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            closeQuietly(inputStream);
        }
    }

    private void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException e) {
        }
    }

    // The boundary in the content type must match the one written into the body. The gzip
    // Content-Encoding header tells the server that the body is compressed.
    private com.lorradex.ipc.bridge.RequestBuilder buildRequest(String url, UploadBatch batch) {
        String contentType = "multipart/form-data; boundary=" + batch.boundary;
        return com.lorradex.adcache.RequestFactory.post(url)
                .withBody(contentType, batch.body)
                .withHeader("Content-Type", contentType)
                .withHeader("Content-Encoding", "gzip");
    }

    // A null response yields an error message, while an empty expectedKeys set returns an empty
    // result with no error. Per-item results are parsed before markFailedAll, so the top-level
    // code only fills in keys that the items left unresolved.
    public UploadResult parseResponse(com.lorradex.ipc.bridge.HttpResponse2 response, Set<String> expectedKeys) {
        UploadResult result = new UploadResult();
        if (response == null) {
            setErrorIfEmpty(result, "response body is not a JSON object");
            return result;
        }
        if (expectedKeys == null || expectedKeys.isEmpty()) {
            return result;
        }
        String body = decodeBody(response, result);
        if (TextUtils.isEmpty(body)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(body);
            // Missing fields default to 0 and "", and isClientError rejects 0, so a response
            // without a top-level error code never fails all keys.
            int errorCode = json.optInt("error_code", 0);
            String responseStatus = json.optString("status", "");
            JSONArray array = json.optJSONArray("items");
            parseItems(array, expectedKeys, result);
            markFailedAll(responseStatus, errorCode, expectedKeys, result);
        } catch (JSONException e) {
            setErrorIfEmpty(result, "response body is not a JSON object");
        }
        return result;
    }

    private void parseItems(JSONArray items, Set<String> expectedKeys, UploadResult result) {
        if (items == null) {
            return;
        }
        int length = items.length();
        for (int i = 0; i < length; i++) {
            parseItem(items, i, expectedKeys, result);
        }
    }

    // Items whose file_name is not expected are ignored. A success always wins: it removes an
    // earlier failure code for that key, and a later failure cannot override it. Only codes from
    // 4000 to 4999 are recorded, so other failures leave the key in neither collection. A
    // malformed item is dropped without stopping the loop.
    private void parseItem(JSONArray items, int index, Set<String> expectedKeys, UploadResult result) {
        try {
            JSONObject item = items.getJSONObject(index);
            String key = item.optString("file_name", "");
            String status = item.optString("status", "");
            int errorCode = item.optInt("error_code", 0);
            if (!expectedKeys.contains(key)) {
                return;
            }
            if ("success".equals(status)) {
                result.succeeded.add(key);
                result.failedCodes.remove(key);
                return;
            }
            if (!result.succeeded.contains(key) && isClientError(errorCode)) {
                result.failedCodes.put(key, errorCode);
            }
        } catch (Throwable e) {
        }
    }

    // Example: status "error", error_code 4003, expected keys {a, b, c}, with items marking a as
    // success and b as failed with 4010; only c gets 4003.
    private void markFailedAll(String responseStatus, int errorCode, Set<String> expectedKeys, UploadResult result) {
        if ("success".equals(responseStatus) || !isClientError(errorCode)) {
            return;
        }
        for (String expectedKey : expectedKeys) {
            if (!result.succeeded.contains(expectedKey) && !result.failedCodes.containsKey(expectedKey)) {
                result.failedCodes.put(expectedKey, errorCode);
            }
        }
    }

    // There are two decoding paths. A response flagged as encrypted has its raw bytes decrypted;
    // otherwise the body must be JSON whose cypher field is 4 and whose message is decrypted by
    // the encrypt service. Each failure records the first error and returns the raw body, which
    // parseResponse then tries to parse as it is.
    private String decodeBody(com.lorradex.ipc.bridge.HttpResponse2 response, UploadResult result) {
        String body = response.getBody();
        if (com.lorradex.crypto.CypherUtil.isEncrypted(response)) {
            try {
                String decrypted = com.lorradex.crypto.CypherUtil.decryptBytes(response.getBodyBytes());
                if (isJsonObject(decrypted)) {
                    return decrypted;
                }
            } catch (Throwable e) {
                setErrorIfEmpty(result, "decrypted response body is not a JSON object");
                return body;
            }
            setErrorIfEmpty(result, "decrypted response body is not a JSON object");
            return body;
        }
        if (TextUtils.isEmpty(body)) {
            setErrorIfEmpty(result, "response body is not a JSON object");
            return body;
        }
        try {
            JSONObject json = new JSONObject(body);
            int cypher = json.optInt("cypher", -1);
            if (cypher != 4) {
                setErrorIfEmpty(result, "response cypher is not 4");
                return body;
            }
            String message = json.optString("message", "");
            com.lorradex.proxy.EncryptService encryptService = com.lorradex.security.Encryptor.getService();
            // If no encrypt service is available, decrypted is null and the code falls through to
            // the decrypted-body error.
            String decrypted = encryptService == null ? null : encryptService.decrypt(message);
            if (isJsonObject(decrypted)) {
                return decrypted;
            }
        } catch (JSONException e) {
            setErrorIfEmpty(result, "response body is not a JSON object");
            return body;
        } catch (Throwable e) {
        }
        setErrorIfEmpty(result, "decrypted response body is not a JSON object");
        return body;
    }

    private boolean isJsonObject(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            new JSONObject(value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // Only the first error is kept, so later steps do not hide the original cause.
    private void setErrorIfEmpty(UploadResult result, String errorMessage) {
        if (result != null && TextUtils.isEmpty(result.errorMessage)) {
            result.errorMessage = errorMessage;
        }
    }

    // skipped is copied once before enqueueing, and both callbacks deliver that same copy. Upload
    // time is measured with elapsedRealtime from just before the request is enqueued.
    private void sendBatch(String url, UploadBatch batch, Set<String> skipped, UploadCallback callback) {
        final Set<String> skippedCopy = copySet(skipped);
        try {
            final long uploadStart = android.os.SystemClock.elapsedRealtime();
            buildRequest(url, batch).enqueue(new com.lorradex.ipc.bridge.AdPayload() {
                @Override
                public void onSuccess(com.lorradex.ipc.bridge.HttpResponse2 response) {
                    // This default lets a throw inside parseResponse still produce empty
                    // collections plus an error message.
                    UploadResult result = new UploadResult();
                    try {
                        result = parseResponse(response, fileNamesOf(batch));
                    } catch (Throwable e) {
                        setErrorIfEmpty(result, "response body is not a JSON object");
                    }
                    long uploadTime = android.os.SystemClock.elapsedRealtime() - uploadStart;
                    // A parse or decrypt error is reported, yet the callback still receives
                    // whatever keys were resolved.
                    if (!android.text.TextUtils.isEmpty(result.errorMessage)) {
                        com.lorradex.imagecache2.AdReporter.report(-101, result.errorMessage, uploadTime);
                    }
                    deliverResult(callback, result.succeeded, skippedCopy, result.failedCodes);
                }

                @Override
                public void onError(int code, String message, Throwable throwable) {
                    long uploadTime = android.os.SystemClock.elapsedRealtime() - uploadStart;
                    // When the message is empty, the throwable's message is used in its place.
                    com.lorradex.imagecache2.AdReporter.report(code,
                            android.text.TextUtils.isEmpty(message) && throwable != null ? throwable.getMessage() : message,
                            uploadTime);
                    deliverResult(callback, Collections.emptySet(), skippedCopy, Collections.emptyMap());
                }
            });
        } catch (Throwable e) {
            // If building or enqueueing the request throws, the skipped keys are still delivered.
            deliverResult(callback, Collections.emptySet(), skippedCopy, Collections.emptyMap());
        }
    }

    // Keys are taken from the batch itself, and empty keys are left out, so response items cannot
    // match them.
    private Set<String> fileNamesOf(UploadBatch batch) {
        Set<String> keys = new HashSet<String>();
        if (batch == null || batch.files == null) {
            return keys;
        }
        for (FileCache.CacheRecord file : batch.files) {
            if (file != null && !TextUtils.isEmpty(file.key)) {
                keys.add(file.key);
            }
        }
        return keys;
    }

    private Set<String> copySet(Set<String> values) {
        if (values == null) {
            return new HashSet<String>();
        }
        return new HashSet<String>(values);
    }

    private Map<String, Integer> copyMap(Map<String, Integer> values) {
        if (values == null) {
            return new HashMap<String, Integer>();
        }
        return new HashMap<String, Integer>(values);
    }

    // Fresh copies give the callback mutable collections that are independent of the UploadResult
    // and of the immutable Collections.empty* values. Exceptions thrown by the callback are
    // swallowed.
    private void deliverResult(UploadCallback callback, Set<String> succeeded, Set<String> skipped, Map<String, Integer> failedCodes) {
        if (callback == null) {
            return;
        }
        try {
            callback.onComplete(
                    copySet(succeeded),
                    copySet(skipped),
                    copyMap(failedCodes));
        } catch (Throwable e) {
        }
    }

    // The range is inclusive at both ends, so 4000 and 4999 both count as client errors.
    private boolean isClientError(int errorCode) {
        return errorCode >= 4000 && errorCode <= 4999;
    }

    @com.lorradex.annotation.VersionInfo(value = {0, 1, 152, 725})
    static final class UploadPlan {
        public final UploadBatch batch;
        public final Set<String> skipped;

        public UploadPlan(UploadBatch batch, Set<String> skipped) {
            this.batch = batch;
            this.skipped = skipped;
        }
    }

    @com.lorradex.annotation.VersionInfo(value = {0, 1, 152, 613})
    static final class UploadResult {
        public final Set<String> succeeded = new HashSet<String>();
        public final Map<String, Integer> failedCodes = new HashMap<String, Integer>();
        public String errorMessage = "";

        public UploadResult() {
        }
    }

    interface UploadCallback {
        void onComplete(Set<String> succeeded, Set<String> skipped, Map<String, Integer> failedCodes);
    }

    @com.lorradex.annotation.VersionInfo(value = {0, 1, 152, 1375})
    static final class UploadBatch {
        public final String batchId;
        public final String boundary;
        public final List<FileCache.CacheRecord> files;
        public final byte[] body;

        public UploadBatch(String batchId, String boundary, List<FileCache.CacheRecord> files, byte[] body) {
            this.batchId = batchId;
            this.boundary = boundary;
            this.files = files;
            this.body = body;
        }
    }
}
