/*
 * Enumerates four data management actions, two imports and two exports, passed to
 * DataManagementOptionDialogFragmentActionListener.
 */
package com.galvivel.app.mbpro.dm;

public enum DataManagementType{
	IMPORT_CLASSIC_DATA,
	IMPORT_MB,
	EXPORT_MB_SELECTED,
	EXPORT_MB_ALL
}
