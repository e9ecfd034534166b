package com.galvivel.app.mbpro.service;

import com.galvivel.app.mbpro.view.IStrokeCell;

//
// interface for X stroke cell collector
//
public interface XStrokeCellCollector{
    // callback for selected stroke cells
    public void call(final IStrokeCell strokeCell);
}
