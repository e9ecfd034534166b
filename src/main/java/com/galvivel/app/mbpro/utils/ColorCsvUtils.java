/*
 * Converts between integer color lists and comma-separated text. toString adds no trailing comma,
 * so [1,2] becomes "1,2".
 */
package com.galvivel.app.mbpro.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorCsvUtils {
	public static List<Integer> toList(String csv){
		if (csv!=null){
			final String[] colorList = csv.split(",");
			if (colorList!=null){
				List<Integer> list = new ArrayList<Integer>();
				for (String it : colorList){
					// Integer.parseInt throws NumberFormatException on any piece that is not a
					// plain integer, such as " 2" in "1, 2".
					list.add(Integer.parseInt(it));
				}
				return list;
			}
		}
		return null;
	}
	public static String toString(List<Integer> colorList){
		final int l = colorList.size();
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<l;++i){
			final Integer it = colorList.get(i);
			sb.append(it);
			if (i<l-1) sb.append(",");
		}
		return sb.toString();
	}
}
