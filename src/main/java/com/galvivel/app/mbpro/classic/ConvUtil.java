package com.galvivel.app.mbpro.classic;

import com.galvivel.app.mbpro.classic.model.IPage;

import java.io.File;

public class ConvUtil {
    /**
     * Any failure is caught here, so the caller gets no error, and the output file may be partial
     * or absent.
     */
    public void proc(final File input, final File output, final String deviceUuid, IProgressObserver pob){
        try{
            final IPage page = new PageBuilder().proc(input);
            new DataSaveVersion12FromPrevious().proc(page, deviceUuid, input, output, pob);
        }catch(Exception e){
        }
    }

}
