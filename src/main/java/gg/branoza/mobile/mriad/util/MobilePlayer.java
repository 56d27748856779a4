package gg.branoza.mobile.mriad.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import gg.branoza.mobile.mriad.controller.MobileController$PlayerProperties;

/**
 * The rich-media ad's audio and video player, played as its properties say; its listener hears
 * when it is ready, ends or fails.
 */
public class MobilePlayer extends VideoView implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private MobileController$PlayerProperties properties = new MobileController$PlayerProperties();
	private String url;
	private MobilePlayerListener listener;

	public MobilePlayer(Context context) {
		super(context);
		setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
	}

	public void setPlayData(MobileController$PlayerProperties properties, String url) {
		if (properties != null) {
			this.properties = properties;
		}
		this.url = url;
	}

	public void setListener(MobilePlayerListener listener) {
		this.listener = listener;
	}

	public void playAudio() {
		play();
	}

	public void playVideo() {
		if (properties.showControl) {
			setMediaController(new MediaController(getContext()));
		}
		play();
	}

	private void play() {
		if (url == null) {
			onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		setVideoURI(Uri.parse(url.trim()));
	}

	public void releasePlayer() {
		stopPlayback();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (properties.audioMuted) {
			mp.setVolume(0, 0);
		}
		mp.setLooping(properties.doLoop);
		if (properties.autoPlay) {
			start();
		}
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (properties.exitOnComplete()) {
			releasePlayer();
		}
		if (listener != null) {
			listener.onComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		if (listener != null) {
			listener.onError();
		}
		return true;
	}
}
