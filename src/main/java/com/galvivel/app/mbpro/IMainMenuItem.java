/*
 * Three boolean queries on a menu item for the finder's primary, trash and archive entries.
 */
package com.galvivel.app.mbpro;

public interface IMainMenuItem {
	public boolean isMenuItemFinderPrimary();
	public boolean isMenuItemFinderTrash();
	public boolean isMenuItemFinderArchive();
}
