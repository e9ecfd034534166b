/*
 * Describes one entry in the export menu. The string resource id chosen for the entry also serves
 * as its identity, and the localized title is resolved once at construction. getExportType maps
 * that id onto an export format and delivery route. An item is disabled only when it is built with
 * the three-argument constructor and false is passed.
 */
package com.galvivel.app.mbstdfree.export;

import android.content.Context;

import com.galvivel.app.mbpro.export.ExportType;
import com.galvivel.app.mbpro.export.IExportMenuItem;
import com.galvivel.app.mbstdfree.R;

public class ExportMenuItem implements IExportMenuItem {

	/**
	 * These resource ids are the keys compared against titleId; an item created with any other id
	 * matches none of the checks below.
	 */
	public static int EXPORT_MENU_ITEM_PDF_WITH_PREVIEW = R.string.export_type_pdf_with_preview;
	public static int EXPORT_MENU_ITEM_PDF_WITH_EMAIL = R.string.export_type_pdf_with_mail;
	public static int EXPORT_MENU_ITEM_PNG_WITH_PREVIEW = R.string.export_type_png_with_preview;
	public static int EXPORT_MENU_ITEM_PNG_WITH_EMAIL = R.string.export_type_png_with_mail;

	private final int titleId;
	private final boolean enabled;
	private final String title;

	@Override
	public final String getTitle() {
		return title;
	}

	public ExportMenuItem(Context ctx, int titleId) {
		this(ctx, titleId, true);
	}

	public ExportMenuItem(Context ctx, int titleId, boolean enabled) {
		this.titleId = titleId;
		this.enabled = enabled;
		// Resolving the title here means the Context is needed only during construction, and later
		// getTitle calls need none.
		this.title = ctx.getResources().getString(titleId);
	}

	/**
	 * Checks the ids in the order PDF preview, PDF mail, PNG preview, PNG mail, with the mail ids
	 * mapping to the ANOTHER_APP types; an id matching none of them gives PNG_WITH_PREVIEW.
	 */
	@Override
	public final ExportType getExportType() {
		//@formatter:off
		return isMenuItemPdfWithPreview() ? ExportType.PDF_WITH_PREVIEW : 
			isMenuItemPdfWithEmail() ? ExportType.PDF_WITH_ANOTHER_APP : 
				isMenuItemPngWithPreview() ? ExportType.PNG_WITH_PREVIEW:
					isMenuItemPngWithEmail() ? ExportType.PNG_WITH_ANOTHER_APP :
						ExportType.PNG_WITH_PREVIEW;
		//@formatter:on
	}

	final boolean isMenuItemPdfWithPreview() {
		return this.titleId == EXPORT_MENU_ITEM_PDF_WITH_PREVIEW;
	}

	final boolean isMenuItemPdfWithEmail() {
		return this.titleId == EXPORT_MENU_ITEM_PDF_WITH_EMAIL;
	}

	final boolean isMenuItemPngWithPreview() {
		return this.titleId == EXPORT_MENU_ITEM_PNG_WITH_PREVIEW;
	}

	final boolean isMenuItemPngWithEmail() {
		return this.titleId == EXPORT_MENU_ITEM_PNG_WITH_EMAIL;
	}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}

}
