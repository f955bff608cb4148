package com.eldetia.sheep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;
	VideoView video;
	AudioManager audio;

	@Before
	public void launch() {
		var launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.eldetia.sheep");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		video = activity.findViewById(R.id.videoView1);
		audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(3, 4, 0);
	}

	private void tap() {
		long now = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 9, 9, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 9, 9, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void startShowsTheVideoAtOneSecond() throws Exception {
		assertEquals("Sheep", activity.getTitle());
		assertEquals("android.resource://com.eldetia.sheep/" + R.raw.video, shadowOf(video).getVideoURIString());
		assertEquals(1000, video.getCurrentPosition());
		assertNotEquals(-1, activity.getResources().openRawResource(R.raw.video).read());
		assertNotNull(activity.getDrawable(activity.getApplicationInfo().icon));
	}

	@Test
	public void tapPlaysLoudAndTapWhilePlayingChangesNothing() {
		tap();
		assertTrue(video.isPlaying());
		assertEquals(audio.getStreamMaxVolume(3), audio.getStreamVolume(3));
		tap();
		assertNotEquals(ShadowVideoView.START, shadowOf(video).getPrevVideoState());
		assertEquals(4, activity.oldVolume);
	}

	@Test
	public void completionRestoresTheSavedVolume() {
		tap();
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(4, audio.getStreamVolume(3));
	}
}
