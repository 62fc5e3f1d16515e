/*
 * Draws a line chart of each player's time per move from a ChessTimer passed in the launching
 * Intent under STATE. onCreate reads that state, initUI configures the shared renderer, inflates
 * the layout and attaches a chart view built from the dataset and renderer, and populateChart then
 * fills one series per player and repaints. initUI must run before populateChart, which repaints
 * chartView.
 */
package com.caltavia.digitalchessclock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.caltavia.digitalchessclock.generic.ChessTimer;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StatisticsActivity extends Activity {
	
	public static final String STATE = "STATE";
	
	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	private GraphicalView chartView;
	private FrameLayout flChart;
	private ChessTimer state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Intent must carry a ChessTimer under STATE; populateChart reads its move lists
		// without a null check.
		state = (ChessTimer) this.getIntent().getSerializableExtra(STATE);
		initUI();
		populateChart();
	}

	private void initUI() {
		prepareRenderer();
		setContentView(R.layout.activity_statistics);
		chartView = ChartFactory.getLineChartView(this, dataset, renderer);
		flChart = findViewById(R.id.flChart);
		flChart.addView(chartView);
	}

	private void prepareRenderer() {
		renderer.setApplyBackgroundColor(true);
		// Alpha 0 makes the chart background fully transparent, so the layout's own background
		// shows through.
		renderer.setBackgroundColor(Color.argb(0, 50, 50, 50));
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		renderer.setPointSize(5);
		renderer.setShowGrid(true);
		renderer.setYAxisMin(0);
		renderer.setXTitle(getString(R.string.move));
		renderer.setYTitle(getString(R.string.spended_time));
		renderer.setSelectableBuffer(100);
	}

	private void populateChart() {
		XYSeries player1Series = new XYSeries(getString(R.string.player_1));
		dataset.addSeries(player1Series);
		XYSeriesRenderer player1SeriesRenderer = new XYSeriesRenderer();
		// Series renderers pair with dataset series by the order they are added, so player 1 is
		// added first on both sides.
		renderer.addSeriesRenderer(player1SeriesRenderer);
		player1SeriesRenderer.setPointStyle(PointStyle.CIRCLE);
		player1SeriesRenderer.setFillPoints(true);
		// X is the zero-based move index and Y the recorded duration, so durations [3000, 4500]
		// plot as (0, 3000) and (1, 4500).
		for (int i = 0; i < state.getPlayer1MoveDurations().size(); i++) {
			player1Series.add(i, state.getPlayer1MoveDurations().get(i));
		}

		XYSeries player2Series = new XYSeries(getString(R.string.player_2));
		dataset.addSeries(player2Series);
		XYSeriesRenderer player2SeriesRenderer = new XYSeriesRenderer();
		renderer.addSeriesRenderer(player2SeriesRenderer);
		player2SeriesRenderer.setPointStyle(PointStyle.CIRCLE);
		player2SeriesRenderer.setFillPoints(true);
		// Player 1 keeps the default series colour; yellow tells player 2 apart.
		player2SeriesRenderer.setColor(Color.YELLOW);
		for (int i = 0; i < state.getPlayer2MoveDurations().size(); i++) {
			player2Series.add(i, state.getPlayer2MoveDurations().get(i));
		}
		chartView.repaint();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the closing screen slides down.
		overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}
}
