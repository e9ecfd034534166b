/*
 * Renders the page into a white ARGB_8888 bitmap sized by the base builder's getWidth and
 * getHeight, hands the base class a Canvas on that bitmap, and writes it out as PNG.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.m.IPage;

import java.io.File;
import java.io.FileOutputStream;

	public class PngBuilder extends BaseImageBuilder {

		private Bitmap bitmap;

		public PngBuilder(final IPage page, final PaperSize paperSize,
				final IProgressObserver pob, final boolean newBranchRenderRuleEnabled) {
			super(page, paperSize, pob, newBranchRenderRuleEnabled);
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			final Canvas canvas = new Canvas(bitmap);
			setCanvas(canvas);
		}

		@Override
		protected void save(final File pngfile) {
			// Once a compress returns without throwing, the bitmap is recycled and nulled, so
			// later calls do nothing. A failed compress or an exception deletes the file.
			if (bitmap != null) {
				try {
					final FileOutputStream out = new FileOutputStream(pngfile);
					final boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					if (!written) {
						pngfile.delete();
					}
					bitmap.recycle();
					bitmap = null;
				} catch (Exception e) {
					pngfile.delete();
				}
			}
		}
	}
