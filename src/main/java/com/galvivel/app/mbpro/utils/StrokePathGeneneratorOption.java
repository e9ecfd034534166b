/*
 * Holds the smooth flag and the scale used for stroke path generation, and is created only through
 * static factories. The private constructors chain down to one that stores both values. A null
 * canvas matrix, as used by the not-smooth factory, gives scale 1.0, and setScale can change the
 * scale later.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;

public class StrokePathGeneneratorOption {
	
	private boolean mSmoothMode;
	public final
	boolean isSmoothMode() { return mSmoothMode; }
	private float scale;
	public final
	float getScale() { return scale; }
	public final
	void setScale(float scale) { this.scale = scale; }
	
	private 
	StrokePathGeneneratorOption(boolean smoothMode) {
		this(smoothMode, (ICanvasMatrix)null);
	}
	private
	static float createScale(ICanvasMatrix cm) {
		// The scale is copied once, so later zoom changes in the matrix are not seen unless
		// setScale is called.
		return (cm == null) ? 1.0f : cm.getScale();
	}
	private 
	StrokePathGeneneratorOption(boolean smoothMode, ICanvasMatrix cm) {
		this(smoothMode, createScale(cm));
	}
	private 
	StrokePathGeneneratorOption(boolean smoothMode, float scale) {
		this.mSmoothMode = smoothMode;
		this.scale = scale;
	}
	public 
	static 
	StrokePathGeneneratorOption getSmoothInstance(ICanvasMatrix cm) {
		return new StrokePathGeneneratorOption(true, cm);
	}
	public 
	static 
	StrokePathGeneneratorOption getSmoothInstance(float scale) {
		return new StrokePathGeneneratorOption(true, scale);
	}
	public 
	static 
	StrokePathGeneneratorOption getNotSmoothInstance() {
		return new StrokePathGeneneratorOption(false);
	}
}
