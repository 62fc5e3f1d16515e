/*
 * Keeps the clock state for a two-player game, holding each player's remaining time in the hour,
 * minute and second fields of a Calendar. startOrContinue starts a java.util.Timer that calls
 * onTimer once a second while holding this object's lock. onTimer uses up the per-move extra
 * seconds before taking time off the current player's clock, then pauses on timeout and notifies
 * the listener. switchCurrentPlayer records each move's duration and refills the extra seconds.
 * The timer and listener are transient, so a deserialized instance starts paused and has no
 * listener.
 */
package com.caltavia.digitalchessclock.generic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class ChessTimer implements Serializable {
	private static final long serialVersionUID = -2180091178091798999L;

	private transient Timer timer;
	private transient ChessTimer.TimerListener listener;

	private Calendar player1CurrentTime;
	private Calendar player1InitialTime;
	private Calendar player2CurrentTime;
	private Calendar player2InitialTime;
	private ArrayList<Integer> player1MoveDurations;
	private ArrayList<Integer> player2MoveDurations;
    private Player currentPlayer;
    private int currentPlayerSpendedTime;
    public int extraTime;
    public boolean accumulateExtraTime;
    public int currentExtraTime;

    public ChessTimer(){
    	if (player1InitialTime==null){
    		// The default is 0 hours 20 minutes for each player.
    		player1InitialTime = getDefaultTimeSetting();
    		player2InitialTime = getDefaultTimeSetting();
	    	reset();
    	}
    }

    public void reset(){
    	resetTime();
    	player1MoveDurations = new ArrayList<Integer>();
    	player2MoveDurations = new ArrayList<Integer>();
    	currentPlayer = Player.UNSPECIFIED;
    	currentPlayerSpendedTime = 0;
    }

    public void resetTime(){
    	// Clones keep the ticking current times separate from the initial settings.
    	player1CurrentTime = (Calendar) player1InitialTime.clone();
    	player2CurrentTime = (Calendar) player2InitialTime.clone();
    	currentExtraTime = extraTime;
    }

    private Calendar getDefaultTimeSetting(){
    	return new GregorianCalendar(0, 0, 0, 0, 20);
    }

    public Calendar getPlayer1InitialTime() {
		return player1InitialTime;
	}

    public void setPlayer1InitialTime(Calendar player1InitialTime) {
		this.player1InitialTime = player1InitialTime;
	}

    public Calendar getPlayer2InitialTime() {
		return player2InitialTime;
	}

    public void setPlayer2InitialTime(Calendar player2InitialTime) {
		this.player2InitialTime = player2InitialTime;
	}

    public Calendar getPlayer1CurrentTime() {
		return player1CurrentTime;
	}

    public Calendar getPlayer2CurrentTime() {
		return player2CurrentTime;
	}

	/**
	 * Only the time-of-day fields are read, so 00:00:00 counts as expired.
	 */
	private boolean isTimeOut(Calendar time){
		return time.get(Calendar.SECOND) == 0 && time.get(Calendar.MINUTE) == 0 && time.get(Calendar.HOUR_OF_DAY) == 0;
	}

	public boolean isTimeOut(){
		return isTimeOut(player1CurrentTime) || isTimeOut(player2CurrentTime);
	}

	public boolean isPaused(){
		return timer == null;
	}
	
	/**
	 * Holds the same lock as the timer task, so a cancel never lands in the middle of a tick.
	 */
	public void pause(){
		synchronized (this) {
			if (timer != null){
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * Clears the whole game, including move histories and the current player.
	 */
	public void stop(){
		pause();
		reset();
	}

	public void startOrContinue(){
        if (timer == null){
        	timer = new Timer("game_timer");
            // The first tick comes after one second, then one every second. Each tick holds the
            // lock, so it never interleaves with switchCurrentPlayer or pause.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized(ChessTimer.this){
                    	onTimer();
                    }
                }

            }, 1000, 1000);
		}
	}

	public Player getCurrentPlayer(){
		return currentPlayer;
	}

	/**
	 * Resets the spent counter without recording a move or refilling the extra seconds.
	 */
	public void setCurrentPlayer(Player value){
		currentPlayer = value;
    	currentPlayerSpendedTime = 0;
	}

    /**
     * With extraTime 5, the first five ticks only count currentExtraTime down to 0, and the sixth
     * takes a second off the clock. When the player is UNSPECIFIED, neither clock moves.
     */
    private void onTimer(){
    	currentPlayerSpendedTime++;
    	if (currentExtraTime > 0)
    		currentExtraTime--;
    	else
	    	switch (currentPlayer) {
				case PLAYER1:
			    	player1CurrentTime.add(Calendar.SECOND, -1);
			    	break;
				case PLAYER2:
			    	player2CurrentTime.add(Calendar.SECOND, -1);
			    	break;
			}
    	if (isTimeOut())
			pause();
    	// This runs on the timer thread while still holding the lock.
    	if (listener != null)
    		listener.onTimer();
    }

    public void switchCurrentPlayer(){
    	synchronized(this) {
        	// Any player other than PLAYER1, UNSPECIFIED included, passes the turn to PLAYER1 and
        	// records the time into player 2's history.
        	if (currentPlayer.equals(Player.PLAYER1)){
        		currentPlayer = Player.PLAYER2;
        		player1MoveDurations.add(currentPlayerSpendedTime);
        		// With extraTime 10 and 4 ticks spent, 6 unused seconds go back onto the mover's
        		// clock.
        		if (accumulateExtraTime && currentExtraTime > 0)
        			player1CurrentTime.add(Calendar.SECOND, currentExtraTime);
        	}
        	else{
        		currentPlayer = Player.PLAYER1;
        		player2MoveDurations.add(currentPlayerSpendedTime);
	    		if (accumulateExtraTime && currentExtraTime > 0)
        			player2CurrentTime.add(Calendar.SECOND, currentExtraTime);
        	}
        	currentPlayerSpendedTime = 0;
			currentExtraTime = extraTime;
		}
    }

    /**
     * Counts completed moves plus the one in progress.
     */
    public int getPlayer1MovesCount(){
    	int result = player1MoveDurations.size();
    	if (currentPlayer.equals(Player.PLAYER1))
    		result++;
    	return result;
    }

    public int getPlayer2MovesCount(){
    	int result = player2MoveDurations.size();
    	if (currentPlayer.equals(Player.PLAYER2))
    		result++;
    	return result;
    }

    public boolean isGameStarted(){
    	return currentPlayerSpendedTime != 0 || player1MoveDurations.size() != 0 || player2MoveDurations.size() != 0;
    }

    /**
     * For example, 75 seconds gives 0:01:15.
     */
    public Calendar getCurrentPlayerSpendedTime(){
    	Calendar calendar = new GregorianCalendar(0, 0, 0, 0, 0, 0);
    	calendar.add(Calendar.SECOND, currentPlayerSpendedTime);
    	return calendar;
    }

    public long getCurrentPlayerSecondsRemain(){
    	// Anything other than PLAYER1 reads player 2's clock. A time of 1:02:03 returns 3723.
    	if (currentPlayer.equals(Player.PLAYER1))
	    	return (player1CurrentTime.get(Calendar.SECOND) + player1CurrentTime.get(Calendar.MINUTE)*60 + player1CurrentTime.get(Calendar.HOUR_OF_DAY)*60*60);
    	else
    		return player2CurrentTime.get(Calendar.SECOND) + player2CurrentTime.get(Calendar.MINUTE)*60 + player2CurrentTime.get(Calendar.HOUR_OF_DAY)*60*60;
    }
    
    public enum Player {
    	/**
    	 * Player unspecified (game isn't running)
    	 */
        UNSPECIFIED,
        /**
         * First player
         */
        PLAYER1,
        /**
         * Second player
         */
        PLAYER2
    }

	public interface TimerListener {
		void onTimer();
	}

	public void setListener(TimerListener listener){
		this.listener = listener;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Integer> getPlayer1MoveDurations() {
		return player1MoveDurations;
	}

	public ArrayList<Integer> getPlayer2MoveDurations() {
		return player2MoveDurations;
	}
}
