/*
 * Drives MainActivity under Robolectric and checks what reaches the engine, which the tests read
 * as log messages under the "Native" tag through engineCalls. Each test gets a fresh activity
 * already taken through setup, then calls renderer callbacks, lifecycle steps, input handlers or
 * the methods the engine calls, and compares the ordered list of engine calls. Calls that arrive
 * from another thread are imitated by onEngineThread, which runs the call on a new thread and then
 * drains the main looper so that UI work it posted takes effect.
 */
package info.talsalia.kemonorogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup() takes the activity through create, start and resume, so every test begins with a
	 * resumed activity and its layout in place.
	 */
	private final ActivityController<MainActivity> controller_ =
		Robolectric.buildActivity( MainActivity.class ).setup();
	private final MainActivity activity_ = controller_.get();

	// What the engine stand-in was called with, in order, then forgotten.
	private static List<String> engineCalls() {
		List<String> calls = ShadowLog.getLogsForTag( "Native" ).stream()
			.map( log -> log.msg ).collect( Collectors.toList() );
		// Clearing means each call returns only what happened since the previous one, so a bare
		// engineCalls() call discards earlier traffic.
		ShadowLog.clear();
		return calls;
	}

	private ViewGroup layout() {
		ViewGroup content = activity_.findViewById( android.R.id.content );
		// Child 0 of the content frame is the activity's own layout; in it the game view comes
		// first and the banner second.
		return (ViewGroup)content.getChildAt( 0 );
	}

	@Test
	public void startLaysOutGameUnderHiddenBannerAndLifecycleReachesEngine() {
		assertTrue( layout().getChildAt( 0 ) instanceof MainActivity.MainView );
		assertTrue( layout().getChildAt( 1 ) instanceof AdView );
		assertEquals( View.INVISIBLE, layout().getChildAt( 1 ).getVisibility() );
		// Initialize has not run on the GL thread yet, so the resume sent no Resume.
		assertEquals( Arrays.asList(), engineCalls() );

		// Stop adds nothing to the list: only pause and destroy reach the engine.
		controller_.pause().stop().destroy();
		assertEquals( Arrays.asList( "Pause", "Finalize" ), engineCalls() );
	}

	@Test
	public void frameLoopInitializesOnceUpdatesAndFinishesAfterBack() {
		// MainRenderer is an inner class, so it needs the activity instance; the test thread calls
		// its callbacks in the GL thread's place.
		MainActivity.MainRenderer renderer = activity_.new MainRenderer();
		renderer.onSurfaceCreated( null, null );
		// The last number in the expected "SurfaceChanged" line is the banner height: 470 dp is
		// above 400 and at most 720, so 50 dp, times density 1 gives 50 px.
		renderer.onSurfaceChanged( null, 320, 400 );
		// The first frame sends Initialize followed by Update; the second sends only Update, so
		// initialization runs once.
		renderer.onDrawFrame( null );
		renderer.onDrawFrame( null );
		// Robolectric's default screen is 470 dp high at 1x, which takes a 50 dp smart banner.
		assertEquals( Arrays.asList( "SurfaceCreated", "SurfaceChanged 320 400 50",
			"Initialize", "Update", "Update" ), engineCalls() );

		// Resume now reaches the engine because Initialize has run.
		controller_.pause().resume();
		assertEquals( Arrays.asList( "Pause", "Resume" ), engineCalls() );

		activity_.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		assertFalse( activity_.isFinishing() );
		// Back only marks the request; the activity finishes on the next frame.
		renderer.onDrawFrame( null );
		assertTrue( activity_.isFinishing() );

		controller_.pause().stop().destroy();
		engineCalls();
		// After destroy, the next frame initializes again before updating.
		renderer.onDrawFrame( null );
		assertEquals( Arrays.asList( "Initialize", "Update" ), engineCalls() );
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void touchIsMovedOntoTheSurface() {
		// 1920 dp at density 1 gives a 1920 px screen over an 1800 px surface, so the expected y
		// is 1000 minus that 120 px difference, which is 880.
		activity_.new MainRenderer().onSurfaceChanged( null, 1080, 1800 );
		engineCalls();
		activity_.onTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, 100, 1000, 0 ) );
		assertEquals( Arrays.asList( "SetTouchEvent 0 100.0 880.0" ), engineCalls() );
	}

	@Test
	public void keysReachEngineAndBackIsConsumed() {
		activity_.onKeyDown( KeyEvent.KEYCODE_A, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A ) );
		activity_.onKeyUp( KeyEvent.KEYCODE_A, new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A ) );
		assertTrue( activity_.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) ) );
		// The first number is 1 for a press and 2 for a release. 29 is KEYCODE_A and 4 is
		// KEYCODE_BACK. Back still sends its key event, then SetBackButton, and onKeyDown returns
		// true without finishing the activity.
		assertEquals( Arrays.asList( "SetKeyEvent 1 29", "SetKeyEvent 2 29",
			"SetKeyEvent 1 4", "SetBackButton" ), engineCalls() );
		assertFalse( activity_.isFinishing() );
	}

	// Calls from a thread of its own, as the engine does, then runs what it posted to the UI thread.
	private static void onEngineThread( Runnable call ) throws InterruptedException {
		Thread engine = new Thread( call );
		engine.start();
		// join ensures the call has finished, and anything it posted is queued, before the looper
		// is drained.
		engine.join();
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void bannerIsShownAndHiddenFromAnotherThread() throws Exception {
		View banner = layout().getChildAt( 1 );
		// The banner's visibility must change even though the call comes from outside the UI
		// thread.
		onEngineThread( activity_::ShowAdView );
		assertEquals( View.VISIBLE, banner.getVisibility() );

		onEngineThread( activity_::HideAdView );
		assertEquals( View.INVISIBLE, banner.getVisibility() );
	}

	@Test
	public void rewardMovieReportsNotPreparedThenFinished() throws Exception {
		// With no movie prepared, ShowMovieReward has nothing to play and the status reads 3.
		assertFalse( activity_.IsPreparedMovieReward() );
		activity_.ShowMovieReward();
		assertEquals( 3, activity_.GetMovieStatus() );

		Field field = MainActivity.class.getDeclaredField( "movie_reward" );
		field.setAccessible( true );
		((AdfurikunMovieReward)field.get( activity_ )).handInMovie( new MovieRewardData() );
		assertTrue( activity_.IsPreparedMovieReward() );
		// play reports start, finish and close synchronously, so the status is already 1 when
		// ShowMovieReward returns, and the movie is used up.
		activity_.ShowMovieReward();
		assertEquals( 1, activity_.GetMovieStatus() );
		assertFalse( activity_.IsPreparedMovieReward() );
	}

	@Test
	public void openUrlStartsViewIntent() {
		activity_.OpenUrl( "https://example.com/page" );
		// Robolectric records started intents instead of launching them, so the test can inspect
		// the one OpenUrl started.
		Intent intent = shadowOf( activity_ ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, intent.getAction() );
		assertEquals( "https://example.com/page", intent.getDataString() );
	}
}
