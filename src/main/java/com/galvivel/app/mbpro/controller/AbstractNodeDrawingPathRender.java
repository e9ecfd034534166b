/*
 * Runs background generation of drawing paths for node cells and lets a status value stop it
 * outright or pause it briefly. createDrawingPathList starts at most one NodePathGeneratorTask2
 * per cell and records it in a concurrent map. A wrapped observer removes that entry when the task
 * calls back. Setting DISABLED cancels and forgets all tracked tasks. DISABLED_FOR_A_WHILE does
 * the same, then uses mService to schedule a MyTask that sets ENABLED again after three seconds
 * unless a later status change cancels it. Path tasks run on the view's database executor, not on
 * mService.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPathGenerateState;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

abstract class AbstractNodeDrawingPathRender
    implements	INodeDrawingPathRenderForXxx
{
    private final BaseBoardView mMainView;
    private final ICanvasMatrix mCanvasMatrix;
    /**
     * Maps each cell to its in-flight generator. While a key is present, no second task is started
     * for that cell.
     */
    private final ConcurrentMap<INodeCell, NodePathGeneratorTask2> mFutureMap;
    private final ScheduledExecutorService mService;

    AbstractNodeDrawingPathRender(
            BaseBoardView mainView
            , ICanvasMatrix cm
            , ScheduledExecutorService service)
    {
        mMainView = mainView;
        mCanvasMatrix = cm;
        mFutureMap = new ConcurrentHashMap<INodeCell
            , NodePathGeneratorTask2>();
        mService = service;
        // Rendering starts enabled.
        status = RenderingEngineStatus.ENABLED;
    }

    /**
     * Converts the node's virtual width and height into a device window rectangle at the current
     * canvas scale.
     */
    protected final RectF getDeviceWindowRectF(INodeCell nodeCell) {
        final Node node = nodeCell.getNode();
        return getDeviceWindowRectF(
                node.getWidth()
                , node.getHeight());
    }
    protected final RectF getDeviceWindowRectF(
            float cellWidthAsVirtual
            , float cellHeightAsVirtual)
    {
        return (
                NodeDrawingPathRenderUtils.createDeviceWindowRectF(
                    mMainView
                    , mCanvasMatrix.getScale()
                    , cellWidthAsVirtual
                    , cellHeightAsVirtual) );
    }
    protected final void createDrawingPathList(
            final INodeCell nodeCell
            , final NodePathGeneratorTask2Observer observer)
    {
        // Only DISABLED blocks new work. During DISABLED_FOR_A_WHILE, new tasks can still be
        // started.
        if(status != RenderingEngineStatus.DISABLED) {
            synchronized (mFutureMap) {
                if(!mFutureMap.keySet().contains(nodeCell)) {
                    // The one-element array lets the observer refer to the task, which is created
                    // only after the observer.
                    final NodePathGeneratorTask2[] taskRef = new NodePathGeneratorTask2[1];
                    final NodePathGeneratorTask2Observer myObserver
                        = new NodePathGeneratorTask2Observer() {
                            @Override
                            public void callback(DrawingPathGenerateState state) {
                                observer.callback(state);
                                synchronized(mFutureMap) {
                                    // The two-argument remove deletes the entry only if the cell
                                    // still maps to this task, so a newer task for the same cell
                                    // stays tracked.
                                    mFutureMap.remove(nodeCell, taskRef[0]);
                                }
                            }
                    };
                    final NodePathGeneratorTask2 task
                        = new NodePathGeneratorTask2(
                                mMainView
                                , nodeCell
                                , myObserver
                                , mCanvasMatrix);
                    taskRef[0] = task;
                    mFutureMap.put(nodeCell, task);
                    mMainView.getDbService().submit(task);
                }
            }
        }
    }
    /**
     * Marks the pending re-enable task canceled, creates a fresh one for the next pause, and
     * cancels any scheduled run with interruption.
     */
    private void doCancelMyTask() {
        if(myTask != null) {
            myTask.cancel();
        }
        myTask = new MyTask(this);
        if(myScheduledFuture != null) {
            myScheduledFuture.cancel(true);
        }
    }
    @Override
    public final void setStatus(RenderingEngineStatus status) {
        this.status = status;
        // Setting ENABLED only stores the value. A pending re-enable run stays scheduled.
        if(status == RenderingEngineStatus.DISABLED) {
            stopAllThreadToCreateDrawingPathList();
            doCancelMyTask();
        }else if(status == RenderingEngineStatus.DISABLED_FOR_A_WHILE) {
            stopAllThreadToCreateDrawingPathList();
            doCancelMyTask();

            try{
                // If scheduling throws, for example because the executor rejects the task, the
                // error is ignored and the status stays DISABLED_FOR_A_WHILE until it is set
                // again.
                myScheduledFuture = mService.schedule(myTask, 3, TimeUnit.SECONDS);
            }catch(Exception ex) {
            }
        }
    }
    @Override
    public final RenderingEngineStatus getStatus() { return status; }

    private RenderingEngineStatus status;

    /**
     * Delayed re-enabler. cancel sets a flag so that a run already dequeued does nothing.
     */
    private static class MyTask implements Runnable {
        private final INodeDrawingPathRenderForXxx mRender;
        MyTask(final INodeDrawingPathRenderForXxx render) {
            mRender = render;
        }
        private boolean canceled;
        public void cancel() { canceled = true; }
        @Override
        public void run() {
            if(!canceled) {
                mRender.setStatus(RenderingEngineStatus.ENABLED);
            }
        }
    }
    private MyTask myTask;
    private ScheduledFuture<?> myScheduledFuture;

    /**
     * Cancels every tracked task, then clears the map so the same cells can be scheduled again
     * once rendering resumes.
     */
    private void stopAllThreadToCreateDrawingPathList() {
        final Collection<NodePathGeneratorTask2> vals = mFutureMap.values();
        for(final NodePathGeneratorTask2 task : vals) {
            task.cancel();
        }
        mFutureMap.clear();
    }
}
