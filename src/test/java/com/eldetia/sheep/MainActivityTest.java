/*
 * Robolectric tests that launch the app's launcher activity, then drive its video view with
 * simulated taps and check playback position and stream volume. Before each test, launch() builds
 * a fresh activity and sets stream 3 to volume 4, so the tests can check that 4 comes back after
 * playback ends or the activity is left.
 */
package com.eldetia.sheep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.widget.VideoView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	org.robolectric.android.controller.ActivityController<MainActivity> controller;
	MainActivity activity;
	VideoView video;
	AudioManager audio;

	@Before
	public void launch() {
		// Resolving the launcher intent, rather than building one, also checks that the manifest
		// routes launch to MainActivity.
		var launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.eldetia.sheep");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		activity = controller.get();
		video = activity.findViewById(R.id.videoView1);
		audio = activity.getSystemService(AudioManager.class);
		// A known starting volume of 4, which the later tests expect to be saved and restored.
		audio.setStreamVolume(3, 4, 0);
	}

	/**
	 * A down then an up at the same point forms one tap; running delayed UI tasks lets posted work
	 * finish before the asserts.
	 */
	private void tap() {
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 9, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9, 9, 0));
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	@Test
	public void startShowsTheVideoAtOneSecond() {
		assertEquals("Sheep", activity.getTitle());
		assertEquals("android.resource://com.eldetia.sheep/" + R.raw.video, shadowOf(video).getVideoURIString());
		assertEquals(1000, video.getCurrentPosition());
	}

	@Test
	public void tapPlaysLoudAndTapWhilePlayingChangesNothing() {
		tap();
		assertTrue(video.isPlaying());
		assertEquals(audio.getStreamMaxVolume(3), audio.getStreamVolume(3));
		// A second tap while playing must leave the saved volume at 4, not overwrite it with the
		// maximum.
		tap();
		assertEquals(4, activity.oldVolume);
	}

	@Test
	public void completionRestoresTheSavedVolume() {
		tap();
		// Calls the registered completion listener directly to simulate the video ending.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(4, audio.getStreamVolume(3));
	}

	@Test
	public void leavingWhilePlayingRestoresTheSavedVolume() {
		tap();
		controller.pause().stop();
		assertEquals(4, audio.getStreamVolume(3));
	}
}
