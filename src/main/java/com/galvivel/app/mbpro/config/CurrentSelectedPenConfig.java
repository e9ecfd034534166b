package com.galvivel.app.mbpro.config;

/**
 * The colour and stroke width of the selected pen, read when a stroke starts.
 */
public class CurrentSelectedPenConfig {

	private int color;
	private float strokeWidth;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
}
