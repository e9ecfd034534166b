/*
 * Callback with no arguments, fired when a group cell map changes.
 */
package com.galvivel.app.mbpro.controller;

interface IGroupCellMapChangeListener {

	public void changed();

}
