/*
 * Combines the bounds of several strokes: the smallest left and top and the largest right and
 * bottom reported by each Stroke. Unlike the point-list version, an empty list returns null, and a
 * null list throws NullPointerException when the loop starts.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;

public class PointUtilsForStrokeList2 {

	/**
	 * 左端をもとめる
	 */
	public static Float getLeft(List<Stroke> strokeObjectList) {
		Float left = null;
		for(Stroke strokeObject:strokeObjectList){
			// The first stroke seeds the value, and later strokes only narrow it; for example,
			// lefts 4, 2 and 9 give 2.
			if(left == null){
				left = strokeObject.getLeft();
			}
			else{
				left = Math.min(left, strokeObject.getLeft());
			}
		}
		return left;
	}
	/**
	 * 上端をもとめる
	 */
	public static Float getTop(List<Stroke> strokeObjectList) {
		Float top = null;
		for(Stroke strokeObject:strokeObjectList){
			if(top == null){
				top = strokeObject.getTop();
			}
			else{
				top = Math.min(top, strokeObject.getTop());
			}
		}
		return top;
	}
	/**
	 * 右端をもとめる
	 */
	public static Float getRight(List<Stroke> strokeObjectList) {
		Float right = null;
		for(Stroke strokeObject:strokeObjectList){
			if(right == null){
				right = strokeObject.getRight();
			}
			else{
				right = Math.max(right, strokeObject.getRight());
			}
		}
		return right;
	}
	/**
	 * 下端をもとめる
	 */
	public static Float getBottom(List<Stroke> strokeObjectList) {
		Float bottom = null;
		for(Stroke strokeObject:strokeObjectList){
			if(bottom == null){
				bottom = strokeObject.getBottom();
			}
			else{
				bottom = Math.max(bottom, strokeObject.getBottom());
			}
		}
		return bottom;
	}

}
