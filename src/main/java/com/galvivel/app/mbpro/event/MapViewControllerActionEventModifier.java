/*
 * Input gestures that can accompany a MapViewControllerActionEvent: a stylus long press, or a
 * virtual double tap by finger or by stylus.
 */
package com.galvivel.app.mbpro.event;

public enum MapViewControllerActionEventModifier {
    TOOL_TYPE_STYLUS_WITH_LONG_PRESS,
    VIRTUAL_DOUBLE_TAP_WITH_FINGER,
    VIRTUAL_DOUBLE_TAP_WITH_STYLUS
}
