/*
 * Counts completed steps against a fixed total and reports a percentage capped at 100; for
 * example, 3 of 4 gives 75.
 */
package com.galvivel.app.mbpro.pdf;

class ProgressCounter {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private final int mTotalCount;

	ProgressCounter(final int totalCount) {
		mTotalCount = totalCount;
	}

	void countUp() {
		count++;
	}

	float getPercent() {
		float p = ((float) count / mTotalCount) * 100f;
		if (p > 100f) {
			p = 100f;
		}
		return p;
	}

}
