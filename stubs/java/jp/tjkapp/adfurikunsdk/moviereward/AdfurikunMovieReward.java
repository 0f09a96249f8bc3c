/*
 * Stand-in for the reward-movie SDK, which no registry here serves. There is no ad network: no
 * movie is prepared until one is handed in through handInMovie, its own method that only a
 * test calls. play then reports start, finish and close of that movie to the listener, and the
 * movie is used up. The lifecycle calls have nothing to do.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward {
	private AdfurikunMovieRewardListener listener_;
	private MovieRewardData prepared_movie_;

	public AdfurikunMovieReward( String app_id_, Activity activity_ ) {
	}

	public void setAdfurikunMovieRewardListener( AdfurikunMovieRewardListener listener_ ) {
		this.listener_ = listener_;
	}

	public void handInMovie( MovieRewardData movie_ ) {
		prepared_movie_ = movie_;
		if( listener_ != null ) {
			listener_.onPrepareSuccess();
		}
	}

	public boolean isPrepared() {
		return prepared_movie_ != null;
	}

	public void play() {
		MovieRewardData movie = prepared_movie_;
		if( movie == null ) {
			return;
		}
		prepared_movie_ = null;
		if( listener_ != null ) {
			listener_.onStartPlaying( movie );
			listener_.onFinishedPlaying( movie );
			listener_.onAdClose( movie );
		}
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
