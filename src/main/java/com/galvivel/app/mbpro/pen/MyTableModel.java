/*
 * Holds the chooser's swatches as rows of MyColorButton, with row and column counts set separately
 * by the caller; the counts must match the lists' shape, since getButtonAt indexes the lists
 * directly.
 */
package com.galvivel.app.mbpro.pen;

import java.util.ArrayList;
import java.util.List;

class MyTableModel {
	private Integer rowCount;
	private Integer columnCount;
	private List<List<MyColorButton>> buttonListList;

	public Integer getRowCount() {
		return rowCount;
	}

	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	public Integer getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(Integer columnCount) {
		this.columnCount = columnCount;
	}

	public List<List<MyColorButton>> getButtonListList() {
		return buttonListList;
	}

	public void setButtonListList(List<List<MyColorButton>> buttonListList) {
		this.buttonListList = buttonListList;
	}

	MyColorButton getButtonAt(int rowIndex, int columnIndex) {
		return buttonListList.get(rowIndex).get(columnIndex);
	}

	/**
	 * Builds a new flat list in row-major order on each call; the buttons in it are the ones the
	 * model holds.
	 */
	List<MyColorButton> getButtonList() {
		List<MyColorButton> list = new ArrayList<MyColorButton>();
		for (List<MyColorButton> buttonList : buttonListList) {
			for (MyColorButton it : buttonList) {
				list.add(it);
			}
		}
		return list;
	}

}
