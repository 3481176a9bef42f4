/*
 * Immutable package-private value holding a phrase's id, its message and an editable flag, each
 * set once by the constructor.
 */
package me.ele.im.uikit.phrase;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

class Phrase {
    final long id;
    final String message;
    final boolean editable;

    static {
        AppMethodBeat.i(85679);
        ReportUtil.addClassCallTime(-150513313);
        AppMethodBeat.o(85679);
    }

    Phrase(long id, String message, boolean editable) {
        this.id = id;
        this.message = message;
        this.editable = editable;
    }
}
