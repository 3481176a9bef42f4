/*
 * Parses scan options: pssource is required, while type is optional and narrowed to a
 * ScanCodeScanType constant.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScanCodeScanParams {
    @JvmField
    @NotNull
    public String pssource;
    @JvmField
    @Nullable
    public String type;
    
    public ScanCodeScanParams() {
        this.pssource = "";
    }
    
    public ScanCodeScanParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String pssourceValue = MegaUtils.getStringValueOrDefault(params, "pssource", (String) null);
        if (pssourceValue == null) {
            throw new RuntimeException("pssource 参数必传！");
        }
        this.pssource = pssourceValue;
        // There is no fallback here. An absent type, or one outside QRCODE, BARCODE and ALL such
        // as "qrcode", leaves type null instead of throwing.
        this.type = ScanCodeScanType.COMPANION.cast2Enum(MegaUtils.getStringValueOrDefault(params, "type", (String) null));
    }
}
