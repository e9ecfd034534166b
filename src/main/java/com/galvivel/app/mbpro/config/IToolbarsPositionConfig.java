/*
 * Reports, for each of four toolbars, whether it is placed on the left.
 */
package com.galvivel.app.mbpro.config;

public interface IToolbarsPositionConfig {


    boolean isMapEditToolbarPositionOnTheLeft();

    boolean isNodeEditToolbarPositionOnTheLeft();

    boolean isBranchToolbarPositionOnTheLeft();
    boolean isPenToolbarPositionOnTheLeft();

}
