/*
 * Describes a map view controller state change for MapViewControllerStateChangeListener: which
 * controller, which node cell, and what kind of change. The constructor is private, so instances
 * come only from the three static factories. Each factory fixes one TYPE_ value: node selection
 * change, branch selection or branch unselection. The fields have no setters, so an event does not
 * change after creation.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.view.INodeCell;

public class MapViewControllerStateChangeEvent {
	public static int TYPE_NODE_SELECTION_CHANGE =0;
	/**
	 * The branch codes 10 and 11 sit apart from the node selection code 0, and getType returns one
	 * of these three values.
	 */
	public static int TYPE_BRANCH_SELECTION =10;
	public static int TYPE_BRANCH_UN_SELECTION =11;
	
	private INodeCell nodeCell;
	private MapViewController mapViewController;
	private int type;
	
	public MapViewController getMapViewController(){
		return this.mapViewController;
	}
	
	public INodeCell getNodeCell(){
		return this.nodeCell;
	}

	public int getType(){
		return type;
	}
	
	public static MapViewControllerStateChangeEvent getInstanceAsNodeSelectionChangeEvent(MapViewController mapViewController,	INodeCell nodeCell){
		return new MapViewControllerStateChangeEvent(mapViewController, nodeCell, TYPE_NODE_SELECTION_CHANGE);
	}
	
	public static MapViewControllerStateChangeEvent getInstanceAsBranchSelectionEvent(MapViewController mapViewController,	INodeCell nodeCell){
		return new MapViewControllerStateChangeEvent(mapViewController, nodeCell, TYPE_BRANCH_SELECTION);
	}

	public static MapViewControllerStateChangeEvent getInstanceAsBranchUnSelectionEvent(MapViewController mapViewController,	INodeCell nodeCell){
		return new MapViewControllerStateChangeEvent(mapViewController, nodeCell, TYPE_BRANCH_UN_SELECTION);
	}

	private MapViewControllerStateChangeEvent(MapViewController mapViewController, INodeCell nodeCell, int type){
		this.mapViewController = mapViewController;
		this.nodeCell = nodeCell;
		this.type = type;
	}

}
