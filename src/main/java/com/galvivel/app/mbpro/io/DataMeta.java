/*
 * Holds a file's parsed header and its count of list entries, filled by DataMetaReader and used by
 * DataLoadVersion122 as its progress total.
 */
package com.galvivel.app.mbpro.io;

public class DataMeta{
	private DataHeader _dataHeader;
	private int _itemTotalCount;

	public DataMeta(){
	}

	/**
	 * Creates the header on first call, so this never returns null.
	 */
	public final DataHeader getDataHeader(){
		if(_dataHeader==null){
			_dataHeader=new DataHeader();
		}
		return _dataHeader;
	}

	public final void setDataHeader(final DataHeader x){
		_dataHeader=x;
	}

	public final int getItemTotalCount(){
		return _itemTotalCount;
	}

	public final void setItemTotalCount(final int x){
		_itemTotalCount=x;
	}
}
