/*
 * Command that creates a group from given strokes and groups by handing all work to a
 * GroupCmdHelper. Exec, redo and undo each call the matching helper method and then mark the
 * command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.List;

public class AddGroupCmd extends BaseCmd {

    private final GroupCmdHelper mHelper;

    public AddGroupCmd(
            final IBaseBoardViewForCmd mainView,
            final IBaseEditorViewControllerForCmd editorViewController,
            final List<String> strokeUuidList,
            final List<String> groupUuidList) {
        super(mainView);
        // The uuid is created once here and passed to the helper, so every call made through this
        // command shares it.
        mHelper = new GroupCmdHelper(mainView, editorViewController,
                createUuidAsString(), strokeUuidList, groupUuidList);
    }

    @Override
    public final void exec() {
        mHelper.exec();
        setFinished(true);
    }

    @Override
    public final void redo() {
        mHelper.redo();
        setFinished(true);
    }

    @Override
    public final void undo() {
        mHelper.undo();
        setFinished(true);
    }
}
