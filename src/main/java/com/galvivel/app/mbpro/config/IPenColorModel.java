/*
 * Contract for any source of a pen's selectable colour list.
 */
package com.galvivel.app.mbpro.config;

import java.util.List;

public interface IPenColorModel {
    List<Integer> getColorSet();
}
