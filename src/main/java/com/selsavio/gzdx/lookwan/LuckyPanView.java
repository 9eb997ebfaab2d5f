/*
 * Draws a prize wheel on a SurfaceView from a background thread and turns the stopped sector into
 * an in-game reward. Once the surface exists, run redraws about every 50 ms; each frame paints the
 * sectors, advances mStartAngle by mSpeed and checks whether a clicked spin has stopped.
 * luckyStart picks a constant speed for a target sector, and luckyEnd resets the angle and starts
 * slowing by one degree per frame so the wheel stops on that sector. When it stops, the reward is
 * written to the GameData singleton and a Message is sent to the static mHandler from a new
 * thread.
 */
package com.selsavio.gzdx.lookwan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarilix.jungle.keeper.uc.model.GameData;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	Context mContext;

	/**
	 * Static, so it must be assigned before any spin stops; every reward path calls sendMessage on
	 * it from a worker thread.
	 */
	public static Handler mHandler;
	private int mRadius;

	private Paint mArcPaint;
	private Canvas mCanvas;
	/**
	 * mStrs, mColors, mImgs and prizeIndexes are all indexed by sector, so each needs at least
	 * mItemCount entries.
	 */
	private String[] mStrs = { "血量包+1", "超级炸弹+1", "血量包+2", "超级炸弹+2", "血量包+3",
			"超级炸弹+3" };

	private Paint mTextPaint;
	private float mTextSize;

	/**
	 * Colours alternate per sector; this array is read during field initialisation, so
	 * getResources() is already usable here.
	 */
	private int[] mColors = { getResources().getColor(R.color.orange),
			getResources().getColor(R.color.green),
			getResources().getColor(R.color.orange),
			getResources().getColor(R.color.green),
			getResources().getColor(R.color.orange),
			getResources().getColor(R.color.green) };

	/**
	 * Maps sector index to the prize index passed to DistributingReward; here the mapping is one
	 * to one.
	 */
	private int[] prizeIndexes = { 0, 1, 2, 3, 4, 5 };
	private boolean inLuckyDrawing = false;
	private int numberOffer = 0;

	private int[] mImgs = new int[] { R.drawable.gift, R.drawable.pf_bg,
			R.drawable.gift, R.drawable.pf_bg, R.drawable.gift,
			R.drawable.pf_bg };
	private Bitmap[] mImgsBitmap;

	private Bitmap mBgBitmap;
	/**
	 * Degrees the first sector is rotated; volatile because the draw thread and the caller of
	 * luckyEnd both write it.
	 */
	private volatile float mStartAngle = 0;
	private int mItemCount = 6;

	private SurfaceHolder mHolder;
	private volatile boolean isRunning;
	private Thread drawThread;

	private int mPadding;
	private int mCenter;
	private RectF mRange = new RectF();

	String selectedText;

	private double mSpeed;
	private boolean isShouldEnd;
	boolean isClick;

	public LuckyPanView(Context context) {
		// Delegates all setup to the two-argument constructor.
		this(context, null);
		this.mContext = context;
	}

	public void setContext(Context ctxt){
		this.mContext = ctxt;
	}
	
	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);



		mBgBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.bg_2);


		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				this.getResources().getDisplayMetrics());
		this.mContext = context;

		mHolder = getHolder();
		mHolder.addCallback(this);

		int yellow1 = getResources().getColor(R.color.yellow);
		int green1 = getResources().getColor(R.color.green);
		System.out.println("myYellow : " + yellow1);
		System.out.println("myGreen : " + green1);
		// Puts the surface above the window and makes it translucent, so the area outside the
		// drawn wheel shows through.
		setZOrderOnTop(true);
		mHolder.setFormat(PixelFormat.TRANSLUCENT);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// Forces a square view; for example, 600×800 with 20 px side padding gives side 600,
		// mRadius 560 and mCenter 300.
		int mWidth = Math.min(width, height);

		// mRadius is the square side minus both paddings and is used below as the width and height
		// of the arc rectangle mRange.
		mRadius = mWidth - getPaddingLeft() - getPaddingRight();

		mPadding = getPaddingLeft();
		mCenter = mWidth / 2;
		setMeasuredDimension(mWidth, mWidth);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setDither(true);
		mTextPaint = new Paint();
		mTextPaint.setColor(0xFFFFFFFF);
		mTextPaint.setTextSize(mTextSize);

		// Paints, the sector rectangle and the icon bitmaps are built here because onMeasure has
		// already set mRadius; the draw thread starts only after they exist.
		mRange = new RectF(getPaddingLeft(), getPaddingLeft(), mRadius
				+ getPaddingLeft(), mRadius + getPaddingLeft());

		mImgsBitmap = new Bitmap[mItemCount];
		for (int i = 0; i < mItemCount; i++) {

			mImgsBitmap[i] = BitmapFactory.decodeResource(getResources(),
					mImgs[i]);

		}
		isRunning = true;

		drawThread = new Thread(this);
		drawThread.start();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the draw thread finishes its current frame and then leaves the
		// loop.
		isRunning = false;

	}

	@Override
	public void run() {

		while (isRunning) {

			long start = System.currentTimeMillis();

			draw();

			long end = System.currentTimeMillis();
			// Sleeps off the rest of a 50 ms frame, so mSpeed is in degrees per frame at about 20
			// frames a second.
			if (end - start < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void draw() {

		try {
			// lockCanvas can return null, for example while the surface is going away; drawing is
			// skipped but the angle still advances below.
			mCanvas = mHolder.lockCanvas();
			if (mCanvas != null) {

				drawBg();

				float tmpAngle = mStartAngle;
				// Integer division: with six items each sector sweeps 60 degrees.
				float sweepAngle = 360 / mItemCount;

				for (int i = 0; i < mItemCount; i++) {

					mArcPaint.setColor(mColors[i]);


					mCanvas.drawArc(mRange, tmpAngle, sweepAngle, true,
							mArcPaint);
					drawText(tmpAngle, sweepAngle, mStrs[i]);

					drawIcon(tmpAngle, i);

					tmpAngle += sweepAngle;

				}
			}

			// The wheel turns and stops whether or not the surface gave a canvas for this frame.
			// Speed drops by 1 per frame only after luckyEnd; until then the wheel turns at a
			// constant rate. Locked with luckyStart and luckyEnd, so what they set is neither lost
			// nor split from the slowing.
			synchronized (this) {
				mStartAngle += mSpeed;

				if (isShouldEnd) {
					mSpeed -= 1;
				}
				if (mSpeed <= 0) {
					mSpeed = 0;
					isShouldEnd = false;
				}
			}

			// Runs every frame; it acts only when the wheel has stopped and the click flag is set.
			calInExactArea(mStartAngle, isClick());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (mCanvas != null) {
				// Posting only a canvas that was locked; the helper draw methods use mCanvas and
				// are only valid between these two calls.
				mHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}

	private void drawBg() {

		// Uses the measured width for both sides because onMeasure made the view square, insetting
		// the bitmap by half the padding on each edge.
		mCanvas.drawBitmap(
				mBgBitmap,
				null,
				new Rect(mPadding / 2, mPadding / 2, getMeasuredWidth()
						- mPadding / 2, getMeasuredWidth() - mPadding / 2),
				null);
	}

	public void calInExactArea(float startAngle, boolean isStart) {

		// Shifts the wheel angle by 90 degrees and folds it into 0–360 before comparing it with
		// each sector's bounds.
		startAngle = (startAngle + 90) % 360;
		for (int i = 0; i < mItemCount; i++) {

			float from = 360 - (i + 1) * (360 / mItemCount);
			float to = 360 + from - 360 / mItemCount * i;

			if ((startAngle > from) && (startAngle < to)
					&& (mSpeed <= 0)&&isStart) {
				// Clearing the click flag first means one stop grants one reward even though this
				// check repeats every frame.
				setClick(false);
				setStr(mStrs[i]);
				
				 System.out.println("mStrs[i] : " + mStrs[i] +
				 " , prizeIndexes[i] : " + prizeIndexes[i] + "  , i : " + i);

				DistributingReward(prizeIndexes[i]);

				break;
			}

		}
	}

	private void drawIcon(float startAngle, int i) {

		// With mRadius 560 the icon is 70 px square and its centre sits 140 px from the wheel
		// centre.
		int imgWidth = mRadius / 8;

		// Adds 30 degrees, half of a 60-degree sector, so the icon lies on the sector's middle
		// line.
		float angle = (float) ((30 + startAngle) * (Math.PI / 180));

		int x = (int) (mCenter + mRadius / 2 / 2 * Math.cos(angle));
		int y = (int) (mCenter + mRadius / 2 / 2 * Math.sin(angle));

		Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth
				/ 2, y + imgWidth / 2);
		mCanvas.drawBitmap(mImgsBitmap[i], null, rect, null);

	}

	public String getStr() {
		return selectedText;
	}

	public void setStr(String s) {
		this.selectedText = s;
	}

	private void drawText(float startAngle, float sweepAngle, String text) {

		Path path = new Path();
		path.addArc(mRange, startAngle, sweepAngle);

		float textWidth = mTextPaint.measureText(text);
		// π·mRadius is the arc circumference, so this centres the text in its sector's arc; with
		// mRadius 560 and six items the arc is about 293 px, and 100 px of text starts about 97 px
		// in.
		float hOffset = (float) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);
		// Integer division: mRadius 560 gives a 46 px offset of the text from the arc line.
		float vOffset = mRadius / 2 / 6;
		mCanvas.drawTextOnPath(text, path, hOffset, vOffset, mTextPaint);
	}

	public synchronized void luckyStart(int target) {


		float anglePer = 360 / mItemCount;
		// With 60° sectors and target 2, from = 270 - 3·60 = 90, where sector 2 starts to pass
		// under the top; the random speed below picks the point within that sector.
		float from = 270 - (1 + target) * anglePer;

		// slowing by 1 per frame, speed v covers v(v+1)/2 degrees; solve for four turns plus the target angle
		float v1 = (float) (Math.sqrt((from + 4 * 360) * 8 + 1) - 1) / 2;
		// For from = 90 this gives v1 ≈ 54.8 and v2 ≈ 55.9, so the extra distance stays within
		// one sector.
		float v2 = (float) (Math.sqrt((anglePer + from + 4 * 360) * 8 + 1) - 1) / 2;

		// A random speed between v1 and v2 lands the wheel at a random point within the target
		// sector rather than always on its edge.
		mSpeed = (float) ((v2 - v1) * Math.random() + v1);
		// Keeps the wheel at constant speed until luckyEnd starts the slowdown.
		isShouldEnd = false;

	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public synchronized void luckyEnd() {
		// The stopping distance from luckyStart is measured from angle 0, so the angle is reset
		// before slowing begins.
		mStartAngle = 0;
		isShouldEnd = true;
	}

	public boolean isStart() {
		// True while the wheel is still moving, including the constant-speed phase before
		// luckyEnd.
		return mSpeed != 0;
	}

	public boolean isShouldEnd() {
		return isShouldEnd;
	}

	public static int luckyDrawTimes;
	String strName;

	private void DistributingReward(int i) {

		String[] prizeNames = { "血量包 +1", "超级炸弹 +1", "血量包 +2", "超级炸弹 +2", "血量包 +3",
				"超级炸弹 +3" };
		inLuckyDrawing = false;
		GameData gameData = GameData.getInstance();

		// Reads the remaining draw count from the activity; the message code tells the handler
		// whether draws remain (10) or not (11).
		luckyDrawTimes = MyLuckyPanActivity.getLuckyDrawTimes();
		// The same Message object is filled in and sent by the worker thread, with arg1 carrying
		// the draw count.
		final Message msg = new Message();

		System.out.println("**************DistributingReward()*********************");
		System.out.println(" i : " + i);
		System.out.println("************** end*********************");
		if (luckyDrawTimes > 0) {
			System.out.println("luckyDrawTimes  == " + luckyDrawTimes);
			grantPrize(prizeNames, i, "祝贺你!抽到了: ", gameData);
			mThread = new Thread() {
				public void run() {
					msg.arg1 = luckyDrawTimes;
					msg.what = 10;
					mHandler.sendMessage(msg);
				}
			};
			mThread.start();
		} else if (luckyDrawTimes <= 0) {
			System.out.println("luckyDrawTimes 0> == " + luckyDrawTimes);
			grantPrize(prizeNames, i, "祝贺你!抽到了: ", gameData);
			mThread = new Thread() {
				public void run() {
					msg.arg1 = luckyDrawTimes;
					msg.what = 11;
					mHandler.sendMessage(msg);
				}
			};
			mThread.start();
		} else {
			mThread = new Thread() {
				public void run() {
					msg.arg1 = luckyDrawTimes;
					msg.what = 12;
					mHandler.sendMessage(msg);
				}
			};
			mThread.start();
		}

	}

	Thread mThread;

	private void grantPrize(String[] prizeNames, int i, String greeting,
			GameData gameData) {
		// Sets the three purchase flags and bonus states on GameData before reading the current
		// bonus counts that the new values build on.
		gameData.setMegaBombBuy(true);
		gameData.setEBonusExtraLifeBuy(true);
		gameData.setEBonusHealthBuy(true);
		System.out.println("**************grantPrize()*********************");
		System.out.println(" i : " + i);
		System.out.println("************** end*********************");

		gameData.setMegaBombBonus();
		gameData.setEBonusHealthBonus();
		gameData.setEBonusExtraLifeBonus();
		int megaBombNum = gameData.getMegaBombNum();
		System.out.println("getMegaBombNum : " + megaBombNum);
		int megaBombNumBonus = gameData.getMegaBombNumBonus();
		System.out.println("getMegaBombNumBonus == " + megaBombNumBonus);
		int health = gameData.getHealthNumBonus();
		System.out.println("getHealthNumBonus := " + health);
		// Even indices add health and odd indices add mega bombs, with amounts 1, 2 and 3 by pair;
		// for example, i = 3 stores megaBombNumBonus + 2.
		if (i == 5) {
			setToAddMegaBombNum(prizeNames, i, greeting, gameData, megaBombNumBonus + 3);
		} else if (i == 4) {
			setToAddHealthNumBonus(prizeNames, i, greeting, gameData, health + 3);

		} else if (i == 3) {
			setToAddMegaBombNum(prizeNames, i, greeting, gameData, megaBombNumBonus + 2);
		} else if (i == 2) {
			setToAddHealthNumBonus(prizeNames, i, greeting, gameData, health + 2);

		} else if (i == 1) {
			setToAddMegaBombNum(prizeNames, i, greeting, gameData, megaBombNumBonus + 1);
		} else if (i == 0) {
			setToAddHealthNumBonus(prizeNames, i, greeting, gameData, health + 1);
		} else {

			strName = greeting + prizeNames[i];

			gameData.setExtraLifeNum(gameData.getExtraLifeNumBonus() + 5);
			gameData.setExtraLifeNumBonus();
			System.out.println(" strName : " + strName);
			final Message msg = new Message();
			mThread = new Thread() {
				public void run() {
					msg.obj = strName;
					msg.what = 20;
					mHandler.sendMessage(msg);
				}
			};
			mThread.start();

		}

	}

	private void setToAddHealthNumBonus(String[] prizeNames, final int i,
			String greeting, GameData gameData, final int num) {
		// strName is a shared field, and the worker thread reads it when it runs, not when it is
		// created.
		strName = greeting + prizeNames[i];

		gameData.setHealthNum(num);
		gameData.setHealthNumBonus();
		System.out.println("i ==" + i + " strName : " + strName);
		System.out.println("setHealthNum() : " + num);
		final Message msg = new Message();
		mThread = new Thread() {
			public void run() {
				msg.obj = strName;
				// Code 21 tells the handler that a health prize was granted, with the prize text
				// in obj.
				msg.what = 21;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}

	private void setToAddMegaBombNum(String[] prizeNames, final int i,
			String greeting, GameData gameData, final int num) {
		strName = greeting + prizeNames[i];

		// Stores the new bomb count, then refreshes the bonus state and count through GameData.
		gameData.setMegaBombNum(num);
		gameData.setMegaBombBonus();
		gameData.setMegaBombNumBonus();

		System.out.println("i ==" + i + " strName : " + strName);
		System.out.println("setMegaBombNum() : " + num);
		final Message msg = new Message();
		mThread = new Thread() {
			public void run() {
				msg.obj = strName;
				// Code 22 tells the handler that a mega bomb prize was granted, with the prize
				// text in obj.
				msg.what = 22;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}
}
