package com.galvivel.app.mbpro.pdf;

/**
 * Output size, A4 landscape: points for pdf, pixels for png.
 */
public class PaperSize {

	private final int width;
	private final int height;

	public PaperSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 297 x 210 mm in points (1/72 inch).
	 */
	public static PaperSize getInstanceForPdf() {
		return new PaperSize(842, 595);
	}

	/**
	 * A4 at 96 dpi, for a png sent to another app.
	 */
	public static PaperSize getInstanceForPngSmall() {
		return new PaperSize(1123, 794);
	}

	/**
	 * A4 at 150 dpi, for the png preview.
	 */
	public static PaperSize getInstanceForPngMedium() {
		return new PaperSize(1754, 1240);
	}
}
