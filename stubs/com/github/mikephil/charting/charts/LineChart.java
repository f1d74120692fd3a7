/*
 * Stand-in for the chart library's LineChart, which no registry here serves. It keeps what
 * HeartrateActivity hands it and draws nothing of its own.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
	private LineData data;
	private String description;
	private String noDataText;
	private boolean drawGridBackground;
	private boolean highlightEnabled;
	private boolean highlightIndicatorEnabled;
	private boolean touchEnabled;
	private boolean pinchZoom;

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
		this.description = description;
	}

	public void setNoDataText(String noDataText) {
		this.noDataText = noDataText;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
		highlightIndicatorEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	/** Redraws at once; the stand-in has no animation. */
	public void animateX(int durationMillis) {
		invalidate();
	}
}
