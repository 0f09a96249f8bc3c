/*
 * Hosts a native game inside an Android activity. A GL surface view drives the native code once
 * per frame. The activity forwards lifecycle, touch and key events to the native code and offers
 * methods to show or hide a banner ad, play a rewarded video and open a URL. Native Initialize
 * runs on the first drawn frame, and initialize_flag_ holds back Resume until then. The rewarded
 * video reports its outcome through an integer status that callers poll with GetMovieStatus.
 */
package info.talsalia.kemonorogue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

public class MainActivity extends Activity {
	static {
		// Runs once when the class loads, so every native method below is bound before onCreate
		// can call into it.
		System.loadLibrary( "Native" );
	}

	public native void	Initialize ( Context game_context_ );
	public native boolean	Update ( Context game_context_ );
	public native void	Finalize ( Context game_context_ );
	public native void	Resume ( Context game_context_ );
	public native void	Pause ( Context game_context_ );
	public native void	SurfaceChanged ( int width_, int height_, int offset_y_ );
	public native void	SurfaceCreated ( );
	public native void	SetTouchEvent ( int type_, float x_, float y_ );
	public native void	SetKeyEvent ( int type_, int key_code_ );
	public native void	SetBackButton ( );

	/**
	 * True until the first frame has run Initialize on the renderer thread; onResume reads it to
	 * skip Resume before that, and onDestroy sets it back so the next frame initializes again.
	 */
	private boolean	initialize_flag_ = true;
	private int		display_width_ = 0;
	private int		display_height_ = 0;
	/**
	 * Surface size minus display size, added to every touch coordinate. Example: display height
	 * 1920 and surface height 1794 give -126, so a touch at y 1000 reaches native code as 874.
	 */
	private float	offset_touch_x_ = 0;
	private float	offset_touch_y_ = 0;

	private MainView main_view_;

	public class MainRenderer implements GLSurfaceView.Renderer {
		@Override
		public void onDrawFrame( GL10 gl ) {
			// Initialization happens here rather than in onCreate so that it runs on the GL
			// thread, where the renderer's context is current.
			if( initialize_flag_ ) {
				Initialize( MainActivity.this );
				initialize_flag_ = false;
			}

			// A true result from the native update ends the activity.
			if( Update( MainActivity.this ) ) {
				finish();
			}
		}

		@Override
		public void onSurfaceChanged( GL10 gl, int width_, int height_ ) {
			offset_touch_x_ = width_ - display_width_;
			offset_touch_y_ = height_ - display_height_;

			// The smart banner's pixel height for this device is passed as offset_y_, matching the
			// top-aligned banner placed in InitializeAdView.
			int banner_height = AdSize.SMART_BANNER.getHeightInPixels(MainActivity.this);
			SurfaceChanged( width_, height_, banner_height );
		}

		@Override
		public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
			SurfaceCreated();
		}
	}

	public class MainView extends GLSurfaceView {
		private MainRenderer	main_renderer_;

		public MainView( Context context_ ) {
			super( context_ );
			this.main_renderer_ = new MainRenderer( );
			setRenderer( main_renderer_ );
		}
	}

	@Override
	protected void onCreate( Bundle saved_instance_state_ ) {
		super.onCreate( saved_instance_state_ );

		// Must come before any content view is set, which InitializeAdView does later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		main_view_ = new MainView( this );

		// 画面サイズの取得
		int sdk_version = Build.VERSION.SDK_INT;
		WindowManager window_manager =
			(WindowManager)getSystemService( WINDOW_SERVICE );
		Display display = window_manager.getDefaultDisplay();
		// Below API 13, getSize is unavailable, so the older getWidth and getHeight calls are
		// used.
		if( sdk_version < Build.VERSION_CODES.HONEYCOMB_MR2 ) {
			display_width_ = display.getWidth( );
			display_height_ = display.getHeight( );
		} else {
			Point point = new Point();
			display.getSize( point );
			display_width_ = point.x;
			display_height_ = point.y;
		}
		Log.d( "libDms",
			"onCreate display_width : " + display_width_ +
			", display_height : " + display_height_ );

		// 広告ビューの初期化
		InitializeAdView();

		// アドフリ動画リワードの初期化
		movie_reward = new AdfurikunMovieReward( ADFURIKUN_APPID, this );
		movie_reward.setAdfurikunMovieRewardListener(mListener);
	}

	// アドミブ
	private AdView ad_view_;
	private AdRequest ad_request_;
	/**
	 * Builds the content layout: the GL view fills a RelativeLayout and the banner is stacked over
	 * it at the top. The ad is requested immediately, but the banner starts hidden until
	 * ShowAdView makes it visible.
	 */
	public void InitializeAdView() {
		String id;
		if( ad_mob_test_id_ ) {
			id = test_unit_id_;
		} else {
			id = release_unit_id_;
		}

		ad_view_ = new AdView( this );
		ad_view_.setAdUnitId( id );
		ad_view_.setAdSize( AdSize.SMART_BANNER );

		RelativeLayout main_layout = new RelativeLayout( this );
		main_layout.addView( main_view_ );

		RelativeLayout.LayoutParams banner_layout_params =
			new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
		banner_layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		main_layout.addView( ad_view_, banner_layout_params );

		setContentView( main_layout );

		// 広告リクエストの作成
		if( ad_mob_test_id_ ) {
			ad_request_ =
				new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(test_mobile_id_1)
				.build();
		} else {
			ad_request_ =
				new AdRequest.Builder()
				.build();
		}
		ad_view_.loadAd( ad_request_ );

		main_layout.setVisibility( View.VISIBLE );

		HideAdView();
	}
	/**
	 * Chooses both the unit ID and the kind of request built in InitializeAdView.
	 */
	private boolean ad_mob_test_id_ = false;
	private String test_unit_id_ = "ca-app-pub-3940256099942544/6300978111";
	private String release_unit_id_ = "YOUR_ADMOB_BANNER_UNIT_ID";
	private String test_mobile_id_1 = "YOUR_TEST_DEVICE_ID";

	public void ShowAdView() {
		// Posted to the UI thread because view changes must happen there, which lets this be
		// called from other threads such as the renderer.
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( ad_view_ != null ) {
					ad_view_.requestLayout();
					ad_view_.setVisibility( View.VISIBLE );
				}
			}
		});
	}

	public void HideAdView() {
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( ad_view_ != null ) {
					ad_view_.setVisibility( View.INVISIBLE );
				}
			}
		});
	}

	// アドフリ動画リワード
	private static final String ADFURIKUN_APPID = "YOUR_ADFURIKUN_APP_ID";
	private AdfurikunMovieReward movie_reward;
	/**
	 * Outcome of the last rewarded video: 0 pending, 1 finished or closed, 2 playback failed, 3
	 * not prepared when play was requested.
	 */
	private int movie_reward_status = 0;
	public void ShowMovieReward() {
		// Reset before posting, so a poll of GetMovieStatus between this call and the UI-thread
		// check sees 0.
		movie_reward_status = 0;
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( movie_reward.isPrepared() ) {
					movie_reward.play();
				} else {
					movie_reward_status = 3;
				}
			}
		});
	}
	public boolean IsPreparedMovieReward() {
		return ( movie_reward != null && movie_reward.isPrepared() );
	}
	public int GetMovieStatus() {
		return movie_reward_status;
	}

	/**
	 * Only the finish, close and failure callbacks change the status; preparation and playback
	 * start leave it unchanged.
	 */
	private AdfurikunMovieRewardListener mListener = new AdfurikunMovieRewardListener() {
		@Override
		public void onPrepareSuccess() {
		}

		@Override
		public void onStartPlaying(MovieRewardData movieRewardData) {
		}

		@Override
		public void onFinishedPlaying(MovieRewardData movieRewardData) {
			movie_reward_status = 1;
		}

		@Override
		public void onFailedPlaying(MovieRewardData movieRewardData) {
			movie_reward_status = 2;
		}

		@Override
		public void onAdClose(MovieRewardData movieRewardData) {
			movie_reward_status = 1;
		}
	};

	public void OpenUrl( String url_text_ ) {
		// Opens the URL in whichever app handles ACTION_VIEW for it.
		Uri uri = Uri.parse( url_text_ );
		Intent i = new Intent( Intent.ACTION_VIEW, uri );
		startActivity( i );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu_ ) {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if( movie_reward != null ) {
			movie_reward.onStart();
		}
	}

	@Override
	protected void onDestroy() {
		if( movie_reward != null ) {
			movie_reward.onDestroy();
		}
		super.onDestroy();
		if( ad_view_ != null ) {
			ad_view_.destroy();
		}
		// Native teardown runs after the ads are destroyed; resetting the flag makes a later frame
		// call Initialize again.
		Finalize( this );
		initialize_flag_ = true;
	}

	@Override
	protected void onPause() {
		if( movie_reward != null ) {
			movie_reward.onPause();
		}
		super.onPause();
		if( ad_view_ != null ) {
			ad_view_.pause();
		}
		// The GL view's render loop is paused before the native Pause runs.
		main_view_.onPause();
		Pause( this );
	}

	@Override
	protected void onStop() {
		if( movie_reward != null ) {
			movie_reward.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( ad_view_ != null ) {
			ad_view_.resume();
		}
		if( movie_reward != null ) {
			movie_reward.onResume();
		}
		main_view_.onResume();
		// Skipped before the first frame, because native Resume would otherwise run before
		// Initialize.
		if( initialize_flag_ == false ) {
			Resume( this );
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent motion_event ) {
		float x = motion_event.getX() + offset_touch_x_;
		float y = motion_event.getY() + offset_touch_y_;
		// The raw action value is passed, so for multi-touch pointer events it still carries the
		// pointer index bits.
		SetTouchEvent( motion_event.getAction(), x, y );
		return super.onTouchEvent(motion_event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key type 1 marks a press and 2 a release. Back is consumed and forwarded to native
		// SetBackButton, so the system's default back handling does not run; other keys fall
		// through to the default.
		boolean ret = true;
		SetKeyEvent( 1, keyCode );
		switch( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
			SetBackButton();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		SetKeyEvent( 2, keyCode );
		return super.onKeyUp(keyCode, event);
	}
}
