/*
 * Loads the source page, copies it, refreshes the copy's update time, gives it the destination
 * uuid and saves it through ModelSaveUtils. Only the page record itself is copied; its nodes are
 * not touched here.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

class CopyPageTask{
	private final IDataSource ds;
	private final ModelSaveUtils msu;
	private final String srcPageUuid;
	private final String dstPageUuid;
	CopyPageTask(IDataSource ds,ModelSaveUtils msu,String srcPageUuid,String dstPageUuid){
		this.ds=ds;
		this.msu=msu;
		this.srcPageUuid=srcPageUuid;
		this.dstPageUuid=dstPageUuid;
	}
	void proc(){
		XMainData mainData=ds.getMainData();
		Page srcPage=Page.load(mainData, srcPageUuid);
		Page dstPage=srcPage.createCopy();
		dstPage.updateUpdateTime();
		dstPage.setUuid(dstPageUuid);
		msu.save(dstPage);
	}
}
