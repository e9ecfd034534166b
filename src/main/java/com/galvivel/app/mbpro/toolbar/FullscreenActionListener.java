package com.galvivel.app.mbpro.toolbar;

/**
 * Callback interface with one method that receives a FullscreenController.
 */
public interface FullscreenActionListener {
        public void actionPerformed(final FullscreenController c);
    }
