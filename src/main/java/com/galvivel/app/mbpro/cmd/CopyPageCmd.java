/*
 * Copies a page into a newly generated page UUID when executed. The page itself is copied first
 * and then its contents, both through the same ModelSaveUtils. Undo and redo only mark the command
 * finished and touch no data.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;

public class CopyPageCmd extends AbstractCmd{

	private String srcPageUuid;
	private String dstPageUuid;
	private final IDataSource ds;

	public String getSrcPageUuid() {
		return srcPageUuid;
	}
	public void setSrcPageUuid(String srcPageUuid) {
		this.srcPageUuid = srcPageUuid;
	}

	public String getDstPageUuid() {
		return dstPageUuid;
	}
	public void setDstPageUuid(String dstPageUuid) {
		this.dstPageUuid = dstPageUuid;
	}

	public CopyPageCmd(IDataSource ds, String pageUuid) {
		this.ds = ds;
		this.srcPageUuid = pageUuid;
		// The destination UUID is fixed at construction, so each instance targets one new page.
		this.dstPageUuid = createUuidAsString();
	}

	@Override
	public void exec() {
		ModelSaveUtils msu = new ModelSaveUtils(ds);
		new CopyPageTask(
				ds,
				msu,
				srcPageUuid,
				dstPageUuid).proc();

		new CopyPageContentsTask(ds, msu, srcPageUuid, dstPageUuid).proc();
		this.setFinished(true);
	}

	@Override
	public final void redo() {
		this.setFinished(true);
	}

	@Override
	public void undo() {
		this.setFinished(true);
	}


}
