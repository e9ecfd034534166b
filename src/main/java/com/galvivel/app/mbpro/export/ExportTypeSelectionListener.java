/*
 * Callback that reports the chosen ExportType together with a PaperSize.
 */
package com.galvivel.app.mbpro.export;

import com.galvivel.app.mbpro.pdf.PaperSize;

public interface ExportTypeSelectionListener {
    void exportTypeSelected(ExportType type, PaperSize paperSize);
}
