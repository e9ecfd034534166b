/*
 * Contract for the settings of three pens, covering each pen's colour, colour list and stroke
 * width, bound to a Page, with listeners told about changes.
 */
package com.galvivel.app.mbpro.config;

import com.galvivel.app.mbpro.db.model.Page;

public interface IPenConfigModel {
    void addChangeListener(PenConfigModelChangeListener l);
    void fireModelChanged();

    void setPage(Page page);
    Page getPage();

    IPenColorModel getPen0ColorModel();
    IPenColorModel getPen1ColorModel();
    IPenColorModel getPen2ColorModel();
    IPenStrokeWidthModel getPenStrokeWidthModel();

    int getColor0();
    int getColor1();
    int getColor2();

    float getStrokeWidth0();
    float getStrokeWidth1();
    float getStrokeWidth2();
}
