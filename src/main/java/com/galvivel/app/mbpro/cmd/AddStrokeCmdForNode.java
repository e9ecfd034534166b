/*
 * Command that draws a stroke attached to a node's uuid with given points, color and width. Exec
 * builds the stroke, registers it with the editor controller and saves it on the database service.
 * Undo reloads it by its fixed uuid, flags it removed, notifies the controller and saves again.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.List;

public class AddStrokeCmdForNode extends BaseCmd {

    private final List<PointF> mPointList;
    private final int mColor;
    private final float mWidth;
    private final String mXxxUuid;
    private final String mStrokeUuid;

    public AddStrokeCmdForNode(final IBaseBoardViewForCmd mainView,
                               final Node node, final List<PointF> pointList, final int color,
                               final float width) {
        super(mainView);
        mainView.getBaseEditorViewControllerForCmd().getCanvasMatrix();
        // Only the reference is kept here, so caller edits to the list before exec show up in the
        // built stroke.
        mPointList = pointList;
        mColor = color;
        mWidth = width;
        mXxxUuid = node.getUuid();

        mStrokeUuid = createUuidAsString();
    }

    @Override
    public final void exec() {
        final Stroke st = Stroke.getInstance(mXxxUuid, mColor, mWidth, mPointList);
        // When the factory produces no stroke, the command finishes without touching the editor or
        // the store.
        if (st == null) {
            setFinished(true);
            return;
        }

        st.setUuid(mStrokeUuid);

        getMainView().getBaseEditorViewControllerForCmd().newStrokeCreated(st);

        saveStrokeWithAsync(st);

        setFinished(true);
    }

    @Override
    public final void undo() {
        // Reloads from the main data and not from memory. If the stroke is not found, for instance
        // because the asynchronous save has not run yet, undo only finishes.
        final Stroke st = Stroke.load(getMainData(), mStrokeUuid);
        if (st == null) {
            setFinished(true);
            return;
        }

        st.setRemoved(true);

        getMainView().getBaseEditorViewControllerForCmd().strokeRemoved(st);

        saveStrokeWithAsync(st);

        setFinished(true);
    }

    /**
     * getMainData is called when the task runs on the database service, not when it is submitted.
     */
    private void saveStrokeWithAsync(final Stroke stroke) {
        final Runnable saveTask = new Runnable() {

            @Override
            public void run() {
                stroke.save(getMainData());
            }
        };
        getMainView().getDbService().submit(saveTask);

    }

}
