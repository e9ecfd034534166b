/*
 * Resolves finder types from strings; getFinderType returns PRIMARY for null and every string, and
 * isPrimaryOrArchive is true only for PRIMARY.
 */
package com.galvivel.app.mbstdfree;

class FinderTypeResolver {

	static boolean isPrimaryOrArchive(final FinderType finderType) {
		return finderType == FinderType.PRIMARY;
	}

	static FinderType getFinderType(final String finderTypeAsString) {
		return finderTypeAsString == null ? FinderType.PRIMARY : finderTypeAsString
				.equals(FinderType.PRIMARY.toString()) ? FinderType.PRIMARY : FinderType.PRIMARY;
	}
}
