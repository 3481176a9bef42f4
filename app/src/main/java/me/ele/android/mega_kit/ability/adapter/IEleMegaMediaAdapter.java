/*
 * Declares the media work a page host does for abilities: scanning codes, taking photos and
 * picking or querying contacts, each answering through the callback passed in.
 */
package me.ele.android.mega_kit.ability.adapter;

import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;

import java.util.List;

import me.ele.android.abilityidl.ability.IELMScanCodeCompletedEvents;
import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICompletedEvents;

/** A page host that scans codes, takes photos and picks contacts for abilities. */
public interface IEleMegaMediaAdapter {

    void scanCode(List<String> scanTypes, int barCodeType, IELMScanCodeCompletedEvents callback);

    /**
     * Same scan as above; only the callback type differs.
     */
    void scanCode(List<String> scanTypes, int barCodeType, IEleWVHybridAPICompletedEvents callback);

    void takePhoto(String type, int camera, boolean isBase64, IEleWVCameraCameraCallbackEvents callback);

    void choose(IContactsContactChooseEvents callback);

    void query(IContactsContactQueryEvents callback);
}
