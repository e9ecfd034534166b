/*
 * Read-only view of a theme: a name, three pen colours, background, branch and border colours,
 * plus a colour list for each pen, for branch and for border.
 */
package com.galvivel.app.mbpro.db.model.theme;

import java.util.List;

public interface IThemeConfig {
    String getName();

    int getPen0Color();

    int getPen1Color();

    int getPen2Color();

    int getBackgroundColor();

    List<Integer> getPen0ColorList();

    List<Integer> getPen1ColorList();

    List<Integer> getPen2ColorList();

    int getBranchColor();

    int getBorderColor();

    List<Integer> getBranchColorList();

    List<Integer> getBorderColorList();
}
