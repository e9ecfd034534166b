package com.galvivel.app.mbpro.db.model;

public interface StrokeLoadObserver {

	public void loaded(Stroke stroke , boolean last);

}
