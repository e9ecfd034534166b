/*
 * Keeps JSON strings in an in-memory HashMap keyed by node board id, so nothing outlives this
 * object; init empties the map, and a later put with the same id replaces the earlier string.
 */
package com.galvivel.app.mbpro.cmd.db;

import java.util.HashMap;
import java.util.Map;

public class SimpleCmdDb implements ICmdDb {

    private final Map<String, String> cache = new HashMap<>();

    public SimpleCmdDb() {
    }

    @Override
    public final void init() {
        cache.clear();
    }

    @Override
    public final void putJson(String nodeBoardId, String json) {
        cache.put(nodeBoardId, json);
    }

    @Override
    public final String getJson(String nodeBoardId) {
        // Returns null when no JSON has been stored for the id since the last init.
        return cache.get(nodeBoardId);
    }
}
