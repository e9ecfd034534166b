/*
 * Classifies a touch pointer as finger, stylus or eraser from the MotionEvent tool type. The mode
 * controller lets a finger count as a stylus or eraser while select mode is enabled.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

/**
 * ToolTypeResolver
 */
class ToolTypeResolver {

    private IModeController mModeToolbarController;
    ToolTypeResolver(final IModeController modeToolbarController) {
        mModeToolbarController = modeToolbarController;
    }

    /**
     * @param event 入力イベント
     * @param pointerIndex ポインターインデックス
     * @return true: finger false otherwise
     */
    final boolean isToolTypeFinger(final MotionEvent event,
            final int pointerIndex) {
        return event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_FINGER;
    }

    /**
     * Only the hardware tool type is checked, with no mode substitution.
     */
    final boolean isReallyToolTypeStylus(final MotionEvent event,
            final int pointerIndex) {
        return event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    final boolean isToolTypeEraser(final MotionEvent event,
            final int pointerIndex) {

        // True for a real eraser tool in any mode, and for a finger only when select mode and
        // eraser mode are both on.
        return (mModeToolbarController.isSelectModeEnabled()
                && mModeToolbarController.isEraserMode()
                && event.getToolType(pointerIndex)
                    == MotionEvent.TOOL_TYPE_FINGER)
                || event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_ERASER;
    }

    /**
     * 本当に stylus なのかで判定しない。
     *
     * @param event 入力イベント
     * @param pointerIndex ポインターインデックス
     * @return stylus と仮定してよい場合にだけtrueが返る。
     */
    final boolean isToolTypeStylus(final MotionEvent event,
            final int pointerIndex) {
        // A real stylus is true in any mode. A finger counts only when select mode is on together
        // with pen or eraser mode, so a finger in select mode with pen mode gives true.
        return (mModeToolbarController.isSelectModeEnabled()
                && (mModeToolbarController.isPenMode()
                    || mModeToolbarController.isEraserMode())
                && event.getToolType(pointerIndex)
                    == MotionEvent.TOOL_TYPE_FINGER)
                || event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_STYLUS;
    }

}
