/*
 * Derives the selected colour's index from the colour list and the selected colour that a subclass
 * provides.
 */
package com.galvivel.app.mbpro.config;

import java.util.List;

public abstract class XxxColorModel implements IXxxColorModel {


    @Override
    public final Integer getSelectedColorIndex() {
        // Returns the first matching index, so duplicate colours resolve to the lowest position; a
        // null selection and a colour missing from the list both give 0, the same as a real match
        // at index 0.
        List<Integer> colorSet = this.getColorSet();
        Integer selectedColor = this.getSelectedColor();
        if (selectedColor != null) {
            int mySelectedColor = selectedColor.intValue();
            int len = colorSet.size();
            for (int i = 0; i < len; i++) {
                int c = colorSet.get(i);
                if (c == mySelectedColor) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }
}
