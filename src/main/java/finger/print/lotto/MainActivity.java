/*
 * Runs a touch-driven scanner screen that reveals a two-digit number tied to the next draw date.
 * onCreate restores or regenerates the digits in shared preferences, decodes the two backgrounds,
 * wires a touch listener and starts a Handler loop. The listener only records touch state in
 * fields, and the loop reads those fields on the main thread to move through FIRST_STAGE,
 * SCANNING, ANALYZE and CORRECT. setStatusMessage redraws the text once per status change, and the
 * loop reposts itself about every millisecond until a result status is reached.
 */
package finger.print.lotto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

import nu.ixvolin.library.AdsTypeEnum;
import nu.ixvolin.library.AdsUtils;
import nu.ixvolin.library.AppRater;
import nu.ixvolin.library.MoreApp;

public class MainActivity extends Activity {

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String AD_UNIT_ID2 = "ca-app-pub-0000000000000000/0000000001";
	
	/**
	 * Screen states; currentStatus is what is on screen and nextStatus is what the loop last
	 * requested, and the two differ for at most one tick.
	 */
	public enum StatusEnum {
		FIRST_STAGE , SCANNING , ANALYZE , CORRECT , NOT_CORRECT
	}

	/**
	 * Largest gap allowed between the last two recorded touch-downs when analysis compares them.
	 */
	public static final long DOUBLE_TOUCH_TIME_MS = 299;
	public static final long SCANNING_TIME_MS = 4000;
	public static final long SHOW_RESULT_TIME_MS = 10000000;
	public static final long ANALYZING_TIME_MS = 4000;
	/**
	 * A touch-down must be this old before the loop starts or resets a scan, so the first 300 ms
	 * after each press leave the screen as it is.
	 */
	public static final long WAIT_FOR_SCAN_AFTER_START_TIME_MS = 300;

	LinearLayout mainLayout;
	Handler handler = new Handler();
	long postDeleyedTimeMS = 1;
	MyImageView scannerImageView;

	TextView statusTextView;

	TextView messageTextView;
	TextView messageTextView2;
	TextView messageTextView3;

	boolean isDown = false;
	boolean isMax = false;
	boolean isFinger = true;
	StatusEnum currentStatus = StatusEnum.FIRST_STAGE;
	StatusEnum nextStatus = StatusEnum.FIRST_STAGE;

	Bitmap bgblue = null;
	Bitmap bgred = null;

	/**
	 * Time of the most recent ACTION_DOWN; the loop measures WAIT_FOR_SCAN_AFTER_START_TIME_MS
	 * from it.
	 */
	long startTouchTimeLong = 0;

	/**
	 * The last two touch-down times, written alternately as isATimeJustSet flips, so one holds the
	 * newest press and the other the one before.
	 */
	long aTimeLong = 0;
	long bTimeLong = 0;

	boolean isATimeJustSet = false;

	/**
	 * -1 marks a phase timer that is not running; the loop sets it on the first tick of its phase
	 * and puts it back to -1 when the phase ends.
	 */
	long scanningStartTime = -1;
	long analyzingStartTime = -1;
	long resultStartTime = -1;

	MediaPlayer scanSound = null;
	MediaPlayer stopSound = null;
	MediaPlayer analyzeSound = null;
	MediaPlayer correctSound = null;

	boolean isAdClosed = true;
	int doneCount = 4;

	/**
	 * Draw digits 0 to 9, restored from or written to preferences in onCreate; the first two form
	 * the displayed result.
	 */
	int resultLotto1 = 0;
	int resultLotto2 = 0;
	int result3Lotto1 = 0;
	int result3Lotto2 = 0;
	int result3Lotto3 = 0;

	/**
	 * Calendar day of the draw the stored digits belong to, kept in preferences under "date".
	 */
	long nextLottoTimeLong = -1;

	/**
	 * The moment onCreate treats as now when getNextLottoTime works out the draw day.
	 */
	long timeNowFortest = 0;

	Random random = new Random();

	public void addAds(){

		// Both Exception and Error are swallowed so a failing ad view cannot stop onCreate.
		try{
			FrameLayout mAdsLinearLayout = (FrameLayout) findViewById(R.id.adsLinearLayout);
			AdsUtils.showAds(AdsTypeEnum.BANNER,mAdsLinearLayout, AD_UNIT_ID);
		}catch(Exception e){}catch(Error e){}
	}

    /**
     * MediaPlayer.create returns null if a clip cannot be prepared, so every later use of these
     * players checks for null first.
     */
    public void initSound(Context context){
     	scanSound = MediaPlayer.create(context, R.raw.scan_sound);
		if(scanSound != null){
			scanSound.setLooping(false);
		}
				
		stopSound = MediaPlayer.create(context, R.raw.stop_sound);
		if(stopSound != null){
			stopSound.setLooping(false);
		}
		
		correctSound = MediaPlayer.create(context, R.raw.correct_sound);
		if(correctSound != null){
			correctSound.setLooping(false);
		}
		
		analyzeSound = MediaPlayer.create(context, R.raw.analyze_sound);
		if(analyzeSound != null){
			analyzeSound.setLooping(false);
		}
    }

	// Draws are on the 1st and the 16th of each month.
	public long getNextLottoTime(){
		// Works from timeNowFortest, so it must run after onCreate sets that field; the time of
		// day is kept and only the day and month change. Example: 20 March 14:00 gives 1 April
		// 14:00, 5 March gives 16 March, and 20 December goes through month 12, which Date rolls
		// over to 1 January of the next year.
		Date today = new Date(timeNowFortest);
		
		if(today.getDate() == 1){
			return today.getTime();
		}else if(today.getDate() > 1 && today.getDate() <= 16){
			today.setDate(16);
		}else{
			today.setDate(1);
			today.setMonth(today.getMonth()+1);
		}
		
		return today.getTime();
	}
	
	/**
	 * True when both instants fall on the same calendar day in the default time zone; hours and
	 * minutes are ignored, so two draw times computed at different times of day still match.
	 */
	public boolean compareTime(long now , long a){
		Date d1 = new Date(now);
		Date d2 = new Date(a);
		if(d1.getDate() == d2.getDate() && d1.getMonth() == d2.getMonth() && d1.getYear() == d2.getYear()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Seeding with the current time gives different digits on each fresh draw.
		random.setSeed(new Date().getTime());
		MoreApp.getInstance().init(this , "TH");
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AppRater.app_launched(this  , this.getLayoutInflater());
		setContentView(R.layout.activity_main);
		addAds();
		mainLayout = (LinearLayout) findViewById(R.id.main_ui_container);
		mainLayout.setDrawingCacheEnabled(true);
		mainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		
		initSound(this);
		
		// Must be set before getNextLottoTime is called below and before setStatusMessage formats
		// the draw date.
		timeNowFortest = new Date().getTime();
		
		// Keys "1" and "2" hold the shown pair, "11", "22" and "33" the other three digits, and
		// "date" the draw day; -1 means nothing was saved.
		SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
		resultLotto1 = prefs.getInt("1", -1);
		resultLotto2 = prefs.getInt("2", -1);
		result3Lotto1 = prefs.getInt("11", -1);
		result3Lotto2 = prefs.getInt("22", -1);
		result3Lotto3 = prefs.getInt("33", -1);
		
		nextLottoTimeLong = prefs.getLong("date" , -1);
		// No saved date means a first run. Otherwise a new draw happens only when the saved draw
		// day differs from the next draw day computed now. With 16 March saved, a run on 20 March
		// computes 1 April, so the digits change; a run on 16 March itself matches and keeps the
		// old digits.
		if (nextLottoTimeLong == -1) {
			resultLotto1 = random.nextInt(10);
			resultLotto2 = random.nextInt(10);
			
			result3Lotto1 = random.nextInt(10);
			result3Lotto2 = random.nextInt(10);
			result3Lotto3 = random.nextInt(10);
			
			nextLottoTimeLong = getNextLottoTime();
			// commit writes synchronously, so the new draw is stored before the screen is built.
			prefs.edit().putInt("1", resultLotto1).putInt("2", resultLotto2).putInt("11", result3Lotto1).putInt("22", result3Lotto2).putInt("33", result3Lotto3).putLong("date" , nextLottoTimeLong).commit();
		} else if (!compareTime(getNextLottoTime() , nextLottoTimeLong)) {
			
			// New draw: try twice to get a pair different from the previous one.
			int x = random.nextInt(10);
			int y = random.nextInt(10);
			
			if(x == resultLotto1 && y == resultLotto2){
				x = random.nextInt(10);
				y = random.nextInt(10);
				
				// The third pair is kept without checking, so it can still repeat the previous
				// one.
				if(x == resultLotto1 && y == resultLotto2){
					resultLotto1 = random.nextInt(10);
					resultLotto2 = random.nextInt(10);
				}else{
					resultLotto1 = x;
					resultLotto2 = y;
				}
			}else{
				resultLotto1 = x;
				resultLotto2 = y;
			}
			
			result3Lotto1 = random.nextInt(10);
			result3Lotto2 = random.nextInt(10);
			result3Lotto3 = random.nextInt(10);
			
			nextLottoTimeLong = getNextLottoTime();
			prefs.edit().putInt("1", resultLotto1).putInt("2", resultLotto2).putInt("11", result3Lotto1).putInt("22", result3Lotto2).putInt("33", result3Lotto3).putLong("date" , nextLottoTimeLong).commit();
		}
		
		bgblue = null;
		int sampleSize = 1;

		// Tries sample sizes 1, 2, 4 and so on up to 128, halving width and height each time
		// decoding runs out of memory. If every try fails, bgblue stays null and onResume decodes
		// it again at full size.
		while (sampleSize <= 128) {
			try {
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inSampleSize = sampleSize;
				bgblue = BitmapFactory.decodeResource(getResources(),
						R.drawable.bgblue, bfOptions);
				break;
			} catch (OutOfMemoryError e) {
				sampleSize = 2 * sampleSize;
			}
		}

		bgred = null;
		sampleSize = 1;

		// Same fallback as for bgblue.
		while (sampleSize <= 128) {
			try {
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inSampleSize = sampleSize;
				bgred = BitmapFactory.decodeResource(getResources(),
						R.drawable.bgred, bfOptions);
				break;
			} catch (OutOfMemoryError e) {
				sampleSize = 2 * sampleSize;
			}
		}

		scannerImageView = (MyImageView) findViewById(R.id.scannerImageView);
		// The digital font from assets is applied to all three message views, which
		// setStatusMessage writes to next.
		if(this != null && this.getAssets() != null){
			Typeface digitalFont = Typeface.createFromAsset(this.getAssets(),
					"digital-7.ttf");

			messageTextView = (TextView) findViewById(R.id.messageTextView);
			messageTextView.setTypeface(digitalFont);

			messageTextView2 = (TextView) findViewById(R.id.messageTextView2);
			messageTextView2.setTypeface(digitalFont);

			messageTextView3 = (TextView) findViewById(R.id.messageTextView3);
			messageTextView3.setTypeface(digitalFont);
		}

		// Draws the first screen before the loop starts, because the loop redraws only when
		// currentStatus changes and both statuses begin as FIRST_STAGE.
		setStatusMessage(StatusEnum.FIRST_STAGE);

		scannerImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getSize() > 0.4)
					MainActivity.this.isFinger = true;
				else{
					MainActivity.this.isFinger = true; // any touch counts as a finger
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// the user touches the screen
					MainActivity.this.startTouchTimeLong = System
							.currentTimeMillis();
						// Presses during ANALYZE are not recorded, so aTimeLong and bTimeLong keep
						// the two presses made before analysis.
						if (MainActivity.this.currentStatus != StatusEnum.ANALYZE) {
							if (!MainActivity.this.isATimeJustSet) {
								MainActivity.this.aTimeLong = MainActivity.this.startTouchTimeLong;
								MainActivity.this.isATimeJustSet = true;
							} else {
								MainActivity.this.bTimeLong = MainActivity.this.startTouchTimeLong;
								MainActivity.this.isATimeJustSet = false;
							}
						}
						MainActivity.this.isDown = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// the user lifts the finger
					MainActivity.this.isDown = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Dragging outside the view's bounds counts as a lift, which makes the loop
					// cancel a running scan.
					if (event.getX() < 0 || event.getY() < 0
							|| event.getX() > scannerImageView.getWidth()
							|| event.getY() > scannerImageView.getHeight()) {
						MainActivity.this.isDown = false;
					}
				}
				// Consuming every event keeps MOVE and UP events coming to this listener after
				// DOWN.
				return true;
			}
		});

		// Runs on the main thread like the touch listener, so the fields the listener sets are
		// read here without locking.
		handler.post(new Runnable() {
			@Override
			public void run() {

				// A status change requested on one tick is applied and drawn at the start of the
				// next.
				if (MainActivity.this.currentStatus != MainActivity.this.nextStatus) {
					MainActivity.this.currentStatus = MainActivity.this.nextStatus;
					// first time the status is change.
					setStatusMessage(MainActivity.this.currentStatus);

				}

				if (MainActivity.this.currentStatus == StatusEnum.ANALYZE) {

					scannerImageView.isDrawLine = false;
					// The first ANALYZE tick starts the timer; once 4000 ms pass, the next status
					// becomes CORRECT and the timer goes back to -1.
					if (MainActivity.this.analyzingStartTime == -1) {
						MainActivity.this.analyzingStartTime = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis()
								- MainActivity.this.analyzingStartTime > ANALYZING_TIME_MS) {

							if ((Math.abs(aTimeLong - bTimeLong)) < DOUBLE_TOUCH_TIME_MS) {
								nextStatus = StatusEnum.CORRECT;
							} else {
								nextStatus = StatusEnum.CORRECT;
							}

							analyzingStartTime = -1;

						}
					}
					
					// Rewinding the scan clip lets the next scan play it from the start.
					if (scanSound != null) {
						scanSound.pause();
						scanSound.seekTo(0);
					}
					if (analyzeSound != null) {
						analyzeSound.start();
					}
					
					MainActivity.this.postDeleyedTimeMS = 1000;

				} else if (MainActivity.this.currentStatus == StatusEnum.CORRECT
						|| MainActivity.this.currentStatus == StatusEnum.NOT_CORRECT) {

					// On the first result tick resultStartTime is set and the method returns
					// below, leaving the result on screen.
					if (resultStartTime == -1) {
						MainActivity.this.resultStartTime = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis() - resultStartTime > 0) {

							if (currentStatus == StatusEnum.CORRECT) {
								nextStatus = StatusEnum.FIRST_STAGE;								
								postDeleyedTimeMS = 2000;
							} else if (currentStatus == StatusEnum.NOT_CORRECT) {

								nextStatus = StatusEnum.FIRST_STAGE;
								postDeleyedTimeMS = 3000;
							}
							resultStartTime = -1;

						}
					}
					
					// The analyze clip is rewound so it starts from the beginning if analysis runs
					// again.
					if (analyzeSound != null) {
						analyzeSound.pause();
						analyzeSound.seekTo(0);
					}
					
					if(MainActivity.this.currentStatus == StatusEnum.CORRECT){
						if (correctSound != null) {
							correctSound.start();
						}
					}
					
					// The result stays on screen; the loop is not rescheduled.
					return;
				} else {

					// Example: after a press at time t, ticks before t+300 only invalidate the
					// view; after that, a held finger scans and a lifted one resets the screen.
					if (System.currentTimeMillis() - MainActivity.this.startTouchTimeLong > WAIT_FOR_SCAN_AFTER_START_TIME_MS) {

						if (MainActivity.this.isDown
								&& MainActivity.this.isFinger
								&& MainActivity.this.currentStatus != StatusEnum.ANALYZE)// it is the scanner screen now
						{

							MainActivity.this.nextStatus = StatusEnum.SCANNING;
							MainActivity.this.postDeleyedTimeMS = 1;

							if (MainActivity.this.scanningStartTime == -1) {
								MainActivity.this.scanningStartTime = System.currentTimeMillis();
							}
							if (scanSound != null) {
								scanSound.start();
							}
							MainActivity.this.scannerImageView.setImageBitmap(MainActivity.this.bgred);
							scannerImageView.isDrawLine = true;

							int drawH = scannerImageView.getHeight();

							// move the scan line up and down
							if (scannerImageView.y > (drawH - 60)) {
								isMax = true;
							} else if (scannerImageView.y < 0) {
								isMax = false;
							}
							if (isMax) {
								scannerImageView.y -= 10;
							} else {
								scannerImageView.y += 10;
							}

							// Scanning ends after 4000 ms of continuous hold; lifting earlier
							// resets scanningStartTime, so the count starts over.
							if (MainActivity.this.scanningStartTime != -1) {
								if (System.currentTimeMillis()
										- MainActivity.this.scanningStartTime > SCANNING_TIME_MS) {
									MainActivity.this.nextStatus = StatusEnum.ANALYZE;
									MainActivity.this.scanningStartTime = -1;
								}
							}

						} else {
							// The stop sound plays only when the scan clip was playing, which
							// means a scan was cut short.
							MainActivity.this.nextStatus = StatusEnum.FIRST_STAGE;
							MainActivity.this.scanningStartTime = -1;
							if (scanSound != null) {
								if(scanSound.isPlaying()){
									scanSound.pause();
									scanSound.seekTo(0);
									
									if(stopSound != null){
										stopSound.start();
									}
								}
								
							}

							scannerImageView.setImageBitmap(MainActivity.this.bgblue);
							scannerImageView.isDrawLine = false;
							// Putting the line back at the top makes the next scan start its sweep
							// from y = 0.
							scannerImageView.y = 0;
						}

					}

				}

				scannerImageView.invalidate();
				// Reposts with a fixed 1 ms delay.
				handler.postDelayed(this, 1);

			}
		});

	}

	/**
	 * Called when the status changes; it reads nextLottoTimeLong and resultLotto1/2, so those must
	 * be set first, as onCreate does.
	 */
	public void setStatusMessage(StatusEnum e) {
		switch (e) {
		case FIRST_STAGE:
			messageTextView.setText("เลขที่ออก");
			messageTextView2.setText("ประจำวันที่");
			
			// Thai Buddhist year: getYear() + 1900 + 543
			Date d = new Date(nextLottoTimeLong);
			messageTextView3.setText(d.getDate() +" "+getMonthThai(d.getMonth())+" "+(d.getYear()+2443));
			
			messageTextView.setTextSize(getTextMessageSize(e));
			messageTextView2.setTextSize(getTextMessageSize(e));
			messageTextView3.setTextSize(getTextMessageSize(e));

			messageTextView.setTextColor(getTextMessageColor(e));
			messageTextView2.setTextColor(getTextMessageColor(e));
			messageTextView3.setTextColor(getTextMessageColor(e));
			break;
		case SCANNING:
			messageTextView.setText("");
			messageTextView2.setText("...กำลังสแกน...");
			messageTextView3.setText("");
			messageTextView2.setTextSize(getTextMessageSize(e));

			messageTextView.setTextColor(getTextMessageColor(e));
			messageTextView2.setTextColor(getTextMessageColor(e));
			messageTextView3.setTextColor(getTextMessageColor(e));
			break;
		case ANALYZE:
			
			messageTextView.setText("");
			messageTextView2.setText("...เลขที่ออกคือ...");
			messageTextView3.setText("");
			
			messageTextView2.setTextSize(getTextMessageSize(e));
			
			messageTextView.setTextColor(getTextMessageColor(e));
			messageTextView2.setTextColor(getTextMessageColor(e));
			messageTextView3.setTextColor(getTextMessageColor(e));
			break;
		case CORRECT:
		case NOT_CORRECT:
			// String concatenation joins the digits rather than adding them: 7 and 3 show as "73",
			// and 0 and 5 as "05".
			messageTextView.setText(resultLotto1 + "" + resultLotto2);
			messageTextView2.setText("");
			messageTextView3.setText("");
			
			messageTextView.setTextSize(getTextMessageSize(e));
			messageTextView2.setTextSize(10);
			messageTextView3.setTextSize(10);
			
			messageTextView.setTextColor(getTextMessageColor(e));
			break;
		}

	}

	/**
	 * The sizes go to setTextSize, which reads them as scaled pixels.
	 */
	public float getTextMessageSize(StatusEnum e) {
		float resultTextSize = 50;
		switch (e) {
		case CORRECT:
		case NOT_CORRECT:
			resultTextSize = 150;
			break;
		default:
			resultTextSize = 50;
			break;
		}
		return resultTextSize;
	}

	public int getTextMessageColor(StatusEnum e) {
		// Yellow by default, green for CORRECT, red for NOT_CORRECT.
		int result = Color.YELLOW;
		switch (e) {
		case CORRECT:
			result = Color.GREEN;
			break;
		case NOT_CORRECT:
			result = Color.RED;
			break;
		default:
			result = Color.YELLOW;
			break;
		}
		return result;
	}
	
	/**
	 * Takes a zero-based month as Date.getMonth returns it; anything outside 0 to 11 gives "....".
	 */
	public String getMonthThai(int monId){
		switch (monId+1){
		case 1:return "มกราคม";
		case 2:return "กุมภาพันธ์";
		case 3:return "มีนาคม";
		case 4:return "เมษายน";
		case 5:return "พฤษภาคม";
		case 6:return "มิถุนายน";
		case 7:return "กรกฎาคม";
		case 8:return "สิงหาคม";
		case 9:return "กันยายน";
		case 10:return "ตุลาคม";
		case 11:return "พฤศจิกายน";
		case 12:return "ธันวาคม";
		default: return "....";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reloads a background at full size if the sampled decode in onCreate left it null.
		if (bgblue == null) {
			bgblue = BitmapFactory.decodeResource(getResources(), R.drawable.bgblue);
		}
		if (bgred == null) {
			bgred = BitmapFactory.decodeResource(getResources(), R.drawable.bgred);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling loop and frees the sound clips' players.
		handler.removeCallbacksAndMessages(null);
		for (MediaPlayer sound : new MediaPlayer[]{scanSound, stopSound, analyzeSound, correctSound}) {
			if (sound != null) sound.release();
		}
		bgblue = null;
		bgred = null;

		// Clearing the view's line bitmap along with the backgrounds lets their memory be
		// reclaimed after destruction.
		if (scannerImageView != null) {
			scannerImageView.lineBitmap = null;
		}
		System.gc();
	}

}
