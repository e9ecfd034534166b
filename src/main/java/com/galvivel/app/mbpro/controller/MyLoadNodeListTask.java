/*
 * Loads nodes one by one from the data source by their ids and adds each one to the map view. Each
 * load is submitted to the main view's database executor, and this task waits for its result
 * before moving to the next id. A redraw is then requested, so the map fills in gradually while
 * the task runs.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * ノードをロードする
 */
class MyLoadNodeListTask implements Runnable {

    /*==========================================================================*
     * member
     *==========================================================================*/
    final private List<String> mNodeUuidList;
    /**
     * Board view that supplies the executor, the data source and the map controller.
     */
    private BaseBoardView mMainView;


    /*==========================================================================*
     * constructor
     *==========================================================================*/
    MyLoadNodeListTask(BaseBoardView mainView, List<String> nodeUuidList) {
        mNodeUuidList = nodeUuidList;
        mMainView = mainView;
    }

    /*==========================================================================*
     * Runnable#run
     *==========================================================================*/
    @Override
    public final void run() {
        final ExecutorService service = mMainView.getDbService();
        final IDataSource dataSource = mMainView.getDataSource();

        for (final String uuid : mNodeUuidList) {
            try {
                // get() blocks until the load finishes, so the ids are loaded in list order and
                // never in parallel.
                Node n = (Node) service.submit(new LoadNodeTask(dataSource, uuid)).get();
                // A null result is skipped, and an exception for one uuid is reported so the loop
                // moves on. A redraw is requested after every node, so nodes appear as they
                // arrive.
                if (n != null) {
                    INodeCell ncell = new NodeCell(mMainView, n);
                    mMainView.getMapViewController().putNodeCell(ncell);
                    mMainView.doDrawAsOptimized();
                }
            } catch (InterruptedException e) {
                // Interruption stops the whole loop, leaving the remaining ids unloaded, and the
                // interrupt flag is set again for the caller.
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                // Any other failure, including a failed load or a failed cast, is printed, and the
                // loop continues with the next id.
                e.printStackTrace();
            }

        }// end of for


    }
}
