/*
 * A temporary stroke in the theme's selection color whose width is 10 multiplied by the canvas
 * matrix scale, for example 20 at scale 2.
 */
package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;

public class GroupTmpStrokeCell extends TmpStrokeCell {
	public GroupTmpStrokeCell(ICanvasMatrix cm,
			IRoThemeConfig themeConfig){
		super(themeConfig.getSelectionStrokeColor(),
				10f * cm.getScale());
	}
}
