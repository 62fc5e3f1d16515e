/*
 * Builds the time-settings dialog that edits a shared ChessTimer's starting time for each player,
 * its per-move extra seconds and whether unused extra seconds carry over. buildTimePrefDialog
 * inflates the layout through buildView, which wires each wheel and checkbox to the timer's
 * current values and keeps references in fields. Pressing OK runs applyChanges, which reads those
 * same widgets back into the timer and then notifies the listener. Cancel only dismisses, so the
 * timer is left untouched.
 */
package com.caltavia.digitalchessclock.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.caltavia.digitalchessclock.R;
import com.caltavia.digitalchessclock.generic.ChessTimer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class TimePrefDialogBuilder {
	
	public interface OnTimeSettingListener {
		void onTimeSettingSet();
	}
	
	/**
	 * Widget fields below are assigned only in buildView, so applyChanges depends on the dialog
	 * having been built first.
	 */
	private Context context;
	private OnTimeSettingListener listener;
	private ChessTimer state;
	
	// widgets
	private WheelView wvPlayer1Hours;
	private WheelView wvPlayer1Minutes;
	private WheelView wvPlayer1Seconds;
	private WheelView wvPlayer2Hours;
	private WheelView wvPlayer2Minutes;
	private WheelView wvPlayer2Seconds;
	private LinearLayout llUser2TimePref;
	private CheckBox cbSameAsForPlayer1;
	private WheelView wvExtraSeconds;
	private CheckBox cbAccumulateExtraTime;

	/**
	 * The timer is edited in place, so the caller's instance sees the changes once OK is pressed.
	 */
	public TimePrefDialogBuilder(Context context, OnTimeSettingListener listener, ChessTimer state){
		this.context = context;
		this.state = state;
		this.listener = listener;
	}
	
	public Dialog buildTimePrefDialog(){
		// setView(buildView()) runs while the dialog is created, so the widget fields are filled
		// before either button can fire.
		return new AlertDialog.Builder(context)				
			.setTitle(R.string.time_settings)
			.setCancelable(true)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					applyChanges();
				}
			})
			.setView(buildView())
			.create();		
	}
	
	/**
	 * Only the initial times are replaced here; the current times stay as they were until the
	 * timer's reset() or resetTime() copies the new values into them.
	 */
	private void applyChanges(){
		Calendar player1InitialTime = new GregorianCalendar(0, 0, 0,
				wvPlayer1Hours.getCurrentItem(), wvPlayer1Minutes.getCurrentItem(), wvPlayer1Seconds.getCurrentItem());
		
		state.setPlayer1InitialTime(player1InitialTime);
		
		if (cbSameAsForPlayer1.isChecked())
			state.setPlayer2InitialTime((Calendar)player1InitialTime.clone());
		else
			state.setPlayer2InitialTime(new GregorianCalendar(0, 0, 0,
					wvPlayer2Hours.getCurrentItem(), wvPlayer2Minutes.getCurrentItem(), wvPlayer2Seconds.getCurrentItem()));
		
		// The wheel index is turned back into seconds, for example index 3 gives 15.
		state.extraTime = wvExtraSeconds.getCurrentItem() * 5;
		state.accumulateExtraTime = cbAccumulateExtraTime.isChecked(); 
		
		// Called last, so the listener sees the fully updated timer.
		listener.onTimeSettingSet();
	}
	
	private View buildView(){
		View view =  LayoutInflater.from(context).inflate(R.layout.time_settings, null);

		// wheel 1 hours
		wvPlayer1Hours = view.findViewById(R.id.wvUser1Hours);
		// Hours start at 0, so the wheel index equals HOUR_OF_DAY directly.
		wvPlayer1Hours.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		wvPlayer1Hours.setCurrentItem(state.getPlayer1InitialTime().get(Calendar.HOUR_OF_DAY));
		
		// wheel 1 minutes
		wvPlayer1Minutes = view.findViewById(R.id.wvUser1Minutes);
		// Minutes and seconds are shown zero-padded to two digits. As with hours, the index is the
		// value itself.
		wvPlayer1Minutes.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		wvPlayer1Minutes.setCurrentItem(state.getPlayer1InitialTime().get(Calendar.MINUTE));
		
		// wheel 1 seconds
		wvPlayer1Seconds = view.findViewById(R.id.wvUser1Seconds);
		wvPlayer1Seconds.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		wvPlayer1Seconds.setCurrentItem(state.getPlayer1InitialTime().get(Calendar.SECOND));

		// wheel 2 hours
		wvPlayer2Hours = view.findViewById(R.id.wvUser2Hours);
		wvPlayer2Hours.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		wvPlayer2Hours.setCurrentItem(state.getPlayer2InitialTime().get(Calendar.HOUR_OF_DAY));
		
		// wheel 2 minutes
		wvPlayer2Minutes = view.findViewById(R.id.wvUser2Minutes);
		wvPlayer2Minutes.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		wvPlayer2Minutes.setCurrentItem(state.getPlayer2InitialTime().get(Calendar.MINUTE));
		
		// wheel 2 seconds
		wvPlayer2Seconds = view.findViewById(R.id.wvUser2Seconds);
		wvPlayer2Seconds.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		wvPlayer2Seconds.setCurrentItem(state.getPlayer2InitialTime().get(Calendar.SECOND));

		// block 2 time preferences
		llUser2TimePref = view.findViewById(R.id.llUser2TimePref);
		
		// cb same as for player 1
		cbSameAsForPlayer1 = view.findViewById(R.id.cbSameAsForPlayer1);
		// The listener is registered before the initial setChecked below, so a change of state
		// there already shows or hides player 2's block.
		cbSameAsForPlayer1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				llUser2TimePref.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// The box starts ticked only when both initial times are equal Calendars.
		cbSameAsForPlayer1.setChecked(state.getPlayer1InitialTime().equals(state.getPlayer2InitialTime()));
		
		// extra seconds
		wvExtraSeconds = view.findViewById(R.id.wvExtraSeconds);
		// There are 13 entries in steps of 5. The wheel index times 5 gives the seconds, and
		// applyChanges relies on that mapping.
		wvExtraSeconds.setViewAdapter(new ArrayWheelAdapter<Integer>(context, new Integer[] 
				{ 0,  5,  10,  15,  20,  25,  30,  35,  40,  45,  50,  55,  60 }));
		// For example, 20 extra seconds selects index 4.
		wvExtraSeconds.setCurrentItem(state.extraTime / 5);

		// accumulate extra time
		cbAccumulateExtraTime = view.findViewById(R.id.cbAccumulateExtraTime);
		cbAccumulateExtraTime.setChecked(state.accumulateExtraTime);
		
		return view;
	}
}
