/*
 * Command that archives one page through an ArchivePageTask, either fire-and-forget or, with
 * synchronize set, by blocking until the task ends. Undo does not restore the page.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.task.ArchivePageTask;

public class ArchivePageCmd extends AbstractCmd {

    /**
     * Defaults to false, so exec returns at once unless setSynchronize(true) is called first.
     */
    private boolean synchronize;
    private final IDataSource ds;
    private String pageUuid;

    public boolean isSynchronize() {
        return synchronize;
    }

    public void setSynchronize(boolean synchronize) {
        this.synchronize = synchronize;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public ArchivePageCmd(final IDataSource ds, final String pageUuid) {
        this.ds = ds;
        this.pageUuid = pageUuid;
    }

    @Override
    public void exec() {
        if (synchronize == false) {
            ds.getDbService().submit(new ArchivePageTask(ds, pageUuid));
            setFinished(true);
        } else {
            try {
                // Blocks on the future. Any exception from the task or the wait is ignored, and
                // the command is still marked finished.
                ds.getDbService().submit(new ArchivePageTask(ds, pageUuid)).get();
            }catch(final Exception ignored) {
            }
            setFinished(true);
        }

    }

    @Override
    public void undo() {
        setFinished(true);
    }
}
