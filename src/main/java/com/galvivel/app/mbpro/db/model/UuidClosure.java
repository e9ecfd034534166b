/*
 * Single-method callback that receives one uuid string per call.
 */
package com.galvivel.app.mbpro.db.model;

/**
 *
 * call.(C) のようなクロージャー
 *
 */
public interface UuidClosure {
    public void call(String uuid);
}
