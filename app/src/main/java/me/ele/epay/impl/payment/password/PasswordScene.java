/*
 * Names the two password flows, setting and forgetting, each with its wire value and description,
 * and looks a scene up from its string value.
 */
package me.ele.epay.impl.payment.password;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum PasswordScene {

    SET("SET", "设置密码"),
    FORGET("FORGET", "忘记密码");

    @NonNull
    public final String value;

    @NonNull
    public final String description;

    PasswordScene(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return "{value: " + value + ", description: " + description + "}";
    }

    @Nullable
    public static PasswordScene from(@Nullable String code) {
        // Exact, case-sensitive match only; null or any other string returns null.
        for (PasswordScene scene : values()) {
            if (scene.value.equals(code)) {
                return scene;
            }
        }
        return null;
    }
}
