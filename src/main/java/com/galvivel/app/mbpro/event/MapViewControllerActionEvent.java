/*
 * Action event sent to MapViewControllerActionListener. The constructor is private, so
 * getInstanceAsGoToEditor is the only way to build one, and it pairs a final Node with the input
 * modifier that triggered the action.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;

public class MapViewControllerActionEvent {

    /**
     * The factory does not set this field, so it stays null until setPage is called.
     */
    private Page _page;
    public final Page getPage(){
        return _page;
    }
    public final void setPage(Page page){
        _page = page;
    }

	private final Node mNode;

	public final Node getNode() {
		return mNode;
	}

    private MapViewControllerActionEventModifier mModifier;

    public final MapViewControllerActionEventModifier getModifier(){
        return mModifier ;
    }

    private MapViewControllerActionEvent(Node node, MapViewControllerActionEventModifier modifier) {
		mNode = node;
        mModifier = modifier;
	}

	static public MapViewControllerActionEvent getInstanceAsGoToEditor(
            Node n, MapViewControllerActionEventModifier modifier) {
		return new MapViewControllerActionEvent(n, modifier);
	}
}
