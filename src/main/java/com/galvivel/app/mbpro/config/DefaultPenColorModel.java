/*
 * Wraps a caller-supplied list of colour integers and returns that same list object from
 * getColorSet, since the constructor stores the reference directly.
 */
package com.galvivel.app.mbpro.config;

import java.util.List;

public class DefaultPenColorModel implements IPenColorModel {
    private final List<Integer> colorSet;


    @Override
    public List<Integer> getColorSet() { return this.colorSet;}

    public DefaultPenColorModel(List<Integer> colorSet) {
        this.colorSet = colorSet;
    }

}
