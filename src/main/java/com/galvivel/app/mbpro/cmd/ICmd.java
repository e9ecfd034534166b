/*
 * Contract for an editor command that can be run, undone and redone.
 */
package com.galvivel.app.mbpro.cmd;

public interface ICmd {

 public void exec();

 public void redo();

 public void undo();

 public boolean isFinished();

 public void setFinished(boolean finished);

 public String getUuid();
}
