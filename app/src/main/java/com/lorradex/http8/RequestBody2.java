/*
 * Describes a request body whose ContentType tag says which fields carry the content: text for
 * STRING_TYPE, bytes for BYTE_ARRAY_TYPE, and bytes with fileName and mimeType for FILE_TYPE. The
 * static factories pair each tag with the matching constructor, and fields a tag does not use stay
 * null. The no-argument constructor leaves every field null, including the tag, which is how
 * FormBody2 starts.
 */
package com.lorradex.http8;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 238, 108})
public class RequestBody2
{

    // 构造器
    public RequestBody2()
    {

    }

    public ContentType  type;
    public String       text;
    public byte[]       bytes;
    public Headers3     headers;
    public String            fileName;
    public String            mimeType;

    // Readers should branch on this tag to know whether text or bytes holds the content.
    public enum ContentType
    {
        STRING_TYPE, BYTE_ARRAY_TYPE, FILE_TYPE
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getFileName()
    {
        return fileName;
    }

    public RequestBody2(Headers3 headers, String content, ContentType contentType)
    {
        RequestBody2.this.headers = headers;
        RequestBody2.this.text = content;
        RequestBody2.this.type = contentType;
    }

    public RequestBody2(Headers3 headers, byte[] bytes, String fileName, String mimeType, ContentType contentType)
    {
        RequestBody2.this.headers = headers;
        RequestBody2.this.bytes = bytes;

        RequestBody2.this.fileName = fileName;
        RequestBody2.this.mimeType = mimeType;

        RequestBody2.this.type = contentType;
    }

    // The tag is stored as given and never checked against the fields, so passing FILE_TYPE here
    // leaves fileName and mimeType null.
    public RequestBody2(Headers3 headers, byte[] bytes, ContentType contentType)
    {
        RequestBody2.this.headers = headers;
        RequestBody2.this.bytes = bytes;
        RequestBody2.this.type = contentType;
    }

    public static RequestBody2 createText(Headers3 headers, String content)
    {
        return new RequestBody2(headers, content, ContentType.STRING_TYPE);
    }

    public static RequestBody2 createBytes(Headers3 headers, byte[] bytes)
    {
        return new RequestBody2(headers, bytes, ContentType.BYTE_ARRAY_TYPE);
    }

    public static RequestBody2 createFile(Headers3 headers, byte[] fileBytes, String fileName, String mimeType)
    {
        return new RequestBody2(headers, fileBytes, fileName, mimeType, ContentType.FILE_TYPE);
    }
}
