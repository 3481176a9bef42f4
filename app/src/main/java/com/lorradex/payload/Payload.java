/*
 * Holds a status code, timestamp, retry count, message, type, body and JSON extras. Builder
 * collects the same seven values through chained with- setters, and build copies them into a new
 * Payload. Fields are public, so they can also be written directly after construction.
 */
package com.lorradex.payload;

import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0,1,1075,39})
public class Payload{
    public int statusCode;
    public long timestamp;
    public int retryCount;
    public String message;
    public String type;
    public String body;
    // Stays null when the builder never set it.
    public JSONObject extras;
    public String getBody() {return body;}
    public String getMessage() {return message;}
    public String getType() {return type;}
    public int getStatusCode() {return statusCode;}
    public int getRetryCount() {return retryCount;}
    public long getTimestamp() {return timestamp;}
    public JSONObject getExtras() {return extras;}

    // Each with- method returns this so calls chain; fields left unset keep Java defaults, zero
    // for the numbers and null for the strings and extras.
    @VersionInfo(value = {0,1,1075,33})
    public static class Builder{
        public int statusCode;
        public long timestamp;
        public int retryCount;
        public String message;
        public String type;
        public String body;
        public JSONObject extras;
        public Builder withBody(String body){
            this.body = body;
            return this;
        }
        public Builder withMessage(String message){
            this.message = message;
            return this;
        }
        public Builder withType(String type){
            this.type = type;
            return this;
        }
        public Builder withStatusCode(int statusCode){
            this.statusCode = statusCode;
            return this;
        }
        public Builder withRetryCount(int retryCount){
            this.retryCount = retryCount;
            return this;
        }
        public Builder withTimestamp(long timestamp){
            this.timestamp = timestamp;
            return this;
        }
        public Builder withExtras(JSONObject extras){
            this.extras = extras;
            return this;
        }
        // Every call creates a fresh Payload, but extras is copied by reference, so two payloads
        // built from one builder share the same JSONObject and a change to it shows in both.
        public Payload build(){
            Payload payload = new Payload();
            payload.body = body;
            payload.message = message;
            payload.type = type;
            payload.statusCode = statusCode;
            payload.retryCount = retryCount;
            payload.timestamp = timestamp;
            payload.extras = extras;
            return payload;
        }
    }
}
