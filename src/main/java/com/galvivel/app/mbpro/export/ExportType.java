/*
 * Six export choices: PDF or PNG, each sent to another app, to a preview or by mail.
 */
package com.galvivel.app.mbpro.export;

public enum ExportType {
    PDF_WITH_ANOTHER_APP,
    PDF_WITH_PREVIEW,
    PDF_WITH_MAIL,
    PNG_WITH_ANOTHER_APP,
    PNG_WITH_PREVIEW,
    PNG_WITH_MAIL,
}
