/*
 * Stand-in for the reward-movie SDK's listener, which no registry here serves: what the
 * AdfurikunMovieReward stand-in reports while it prepares and plays a movie.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
	void onPrepareSuccess();

	void onStartPlaying( MovieRewardData movieRewardData );

	void onFinishedPlaying( MovieRewardData movieRewardData );

	void onFailedPlaying( MovieRewardData movieRewardData );

	void onAdClose( MovieRewardData movieRewardData );
}
