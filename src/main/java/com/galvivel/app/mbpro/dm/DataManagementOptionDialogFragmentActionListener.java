/*
 * Callback through which a chosen data management action is handed back as a DataManagementType.
 */
package com.galvivel.app.mbpro.dm;

public interface DataManagementOptionDialogFragmentActionListener {
	public abstract void actionPerformed(DataManagementType type);
}
