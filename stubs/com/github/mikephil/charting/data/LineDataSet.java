/*
 * Stand-in for the chart library's LineDataSet, which no registry here serves: the entries of one
 * line and its label. The drawing settings are ignored, as nothing is drawn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
	}

	public void setColor(int color) {
	}

	public void setValueTextSize(float size) {
	}

	public void setCircleColor(int color) {
	}

	public void setLineWidth(float width) {
	}

	public void setCircleSize(float size) {
	}

	public void setFillAlpha(int alpha) {
	}

	public void setFillColor(int color) {
	}
}
