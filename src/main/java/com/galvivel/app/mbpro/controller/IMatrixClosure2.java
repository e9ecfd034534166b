/*
 * Supplies a float array of matrix values for a given node cell.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

interface IMatrixClosure2 {
	float[] getValues(INodeCell nodeCell);
}
