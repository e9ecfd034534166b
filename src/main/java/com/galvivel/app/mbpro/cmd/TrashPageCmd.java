/*
 * Runs TrashPageTask for one page on the data source's database service, either without waiting
 * or, when synchronize is set, waiting for it to finish. Undo reverts nothing and only marks the
 * command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.task.TrashPageTask;

public class TrashPageCmd extends AbstractCmd {

  private boolean synchronize;

  public boolean isSynchronize() {
    return synchronize;
  }

  public void setSynchronize(boolean synchronize) {
    this.synchronize = synchronize;
  }

  private final IDataSource ds;

  public String getPageUuid() {
    return pageUuid;
  }

  public void setPageUuid(String pageUuid) {
    this.pageUuid = pageUuid;
  }

  private String pageUuid;

  public TrashPageCmd(IDataSource ds, String pageUuid) {
    this.ds = ds;
    this.pageUuid = pageUuid;
  }

  @Override
  public void exec() {

    // Without synchronize the task is only queued; with it the call waits and any exception is
    // ignored, so the command finishes either way.
    if (!synchronize) {
      ds.getDbService().submit(new TrashPageTask(ds, pageUuid));
    } else {
      try {
        ds.getDbService().submit(new TrashPageTask(ds, pageUuid)).get();
      } catch (Exception ex) {

      }
    }

    this.setFinished(true);

  }

  @Override
  public void undo() {
    this.setFinished(true);
  }

}
