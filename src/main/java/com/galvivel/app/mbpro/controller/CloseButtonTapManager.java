/*
 * Sets up an inherited time keeper with a fixed duration of 300 for close-button taps.
 */
package com.galvivel.app.mbpro.controller;

/**
 * Editor のクローズボタンをタップした際に連発を防止するためのタイマ。
 * 
 */
class CloseButtonTapManager extends AbstractTimeKeeper {

    /**
     * インスタンスを生成します。
     */
    CloseButtonTapManager() {
        super(/* タップ可能とする時間 */300L);
    }

}
