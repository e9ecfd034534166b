/*
 * Adds nothing of its own, so it draws exactly the FolderIcon figure.
 */
package com.galvivel.app.mbpro.view.icon;

public class TrashCanIcon extends FolderIcon {
}
