/*
 * Write side of the theme configuration: adds a setter for each value IThemeConfig reads, covering
 * the name, three pen colours, the background, branch and border colours, and their colour lists.
 */
package com.galvivel.app.mbpro.db.model.theme;

import java.util.List;

public interface IRwThemeConfig extends IThemeConfig {
    void setName(String name);

    void setPen0Color(int color);

    void setPen1Color(int color);

    void setPen2Color(int color);

    void setBackgroundColor(int color);

    void setPen0ColorList(final List<Integer> list);

    void setPen1ColorList(final List<Integer> list);

    void setPen2ColorList(final List<Integer> list);

    void setBranchColor(final int color);

    void setBorderColor(final int color);

    void setBranchColorList(final List<Integer> list);

    void setBorderColorList(final List<Integer> list);
}
