/*
 * Collects five string settings in a mutable builder and copies them into a config object. Callers
 * chain setters on Builder, each returning that same builder, then call build, which hands it to
 * the constructor.
 */
package com.app.config;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0,1,291,39})
public class AppConfig2 {
    @VersionInfo({0,1,291,33})
    public static class Builder {

        public String name;
        public String third;
        public String fourth;
        // No setter assigns second, so it stays null unless this public field is written directly.
        public String second;
        public String first;

        public Builder() {
        }

        public Builder setFirst(String first) {
            this.first = first;
            return Builder.this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setThird(String third) {
            this.third = third;
            return this;
        }

        public Builder setFourth(String fourth) {
            this.fourth = fourth;
            return this;
        }

        public AppConfig2 build() {
            return new AppConfig2(this);
        }

    }

    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String name = "";

    public AppConfig2(Builder builder) {
        this.firstValue = builder.first;
        // Replaces the empty-string default with builder.name even when that is null.
        this.name = builder.name;
        this.secondValue = builder.second;
        this.thirdValue = builder.third;
        this.fourthValue = builder.fourth;
    }
}
