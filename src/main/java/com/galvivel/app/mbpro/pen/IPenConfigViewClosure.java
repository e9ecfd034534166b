/*
 * Callback that receives a pen toggle button and returns a boolean result.
 */
package com.galvivel.app.mbpro.pen;

interface IPenConfigViewClosure {

	boolean call(MyToggleButton penToggleButton);
}
