package gg.branoza.mobile.ycm.android.ads.base;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * Listens to the microphone for a "blow" (a loud sound held for a few readings) and tells its
 * listener, for creatives that react to blowing. Needs RECORD_AUDIO; without a recorder it ends at
 * once and nothing is reported.
 */
public class RecordThread extends Thread
{
	/** Called on this thread each time a blow is heard. */
	public interface BlowListener
	{
		void onBlow();
	}

	private static final int SAMPLE_RATE = 8000;
	/** Mean amplitude that counts as blowing, and how many readings in a row make a blow. */
	private static final int BLOW_LEVEL = 8000;
	private static final int BLOW_READINGS = 3;

	private final BlowListener mListener;
	private volatile boolean mBlowing;

	public RecordThread(BlowListener listener)
	{
		mListener = listener;
	}

	/** Starts listening; a thread that already runs goes on. */
	public synchronized void startBlow()
	{
		mBlowing = true;
		if (getState() == State.NEW)
		{
			start();
		}
	}

	public void stopBlow()
	{
		mBlowing = false;
	}

	@Override
	public void run()
	{
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = null;
		try
		{
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, SAMPLE_RATE / 5));
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED)
			{
				LogUtil.addErrorLog("blow: no recorder");
				return;
			}
			recorder.startRecording();
			short[] buffer = new short[Math.max(size, SAMPLE_RATE / 5) / 2];
			int loud = 0;
			while (mBlowing)
			{
				int n = recorder.read(buffer, 0, buffer.length);
				if (n <= 0)
				{
					LogUtil.addErrorLog("blow: the recorder gives no sound");
					return;
				}
				long sum = 0;
				for (int i = 0; i < n; i++)
				{
					sum += Math.abs(buffer[i]);
				}
				loud = sum / n > BLOW_LEVEL ? loud + 1 : 0;
				if (loud >= BLOW_READINGS)
				{
					loud = 0;
					mListener.onBlow();
				}
			}
		}
		catch (RuntimeException e)
		{
			LogUtil.addErrorLog("blow: " + e.getMessage());
		}
		finally
		{
			mBlowing = false;
			if (recorder != null)
			{
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				{
					recorder.stop();
				}
				recorder.release();
			}
		}
	}
}
