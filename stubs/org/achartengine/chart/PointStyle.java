/*
 * Replacement for the chart library, which no registry serves: how a series marks its points.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
