package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.XStroke;

/**
 * Single-method callback that receives one XStroke per call.
 */
public interface IDefaultStrokeCollectorObserver{
	void call(XStroke stroke);
}
