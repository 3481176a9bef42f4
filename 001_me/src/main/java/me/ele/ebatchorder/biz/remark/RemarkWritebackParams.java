/*
 * Pairs a route with note text and, viewed as a map, exposes that text under the key note.
 */
package me.ele.ebatchorder.biz.remark;

import java.util.HashMap;

class RemarkWritebackParams extends HashMap<String, Object> {

    final BatchOrderAddNotesRoute route;
    final String data;

    RemarkWritebackParams(BatchOrderAddNotesRoute route, String data) {
        this.route = route;
        this.data = data;
        // Only the text becomes a map entry; the route stays a plain field outside the map.
        put("note", data);
    }
}
