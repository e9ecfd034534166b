/*
 * Writes one page to its file with DataSaveVersion122, after loading the page on the database
 * service and waiting for the load.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.task.LoadPageTask;

import java.io.File;

public class SaveFileCmd extends AbstractFileCmd implements Runnable {

  private final IDataSource ds;
  private final String pageUuid;
  private final File saveMbFile;
  private final String deviceUuid;

  
  public SaveFileCmd(IDataSource ds, String pageUuid, 
          String deviceUuid, File documentsDir) {
    this.ds = ds;
    this.pageUuid = pageUuid;
    this.deviceUuid = deviceUuid;
    // The target file is derived once, at construction, from the documents directory and the page
    // uuid.
    this.saveMbFile = createMbFile(documentsDir, pageUuid);
  }

  @Override
  public void run() {
    Page page = null;
    try {
      // Any failure in the load leaves page null, and then no file is written.
      page = ds.getDbService().submit(new LoadPageTask(ds, pageUuid)).get();
    } catch (Exception ex) {
    }
    if( page!=null ){
      new DataSaveVersion122(ds)
          .proc(page , saveMbFile);
    }
  }
}
