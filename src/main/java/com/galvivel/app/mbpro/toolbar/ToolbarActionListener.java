/*
 * Callback that toolbar controllers call for each ToolbarActionEvent they dispatch.
 */
package com.galvivel.app.mbpro.toolbar;

public interface ToolbarActionListener {
    void actionPerformed(ToolbarActionEvent evt);
}
