/*
 * Holds session data in two tiers. The unique id, winner id, unlock flag and logout flag are
 * written to a private SharedPreferences file and survive restarts. Contest ids, user ids, likes
 * and the user's bitmap live only in this instance's fields. Each persisted setter opens an editor
 * and commits synchronously, so a getter called right after sees the new value. The list setters
 * append rather than replace, so the same index lines up across the three lists only if callers
 * add to them in step.
 */
package com.example.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SessionBean {
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String UNIQUEKEY = "uniqueid" ;
	public static final String WINNERKEY = "winnerid" ;
	public static final String LOGOUTKEY = "logoutid" ;

	ArrayList<String> contestIdArray = new ArrayList<String>();
	ArrayList<String> userIdArray = new ArrayList<String>();
	ArrayList<String> likesArray = new ArrayList<String>();
	ArrayList<Integer> likesBtnArray = new ArrayList<Integer>();
	Bitmap userImage;
	boolean logoutApp = false;

	/**
	 * Every instance opens the same "MyPrefs" file, so persisted values are shared between
	 * instances; the in-memory lists and bitmap are not.
	 */
	SessionBean(Context ctx){
		sharedpreferences = ctx.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
	}

	public void setUniqueid(String uniqueid) {
		Editor editor = sharedpreferences.edit();

		editor.putString(UNIQUEKEY,uniqueid);
		editor.commit();
	}

	public String getUniqueid() {

		// Returns null until an id has been stored, so callers must handle a missing id.
		String uniqueid = sharedpreferences.getString(UNIQUEKEY, null);;

		return uniqueid;
	}

	public void setWinnerid(String winnerid) {
		Editor editor = sharedpreferences.edit();

		editor.putString(WINNERKEY,winnerid);
		editor.commit();
	}

	public String getWinnerid() {

		String winnerid = sharedpreferences.getString(WINNERKEY, null);;

		return winnerid;
	}
	
	public void setUnlocked(Boolean isUnlocked){
		Editor editor = sharedpreferences.edit();
		editor.putBoolean("unlockedEffectImages", true);
		editor.commit();
	}
	
	public Boolean isImagesUnlocked(){
		// Reads false until something has been stored under this key.
		boolean isUnlocked = sharedpreferences.getBoolean("unlockedEffectImages", false);
		return isUnlocked;
	}

	public void setContestId(String contestId) {
		contestIdArray.add(contestId);
	}

	/**
	 * Throws IndexOutOfBoundsException unless i is below the number of setContestId calls made on
	 * this instance.
	 */
	public String getContestId(int i) {
		String contestId = contestIdArray.get(i);
		return contestId;
	}

	public void setuserId(String userId) {
		userIdArray.add(userId);
	}

	public String getuserId(int i) {
		String userId = userIdArray.get(i);
		return userId;
	}

	public void setImageLikes(String imageLikes) {
		likesArray.add(imageLikes);
	}

	public String getImageLikes(int i) {
		String imageLikes = likesArray.get(i);
		return imageLikes;
	}

	public void setUserImage(Bitmap bitmap){
		userImage = bitmap;
	}

	public Bitmap getUserImage(){
		return userImage;
	}

	public void setLogout(boolean logout) {
		Editor editor = sharedpreferences.edit();

		editor.putBoolean(LOGOUTKEY, logout);
		editor.commit();
	}

	public boolean getLogout() {
		// Reads false when no logout flag was ever written.
		boolean logout = sharedpreferences.getBoolean(LOGOUTKEY, false);
		return logout;
	}
}
