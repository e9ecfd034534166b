/*
 * Builds a matrix that fits a virtual rectangle into a width-by-height area, centered, at 95
 * percent of the tighter axis fit and never below MIN_SCALE.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.pdf.PaperSize;

public class MyCanvasMatrixFactory {

	private static float MIN_SCALE = 0.15f;

	public static ICanvasMatrix createMyMatrix(IDataSource ds, Page page,
			int width, int height, RectF rectf) {
		
		PaperSize paperSize = new PaperSize(width, height);
		
		float scaleH = paperSize.getWidth()/(rectf.right-rectf.left);
		float scaleV = paperSize.getHeight()/(rectf.bottom-rectf.top);
		final float MARGIN_RATE = 0.95f;
		// With paper 1000 by 500 and a rect 2000 by 500, scaleH 0.5 and scaleV 1 give 0.475.
		float scale = Math.min(scaleH, scaleV)*MARGIN_RATE;
		
		// 小さくなりすぎないようにする
		if(scale <MIN_SCALE){
			scale = MIN_SCALE;
		}
		
		float centerX = rectf.left+ (rectf.right-rectf.left)/2f;
		float centerY = rectf.top + (rectf.bottom-rectf.top)/2f;
		// translateX/Yはバーチャル側でスケーリングなので
		// scaleを考慮しなければならない
		MyCanvasMatrix cm = new MyCanvasMatrix(//
				width,//
				height,//
				centerX *scale,//
				centerY *scale //
				);
		cm.setScale(scale);
		
		return cm;
		
	}

}
