/*
 * Stand-in for the chart library's LineDataSet, which no registry here serves: the entries of one
 * line, its label and how it is to be drawn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;
	private float dashLength;
	private float dashSpace;
	private float dashPhase;
	private int color;
	private float valueTextSize;
	private int circleColor;
	private float lineWidth;
	private float circleSize;
	private int fillAlpha;
	private int fillColor;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dashLength = lineLength;
		dashSpace = spaceLength;
		dashPhase = phase;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}
}
