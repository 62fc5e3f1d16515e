/*
 * Replacement for the wheel widget library, which no registry serves. It shows the current item
 * between its neighbours; a touch on the upper half steps to the previous item, on the lower half
 * to the next, as turning the wheel would.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends TextView {

	private WheelViewAdapter adapter;
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setLines(3);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Keeps the index within the adapter's items. */
	public void setCurrentItem(int index) {
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		setText(itemText(currentItem - 1) + "\n[ " + itemText(currentItem) + " ]\n" + itemText(currentItem + 1));
	}

	private CharSequence itemText(int index) {
		return index >= 0 && index < adapter.getItemsCount() ? adapter.getItemText(index) : "";
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
		}
		return true;
	}
}
