/*
 * Replacement for the chart library, which no registry serves: a view that draws a line chart of
 * each series of its dataset as its renderer says.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;

public class GraphicalView extends View {

	private static final int DIVISIONS = 4;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat labelFormat = new DecimalFormat("0.#");

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Redraws the chart, e.g. after series were added. */
	public void repaint() {
		postInvalidate();
	}

	/**
	 * Unlike the chart library's view, this one overrides no touch handling, so the chart neither
	 * pans nor zooms under a finger, and it draws no chart title or zoom buttons, only axes,
	 * labels, axis titles, series lines, circle points and a legend line per series.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor())
			canvas.drawColor(renderer.getBackgroundColor());
		int[] margins = renderer.getMargins();
		float labels = renderer.getLabelsTextSize(), titles = renderer.getAxisTitleTextSize(), legend = renderer.getLegendTextSize();
		float left = margins[1] + titles + 3 * labels, top = margins[0];
		float right = getWidth() - margins[3] - labels, bottom = getHeight() - margins[2] - 2 * legend - titles - 2 * labels;

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			minX = minY = 0;
			maxX = maxY = 1;
		}
		if (!Double.isNaN(renderer.getYAxisMin()))
			minY = renderer.getYAxisMin();
		if (maxX <= minX)
			maxX = minX + 1;
		if (maxY <= minY)
			maxY = minY + 1;

		paint.setStrokeWidth(1);
		paint.setTextSize(labels);
		for (int i = 0; i <= DIVISIONS; i++) {
			float x = left + (right - left) * i / DIVISIONS, y = bottom - (bottom - top) * i / DIVISIONS;
			paint.setColor(Color.GRAY);
			if (renderer.isShowGrid() || i == 0) {
				canvas.drawLine(x, top, x, bottom, paint);
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(Color.LTGRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(labelFormat.format(minX + (maxX - minX) * i / DIVISIONS), x, bottom + 1.2f * labels, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(labelFormat.format(minY + (maxY - minY) * i / DIVISIONS), left - labels / 3, y + labels / 3, paint);
		}

		paint.setTextSize(titles);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getXTitle(), (left + right) / 2, bottom + 2 * labels + titles, paint);
		float yTitleX = margins[1] + titles, yTitleY = (top + bottom) / 2;
		canvas.save();
		canvas.rotate(-90, yTitleX, yTitleY);
		canvas.drawText(renderer.getYTitle(), yTitleX, yTitleY, paint);
		canvas.restore();

		paint.setTextSize(legend);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeWidth(2);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			paint.setColor(seriesRenderer.getColor());
			float previousX = 0, previousY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = left + (float) ((series.getX(i) - minX) / (maxX - minX)) * (right - left);
				float y = bottom - (float) ((series.getY(i) - minY) / (maxY - minY)) * (bottom - top);
				if (i > 0)
					canvas.drawLine(previousX, previousY, x, y, paint);
				if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
					paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(x, y, renderer.getPointSize(), paint);
					paint.setStyle(Paint.Style.FILL);
				}
				previousX = x;
				previousY = y;
			}
			canvas.drawText(series.getTitle(), left + s * (right - left) / 2, getHeight() - margins[2] - legend / 2, paint);
		}
	}
}
