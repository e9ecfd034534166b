package com.galvivel.app.mbpro.classic;

import com.galvivel.app.mbpro.classic.model.IPage;

import java.io.File;

public class ConvUtil {
    /**
     * Any failure is caught here and leaves no output file, so the caller tells a failed
     * conversion by the output's absence.
     */
    public void proc(final File input, final File output, final String deviceUuid, IProgressObserver pob){
        try{
            final IPage page = new PageBuilder().proc(input);
            new DataSaveVersion12FromPrevious().proc(page, deviceUuid, input, output, pob);
        }catch(Exception e){
        }
    }

}
