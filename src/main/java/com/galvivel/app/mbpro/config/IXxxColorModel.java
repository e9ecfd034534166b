/*
 * Contract for a colour list holding one selected colour and giving that colour's index.
 */
package com.galvivel.app.mbpro.config;

import java.util.List;

public interface IXxxColorModel {

    List<Integer>
    getColorSet();

    Integer getSelectedColorIndex();

    void setSelectedColor(Integer color);
    Integer getSelectedColor();
}
