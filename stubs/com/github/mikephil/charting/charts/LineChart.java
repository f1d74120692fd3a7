/*
 * Stand-in for the chart library's LineChart, which no registry here serves. It keeps the data
 * HeartrateActivity hands it, ignores the drawing settings and draws nothing of its own.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
	private LineData data;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public void setDescription(String description) {
	}

	public void setNoDataText(String noDataText) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	/** Redraws at once; the stand-in has no animation. */
	public void animateX(int durationMillis) {
		invalidate();
	}
}
