/*
 * Stand-in for the chart library's LineData, which no registry here serves: the x labels and the
 * data sets of one chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
	private final List<String> xVals;
	private final List<LineDataSet> dataSets;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}
}
