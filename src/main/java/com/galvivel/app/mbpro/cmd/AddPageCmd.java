/*
 * Command that schedules creation of a new page through the data source's database service. The
 * page uuid is made at construction, so callers can read it before the page exists. Undo does
 * nothing but mark the command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.task.CreateNewPageTask;

public class AddPageCmd extends AbstractCmd {

    private final IDataSource ds;
    private final IRoThemeConfig themeConfig;
    private final boolean createMainCenterNode;


    private String pageUuid;

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public AddPageCmd(
            final IDataSource ds,
            final IRoThemeConfig themeConfig,
            final boolean createMainCenterNode) {
        this.ds = ds;
        this.themeConfig = themeConfig;
        this.createMainCenterNode = createMainCenterNode;
        // Can be replaced through setPageUuid, but only before exec, which is when the task reads
        // it.
        pageUuid = createUuidAsString();
    }

    @Override
    public final void exec() {
        final CreateNewPageTask t = new CreateNewPageTask(ds, themeConfig, 0.0f,
                0.0f, createMainCenterNode);
        t.setPageUuid(pageUuid);

        // Submits without waiting, so the page may not exist yet when exec returns.
        ds.getDbService().submit(t);
        setFinished(true);
    }

    @Override
    public void undo() {
        setFinished(true);
    }
}
