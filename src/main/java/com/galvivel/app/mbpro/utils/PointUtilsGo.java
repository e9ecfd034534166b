/*
 * Computes the combined extent of a list of groups from each group's getBounds rectangle: the
 * smallest left and top and the largest right and bottom. An empty list gives null for every edge.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;

/**
 * グループのユーティリティ
 *
 *
 */

public class PointUtilsGo {

	/**
	 * 左端をもとめる
	 */
	public static Float getLeft(List<Group> grlist) {
		Float left = null;
		for(Group gr:grlist){
			// Each of the four getters reads getBounds again for each group, so computing a full
			// extent walks the list four times; for example, lefts 10 and -5 give -5.
			float val = gr.getBounds().left;
			if(left == null){
				left = val;
			}
			else{
				left = Math.min(left, val);
			}
		}
		return left;
	}
	/**
	 * 上端をもとめる
	 */
	public static Float getTop(List<Group> grlist) {
		Float top = null;
		for(Group gr:grlist){
			float val = gr.getBounds().top;
			if(top == null){
				top = val;
			}
			else{
				top = Math.min(top, val);
			}
		}
		return top;
	}
	/**
	 * 右端をもとめる
	 */
	public static Float getRight(List<Group> grlist) {
		Float right = null;
		for(Group gr:grlist){
			float val = gr.getBounds().right;
			if(right == null){
				right = val;
			}
			else{
				right = Math.max(right, val);
			}
		}
		return right;
	}
	/**
	 * 下端をもとめる
	 */
	public static Float getBottom(List<Group> grlist) {
		Float bottom = null;
		for(Group gr:grlist){
			float val = gr.getBounds().bottom;
			if(bottom == null){
				bottom = val;
			}
			else{
				bottom = Math.max(bottom, val);
			}
		}
		return bottom;
	}

}
