/*
 * Renders a page into a one-page PDF using the platform PdfDocument API. The constructor opens
 * page 1, sized by the base builder's width and height, and hands its canvas to the base class for
 * drawing. save then finishes that page and writes the document to a file. save closes the
 * document in every case, so a builder is spent after one save.
 */
package com.galvivel.app.mbstdfree.pdf;

import android.annotation.SuppressLint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.BaseImageBuilder;
import com.galvivel.app.mbpro.pdf.PaperSize;
import com.galvivel.app.mbpro.pdf.m.IPage;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
public class KitkatPdfBuilder extends BaseImageBuilder {

	private final PdfDocument document = new PdfDocument();

	private final Page kitkatPage;

	public KitkatPdfBuilder(IPage page, IProgressObserver pob, boolean newBranchRenderRuleEnabled) {
		super(page, PaperSize.getInstanceForPdf(), pob, newBranchRenderRuleEnabled);

		// Page number 1; width and height are read from the base builder once super has run with
		// the PDF paper size.
		PageInfo pageInfo = new PageInfo.Builder(getWidth(), getHeight(), 1).create();
		kitkatPage = document.startPage(pageInfo);

		setCanvas(kitkatPage.getCanvas());

	}

	@Override
	protected void save(File outputFile) {

		// A page must be finished before writeTo is called, which is why this step comes first.
		document.finishPage(kitkatPage);

		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(outputFile);

			document.writeTo(stream);

			stream.close();
			// Nulling the stream after a successful close keeps the finally block from closing it
			// a second time.
			stream = null;

		} catch (Exception e) {
			// Any failure while opening or writing deletes the partial output file and is
			// otherwise swallowed, so callers see no exception.
			outputFile.delete();
		} finally {
			document.close();

			if (stream != null) {
				try {
					stream.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

}
