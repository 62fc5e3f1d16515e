/*
 * Runs a two-player chess clock screen on top of a ChessTimer model and also handles the in-app
 * billing for ads and tips. onCreate builds the UI, restores the ChessTimer from a file or creates
 * a new one, and registers itself as the timer's listener, so each tick arrives in onTimer and
 * redraws the screen on the UI thread. Taps on a player's half start the clock, switch turns or
 * resume after a pause. The state is saved to the same file whenever the clock is paused for
 * leaving, for the time dialog or for statistics. Binding to the billing service shows the ad when
 * no purchase is owned, and the support dialog sells and then consumes three fixed items.
 */
package com.caltavia.digitalchessclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.caltavia.digitalchessclock.dialog.TimePrefDialogBuilder;
import com.caltavia.digitalchessclock.generic.ChessTimer;
import com.caltavia.digitalchessclock.generic.ChessTimer.Player;
import com.caltavia.digitalchessclock.generic.Settings;
import com.caltavia.digitalchessclock.utils.FileUtility;
import com.caltavia.digitalchessclock.utils.SoundMgr;
import com.caltavia.digitalchessclock.utils.StringUtils;
import com.caltavia.digitalchessclock.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerActivity extends Activity
        implements ChessTimer.TimerListener, TimePrefDialogBuilder.OnTimeSettingListener {

    /**
     * Name of the private file that initLogic reads and that pauseIfNeed and onTimeSettingSet
     * write, so all three must use the same name or a saved game is not found.
     */
    private static final String TIMER_STATE_FILE_NAME = "timer_state.dat";
    /**
     * Seconds left at or below which each tick plays the timer sound and the blur animation.
     */
    private static final int WARNED_TIME = 30;
    /**
     * Below this many seconds the timer sound's rate is lowered step by step, as computed in
     * onTimer.
     */
    private static final int CRITICAL_TIME = 10;

    /**
     * Billing binder: set in onServiceConnected, cleared in onServiceDisconnected, and read by the
     * worker threads and dialogs below.
     */
    IInAppBillingService mService;

    /**
     * Request code for the purchase flow, matched again in onActivityResult.
     */
    private static final int PURCHASE_INTENT_RESULT = 1001;

    /**
     * Keys under which initResources loads each sound into soundMgr and under which play() picks
     * it later.
     */
    private static enum Sound {
        TIMER, BUTTON, USER_SWITCH, TIMEOUT, TICK
    }

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Purchases are queried on a new thread, because getPurchases is a remote call and
            // must not block the UI thread.
            mService = IInAppBillingService.Stub.asInterface(service);
            new Thread() {
                @Override
                public void run() {
                    synchronized (TimerActivity.this) {
                        if (mService != null) {
                            try {
                                Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                // A missing or empty list of owned items means nothing was bought,
                                // which is the only case where the ad is shown and loaded.
                                if (purchaseDataList == null || purchaseDataList.isEmpty()) {
                                    // Changes to views must happen on the UI thread, so the ad
                                    // work is posted back there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Then not payed
                                            findViewById(R.id.llAd).setVisibility(View.VISIBLE);
                                            adView.loadAd(new AdRequest.Builder().build());
                                        }
                                    });
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    };

    // Controls
    private TextView tvPlayer1Time;
    private TextView tvPlayer2Time;
    /**
     * Overlay views that playBlurAnimation fills with the current player's time during the blur
     * effect and hides again when it ends.
     */
    private TextView tvPlayer1TimeMatrix;
    private TextView tvPlayer2TimeMatrix;
    private TextView tvPlayer1Name;
    private TextView tvPlayer2Name;
    private TextView tvPlayer1Move;
    private TextView tvPlayer2Move;
    /**
     * Shown only for the player whose turn it is, and only while currentExtraTime is above zero.
     */
    private TextView tvPlayer1ExtraTimeCounter;
    private TextView tvPlayer2ExtraTimeCounter;
    private ImageButton ibPlayPause;
    private ImageButton ibStop;
    private ImageButton ibTime;
    private ImageButton ibSound;
    private AdView adView;

    // Resources
    private Typeface digitalTypeface;
    /**
     * waveAnimation marks the name of the player whose clock is running; radialBlurAnimation is a
     * single instance shared by both overlay views.
     */
    private Animation waveAnimation;
    private Animation radialBlurAnimation;
    private SoundMgr soundMgr;

    // logic
    private ChessTimer state;
    private Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings are read first because initResources and initUI both need the sound flag.
        settings = Settings.getInstance(this);

        setContentView(R.layout.activity_timer);

        // Order matters: views must be found before fonts and text are set, and state must exist
        // before initUI and updateUI read it.
        findControls();
        initResources();
        initFonts();
        initLogic();
        initUI();
        updateUI();
        bindToBillingService();
        // Keeps the display on while this screen is shown, so a running clock stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void bindToBillingService() {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to the Play Store package makes it explicit, which bindService needs
        // for service intents on newer Android versions.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Saves the state and stops the clock before the screen goes away, so time does not run
        // while it is hidden.
        pauseIfNeed();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundMgr.release();
        // Unbinds only while a binder is held; mService is null before the connection completes or
        // after a disconnect.
        if (mService != null) {
            unbindService(mServiceConn);
        }
        super.onDestroy();
    }

    private void findControls() {
        tvPlayer1Time = findViewById(R.id.tvPlayer1Time);
        tvPlayer2Time = findViewById(R.id.tvPlayer2Time);
        tvPlayer1TimeMatrix = findViewById(R.id.tvPlayer1TimeMatrix);
        tvPlayer2TimeMatrix = findViewById(R.id.tvPlayer2TimeMatrix);
        tvPlayer1Name = findViewById(R.id.tvPlayer1Name);
        tvPlayer2Name = findViewById(R.id.tvPlayer2Name);
        tvPlayer1Move = findViewById(R.id.tvPlayer1MoveCounter);
        tvPlayer2Move = findViewById(R.id.tvPlayer2MoveCounter);
        tvPlayer1ExtraTimeCounter = findViewById(R.id.tvPlayer1ExtraTimeCounter);
        tvPlayer2ExtraTimeCounter = findViewById(R.id.tvPlayer2ExtraTimeCounter);
        ibPlayPause = findViewById(R.id.ibPlayPause);
        ibStop = findViewById(R.id.ibStop);
        ibTime = findViewById(R.id.ibTime);
        ibSound = findViewById(R.id.ibSound);
        adView = findViewById(R.id.adView);
    }

    private void initResources() {
        digitalTypeface = Typeface.createFromAsset(getAssets(), "digital-7__mono_.ttf");

        waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave);
        radialBlurAnimation = AnimationUtils.loadAnimation(this, R.anim.radial_blur);

        soundMgr = new SoundMgr(this, 2, AudioManager.STREAM_MUSIC, true);
        // The stored sound flag is applied to the manager before any sound is played.
        soundMgr.setEnabled(settings.isSoundEnabled());
        soundMgr.load(R.raw.button33, Sound.BUTTON);
        soundMgr.load(R.raw.button35, Sound.TIMER);
        soundMgr.load(R.raw.button42, Sound.USER_SWITCH);
        soundMgr.load(R.raw.death, Sound.TIMEOUT);
        soundMgr.load(R.raw.tick, Sound.TICK);
    }

    private void initFonts() {
        tvPlayer1Time.setTypeface(digitalTypeface);
        tvPlayer2Time.setTypeface(digitalTypeface);
        tvPlayer1TimeMatrix.setTypeface(digitalTypeface);
        tvPlayer2TimeMatrix.setTypeface(digitalTypeface);
        tvPlayer1Name.setTypeface(digitalTypeface);
        tvPlayer2Name.setTypeface(digitalTypeface);
        tvPlayer1Move.setTypeface(digitalTypeface);
        tvPlayer2Move.setTypeface(digitalTypeface);
    }

    private void initLogic() {
        // When nothing is loaded from the file, the next lines fall back to a new ChessTimer.
        state = (ChessTimer) FileUtility.loadObject(this, TIMER_STATE_FILE_NAME);
        if (state == null) {
            state = new ChessTimer();
        }
        // Set after loading or creating, so that ticks from the timer reach onTimer in this
        // activity.
        state.setListener(this);
    }

    /**
     * Redraws everything from the state and is used on create and after each stop. A started game
     * shows current times, move counts and the active player's wave and extra time. A game not yet
     * started shows initial times and the start prompt. The play icon is set in every case.
     */
    private void initUI() {
        ibSound.setImageResource(settings.isSoundEnabled() ? R.drawable.sound_icon: R.drawable.nosound_icon);
        if (state.isGameStarted()) {
            tvPlayer1Time.setText(StringUtils.timeToString(state.getPlayer1CurrentTime()));
            tvPlayer2Time.setText(StringUtils.timeToString(state.getPlayer2CurrentTime()));
            tvPlayer1Move.setText(String.format(getString(R.string.move_x), state.getPlayer1MovesCount()));
            tvPlayer2Move.setText(String.format(getString(R.string.move_x), state.getPlayer2MovesCount()));

            if (state.getCurrentPlayer().equals(ChessTimer.Player.PLAYER1)) {
                tvPlayer1Name.startAnimation(waveAnimation);

                tvPlayer1ExtraTimeCounter.setVisibility(state.currentExtraTime > 0 ? View.VISIBLE : View.GONE);
                tvPlayer1ExtraTimeCounter.setText(getString(R.string.extra_time_s, state.currentExtraTime));
                tvPlayer2ExtraTimeCounter.setVisibility(View.GONE);
            } else {
                tvPlayer2Name.startAnimation(waveAnimation);

                tvPlayer2ExtraTimeCounter.setVisibility(state.currentExtraTime > 0 ? View.VISIBLE : View.GONE);
                tvPlayer2ExtraTimeCounter.setText(getString(R.string.extra_time_s, state.currentExtraTime));
                tvPlayer1ExtraTimeCounter.setVisibility(View.GONE);
            }
        } else {
            tvPlayer1Time.setText(StringUtils.timeToString(state.getPlayer1InitialTime()));
            tvPlayer2Time.setText(StringUtils.timeToString(state.getPlayer2InitialTime()));
            tvPlayer1Move.setText(R.string.press_to_start);
            tvPlayer2Move.setText(R.string.press_to_start);
            tvPlayer1ExtraTimeCounter.setVisibility(View.GONE);
            tvPlayer2ExtraTimeCounter.setVisibility(View.GONE);
        }

        ibPlayPause.setImageResource(R.drawable.play_icon);
    }

    /**
     * Called on every tick and after taps. Both times are always refreshed, but only the active
     * player's move line gets the spent time appended; the other line keeps its last text.
     */
    private void updateUI() {
        tvPlayer1Time.setText(StringUtils.timeToString(state.getPlayer1CurrentTime()));
        tvPlayer2Time.setText(StringUtils.timeToString(state.getPlayer2CurrentTime()));

        if (state.isGameStarted()) {
            // Only the current player's extra-time counter can be visible; the other one is always
            // hidden.
            if (state.getCurrentPlayer().equals(ChessTimer.Player.PLAYER1)) {
                tvPlayer1Move.setText(
                        String.format(getString(R.string.move_x), state.getPlayer1MovesCount())
                                + " "
                                + String.format(getString(R.string.spendtime_x),
                                        StringUtils.timeToString(state.getCurrentPlayerSpendedTime())));
                tvPlayer1ExtraTimeCounter.setVisibility(state.currentExtraTime > 0 ? View.VISIBLE : View.GONE);
                tvPlayer1ExtraTimeCounter.setText(getString(R.string.extra_time_s, state.currentExtraTime));
                tvPlayer2ExtraTimeCounter.setVisibility(View.GONE);
            } else {
                tvPlayer2Move.setText(
                        String.format(getString(R.string.move_x), state.getPlayer2MovesCount())
                                + " "
                                + String.format(getString(R.string.spendtime_x),
                                        StringUtils.timeToString(state.getCurrentPlayerSpendedTime())));
                tvPlayer2ExtraTimeCounter.setVisibility(state.currentExtraTime > 0 ? View.VISIBLE : View.GONE);
                tvPlayer2ExtraTimeCounter.setText(getString(R.string.extra_time_s, state.currentExtraTime));
                tvPlayer1ExtraTimeCounter.setVisibility(View.GONE);
            }
        } else {
            tvPlayer1Move.setText(R.string.press_to_start);
            tvPlayer2Move.setText(R.string.press_to_start);
        }
    }

    /**
     * Handles a tap on either player's half. Paused game: after a timeout the clock is reset and
     * the tapped side moves first, and then it resumes. Running game: only a tap on the current
     * player's own half switches turns; for example, while PLAYER1 runs, tapping rlPlayer1 gives
     * the turn to PLAYER2. Game not started: the tapped side becomes current and starts.
     */
    public void onPlayerClick(View view) {
        if (state.isGameStarted()) {
            if (state.isPaused()) {
                if (state.isTimeOut()) {
                    state.reset();
                    state.setCurrentPlayer(view.getId() == R.id.rlPlayer1 ? Player.PLAYER1 : Player.PLAYER2);
                }
                state.startOrContinue();
                soundMgr.play(Sound.USER_SWITCH, -1.0f, 1, 0, 1);
            } else {
                if (view.getId() == R.id.rlPlayer1 && state.getCurrentPlayer() == Player.PLAYER1 ||
                    view.getId() == R.id.rlPlayer2 && state.getCurrentPlayer() == Player.PLAYER2) {
                    state.switchCurrentPlayer();
                    soundMgr.play(Sound.USER_SWITCH, -1.0f, 1, 0, 1);
                } else {
                    // A tap on the waiting player's half is ignored, with no sound and no UI
                    // change.
                    return;
                }
            }
        } else {
            state.setCurrentPlayer(view.getId() == R.id.rlPlayer1 ? Player.PLAYER1 : Player.PLAYER2);
            state.startOrContinue();

            soundMgr.play(Sound.USER_SWITCH, -1.0f, 1, 0, 1);
        }

        // Moves the wave animation to whoever is now current and clears it from the other name.
        if (state.getCurrentPlayer().equals(ChessTimer.Player.PLAYER1)) {
            tvPlayer2Name.setAnimation(null);
            tvPlayer1Name.startAnimation(waveAnimation);
        } else {
            tvPlayer1Name.setAnimation(null);
            tvPlayer2Name.startAnimation(waveAnimation);
        }

        ibPlayPause.setImageResource(state.isPaused() ? R.drawable.play_icon : R.drawable.pause_icon);
        updateUI();
    }

    /**
     * Pauses and saves first, so the clock does not run while the dialog is open; the dialog
     * reports back through onTimeSettingSet.
     */
    public void onSetTimeClick(View button) {
        pauseIfNeed();

        soundMgr.play(Sound.BUTTON, -1.0f, 1, 0, 1);
        new TimePrefDialogBuilder(this, this, state).buildTimePrefDialog().show();
    }

    /**
     * Saves the state on every call, even when it is already paused, before pausing it; the toast
     * and icon change only when it was actually running.
     */
    private void pauseIfNeed() {
        FileUtility.saveObject(state, this, TIMER_STATE_FILE_NAME);

        if (!state.isPaused()) {
            state.pause();
            ibPlayPause.setImageResource(R.drawable.play_icon);
            Toast.makeText(this, R.string.paused, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like onPlayerClick but always gives PLAYER1 the turn when starting or after a timeout;
     * it changes only the icon and leaves the text to the next tick.
     */
    public void onPlayPauseClick(View button) {
        soundMgr.play(Sound.BUTTON, -1.0f, 1, 0, 1);

        if (state.isGameStarted()) {
            if (state.isPaused()) {
                if (state.isTimeOut()) {
                    state.reset();
                    state.setCurrentPlayer(Player.PLAYER1);
                }
                state.startOrContinue();
            } else {
               state.pause();
            }
        } else {
            state.setCurrentPlayer(Player.PLAYER1);
            state.startOrContinue();
        }
        ibPlayPause.setImageResource(state.isPaused() ? R.drawable.play_icon : R.drawable.pause_icon);
    }

    /**
     * Stops the game and redraws the initial display with initUI.
     */
    public void onResetButtonClick(View button) {
        state.stop();
        initUI();
    }

    /**
     * Flips the stored flag, then updates the icon and the sound manager from the new value.
     */
    public void onSoundEnableClick(View button) {
        settings.setSoundEnabled(!settings.isSoundEnabled());
        ibSound.setImageResource(settings.isSoundEnabled() ? R.drawable.sound_icon : R.drawable.nosound_icon);
        soundMgr.setEnabled(settings.isSoundEnabled());
        soundMgr.play(Sound.BUTTON, -1.0f, 1, 0, 1);
    }

    public void onSupportUsClick(View button) {
        // Runs on a new thread because getSkuDetails is a remote call.
        new Thread() {
            @Override
            public void run() {
                ArrayList<String> skuList = new ArrayList<String> ();
                skuList.add("beer1");
                skuList.add("beer10");
                skuList.add("beer100");
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                Bundle skuDetails;
                try {
                    skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                    final int response = skuDetails.getInt("RESPONSE_CODE");
                    // Any response code other than zero is sent to the catch below, which shows
                    // the error toast.
                    if (response != 0) {
                        throw new Exception("Non BILLING_RESPONSE_RESULT_OK result");
                    }

                    ArrayList<String> responseList
                            = skuDetails.getStringArrayList("DETAILS_LIST");

                    // Three slots, one per item, so the dialog order is beer1, beer10, beer100
                    // whatever order the response lists them in; an item missing from the response
                    // leaves its slot as an empty map.
                    final ArrayList<HashMap<String, String>> choices = new ArrayList<HashMap<String, String>>();
                    choices.add(new HashMap<String, String>());
                    choices.add(new HashMap<String, String>());
                    choices.add(new HashMap<String, String>());

                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        String description = object.getString("description");
                        HashMap<String,String> map;
                        if("beer1".equals(sku)) {
                            map = choices.get(0);
                        } else if ("beer10".equals(sku)) {
                            map = choices.get(1);
                        } else if("beer100".equals(sku)) {
                            map = choices.get(2);
                        }  else {
                            // Items not among the three are skipped.
                            continue;
                        }
                        map.put("Description", description);
                        map.put("Price", price);
                        map.put("sku", sku);
                    }

                    // The dialog must be built on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSupportUsDialog(choices);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(TimerActivity.this, R.string.error);
                }
            }
        }.start();
    }

    /**
     * Shows one row per slot in choices, with the "Description" key in the first text line and
     * "Price" in the second. The tapped index matches the position in choices, which gives the
     * item to buy. A zero response yields a PendingIntent that is launched with
     * PURCHASE_INTENT_RESULT, so the result comes back in onActivityResult.
     */
    private void showSupportUsDialog(final ArrayList<HashMap<String, String>> choices) {
        SimpleAdapter adapter = new SimpleAdapter(this, choices,
                android.R.layout.simple_list_item_2,
                new String[] {"Description", "Price" },
                new int[] {android.R.id.text1, android.R.id.text2 });

        new AlertDialog.Builder(this)
                .setTitle(R.string.you_can_thank)
                .setCancelable(true)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String sku = choices.get(which).get("sku");
                        try {
                            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku, "inapp", "YOUR_DEVELOPER_PAYLOAD");
                            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
                            if (responseCode != 0) {
                                throw new Exception("Non BILLING_RESPONSE_RESULT_OK result");
                            }
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            startIntentSenderForResult(pendingIntent.getIntentSender(),
                                    PURCHASE_INTENT_RESULT, new Intent(), 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.show(TimerActivity.this, R.string.error);
                        }
                    }

                })
                .show();
    }

    /**
     * After a successful purchase, reads the purchase token from the returned JSON, thanks the
     * user, and consumes the purchase on a background thread so the same item can be bought again.
     * JSON that cannot be parsed shows the error toast, and other request codes go to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PURCHASE_INTENT_RESULT : {
                if (resultCode == RESULT_OK) {
                    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                        final String token = jo.getString("purchaseToken");
                        ToastHelper.show(this, R.string.done_thank);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("Consumption responce", String.valueOf(mService.consumePurchase(3, getPackageName(), token)));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.show(this, R.string.error);
                    }
                }
                break;
            } default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Pauses and saves before passing the current state to StatisticsActivity with a slide-up
     * transition.
     */
    public void onStatisticsClick(View button) {
        pauseIfNeed();

        soundMgr.play(Sound.BUTTON, -1.0f, 1, 0, 1);
        Intent intent = new Intent(this, StatisticsActivity.class);
        intent.putExtra(StatisticsActivity.STATE, state);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @Override
    public void onTimer() {
        // All work is posted to the UI thread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUI();

                // On timeout the timeout sound plays, both name animations stop and the icon
                // returns to play, so the next tap resets the game.
                if (state.isTimeOut()) {
                    soundMgr.play(Sound.TIMEOUT, -1.0f, 1, 0, 1);
                    tvPlayer1Name.setAnimation(null);
                    tvPlayer2Name.setAnimation(null);
                    ibPlayPause.setImageResource(R.drawable.play_icon);
                } else {
                    long secondsRemain = state.getCurrentPlayerSecondsRemain();

                    // While extra time remains, only a tick sound plays; the warning sound and
                    // blur start once the extra time is used up and 30 or fewer seconds are left.
                    if (state.currentExtraTime > 0) {
                        soundMgr.play(Sound.TICK, -1.0f, 0, 0, 1);
                    } else if (secondsRemain <= WARNED_TIME) {
                        float soundRate = 1;
                        if (secondsRemain < CRITICAL_TIME) {
                            // The rate falls linearly from 1 to 0.5: with 4 seconds left it is 0.5
                            // + (4 × 0.5) / 10 = 0.7, with 9 it is 0.95, and with 0 it is 0.5.
                            soundRate = 0.5f + (secondsRemain * 0.5f) / CRITICAL_TIME;
                        }
                        soundMgr.play(Sound.TIMER, -1.0f, 0, 0, soundRate);
                        playBlurAnimation();
                    }
                }
            }
        });
    }

    /**
     * Shows the current player's overlay with that player's time, hides the other overlay and
     * restarts the shared blur animation. The listener is replaced on each call, because the one
     * animation object serves both views and must hide the view it is now running on.
     */
    private void playBlurAnimation() {
        TextView view;
        final String text;

        if (state.getCurrentPlayer().equals(ChessTimer.Player.PLAYER1)) {
            view = tvPlayer1TimeMatrix;
            tvPlayer2TimeMatrix.setVisibility(View.GONE);
            text = StringUtils.timeToString(state.getPlayer1CurrentTime());
        } else {
            view = tvPlayer2TimeMatrix;
            tvPlayer1TimeMatrix.setVisibility(View.GONE);
            text = StringUtils.timeToString(state.getPlayer2CurrentTime());
        }

        view.setText(text);
        view.setVisibility(View.VISIBLE);
        // Clears any animation still attached, so startAnimation begins again from the start.
        if (view.getAnimation() != null) {
            view.setAnimation(null);
        }

        radialBlurAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding is posted to run after the end callback returns, rather than changing the
                // view inside the animation callback itself.
                new Handler().post(new Runnable() {
                    public void run() {
                        view.setVisibility(View.GONE);
                        view.setAnimation(null);
                    }
                });
            }
        });

        view.startAnimation(radialBlurAnimation);
    }

    /**
     * Called when the time dialog applies new settings. It saves the state first. If a game is in
     * progress, the user chooses between a reset that redraws with the new times and "no", which
     * keeps the current game running as it is. With no game started, it resets and redraws at
     * once.
     */
    @Override
    public void onTimeSettingSet() {
        FileUtility.saveObject(state, this, TIMER_STATE_FILE_NAME);

        if (state.isGameStarted()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reset)
                    .setMessage(R.string.reset_game)
                    .setCancelable(true)
                    .setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            state.stop();
                            initUI();
                        }
                    })
                    .setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            state.stop();
            initUI();
        }
    }
}
