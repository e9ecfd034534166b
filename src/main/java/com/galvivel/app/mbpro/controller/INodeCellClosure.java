/*
 * Callback applied to one node cell at a time, as by eachNodeCell.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

public interface INodeCellClosure {
	void call(INodeCell nodeCell);
}
