/*
 * Stand-in for the reward-movie SDK's data of one movie, which no registry here serves. The app
 * reads nothing of it; it only tells the listener which movie a report is about.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData {
}
