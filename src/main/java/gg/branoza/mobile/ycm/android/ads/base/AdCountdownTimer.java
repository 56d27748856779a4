package gg.branoza.mobile.ycm.android.ads.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: onTick every interval with the
 * time left, onFinish once the time has run out. A paused timer keeps its time left.
 */
public abstract class AdCountdownTimer
{
	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mStopTimeInFuture;
	private long mMillisLeft;
	private boolean mPaused;
	private boolean mRunning;

	private final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			tick();
		}
	};

	public AdCountdownTimer(long millisInFuture, long countDownInterval)
	{
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	/** Starts (or starts again) from the full time. */
	public final synchronized AdCountdownTimer start()
	{
		mHandler.removeMessages(1);
		mRunning = true;
		mPaused = false;
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		mHandler.sendEmptyMessage(1);
		return this;
	}

	public final synchronized void pause()
	{
		if (mRunning && !mPaused)
		{
			mPaused = true;
			mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
			mHandler.removeMessages(1);
		}
	}

	public final synchronized void resume()
	{
		if (mRunning && mPaused)
		{
			mPaused = false;
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft;
			mHandler.sendEmptyMessage(1);
		}
	}

	public final synchronized void cancel()
	{
		mRunning = false;
		mHandler.removeMessages(1);
	}

	private synchronized void tick()
	{
		if (!mRunning || mPaused)
		{
			return;
		}
		long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
		if (left <= 0)
		{
			mRunning = false;
			onFinish();
		}
		else
		{
			onTick(left);
			mHandler.sendEmptyMessageDelayed(1, Math.min(left, mCountdownInterval));
		}
	}
}
