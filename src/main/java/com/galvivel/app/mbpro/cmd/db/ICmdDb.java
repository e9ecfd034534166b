/*
 * Contract for storing and fetching a JSON string keyed by a node board id.
 */
package com.galvivel.app.mbpro.cmd.db;

public interface ICmdDb {
    String getJson(String nodeBoardId);
    void init();
    void putJson(String nodeBoardId, String json);
}
