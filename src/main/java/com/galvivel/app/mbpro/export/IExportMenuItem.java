/*
 * Menu entry for an export option: its display title, its ExportType and whether it is enabled.
 */
package com.galvivel.app.mbpro.export;

public interface IExportMenuItem {
    String getTitle();
    ExportType getExportType();
    boolean isEnabled();
}
