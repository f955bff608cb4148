/*
 * Plays a bundled video at full music volume when the user taps it, and afterwards puts the volume
 * back. A single tap saves the current music-stream volume, raises it to maximum and starts
 * playback. The completion listener, or onStop during playback, writes the saved volume back.
 */
package com.eldetia.sheep;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class MainActivity extends Activity {

	private VideoView mVideoView;
	private GestureDetector mGestureDetector;
	/**
	 * Music-stream volume saved at the last tap that started playback; it stays 0 until the first
	 * tap.
	 */
	int oldVolume;

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Feeding every event, and returning true so the view keeps receiving the whole
			// gesture, lets the detector confirm single taps.
			mGestureDetector.onTouchEvent(event);
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final AudioManager aMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		mVideoView = findViewById(R.id.videoView1);
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Taps during playback are ignored, so the saved volume is never overwritten with
				// the raised one.
				if (!mVideoView.isPlaying()) {
					oldVolume = aMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					aMgr.setStreamVolume(AudioManager.STREAM_MUSIC, aMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
					mVideoView.start();
				}
				return true;
			}
		});
		// set the uri of the video to be played
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
		mVideoView.setVideoURI(uri);
		// Moves to 1000 ms, so that frame shows before playback starts there.
		mVideoView.seekTo(1000);
		mVideoView.setOnTouchListener(mTouchListener);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Puts back the volume saved at the tap.
				aMgr.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The volume is restored only if playback is still running, because a finished video has
		// already restored it in onCompletion.
		if (mVideoView.isPlaying()) getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
	}

}
