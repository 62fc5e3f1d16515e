/*
 * Replacement for the wheel widget library, which no registry serves: the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);
}
