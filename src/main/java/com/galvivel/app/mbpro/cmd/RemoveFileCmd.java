/*
 * Deletes, when it exists, the file that createMbFile derives from the documents directory and a
 * page uuid, run as a Runnable.
 */
package com.galvivel.app.mbpro.cmd;

import java.io.File;

public class RemoveFileCmd extends AbstractFileCmd implements Runnable {

  private final String pageUuid;
  private final File saveMbFile;

  public RemoveFileCmd(String pageUuid, File documentsDir) {
    this.pageUuid = pageUuid;
    this.saveMbFile = createMbFile(documentsDir, pageUuid);
  }

  @Override
  public void run() {
    if (saveMbFile.exists()) {
      saveMbFile.delete();
    }
  }
}
