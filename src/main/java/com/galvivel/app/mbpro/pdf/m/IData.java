/*
 * Common contract for page data items: a settable uuid and a type code from the DATA_TYPE
 * constants, such as 1 for XGroup.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface IData {

    static final int DATA_TYPE_STROKE = 0;
    static final int DATA_TYPE_GROUP = 1;
    static final int DATA_TYPE_NODE = 2;
    static final int DATA_TYPE_PAGE = 3;
    static final int DATA_TYPE_SPACE = 5;
    static final int DATA_TYPE_LABEL = 10;



    String getUuid();
    void setUuid(String uuid);
    int getDataType();

}
