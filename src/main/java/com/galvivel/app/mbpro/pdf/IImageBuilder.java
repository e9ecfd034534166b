package com.galvivel.app.mbpro.pdf;

import java.io.File;
import java.io.IOException;

/**
 * In BaseImageBuilder, proc writes nothing when no canvas has been set.
 */
public interface IImageBuilder {
    /**
     * 処理を開始する
     *
     * @param outputFile target file
     */
    void proc(File outputFile) throws IOException;

}
