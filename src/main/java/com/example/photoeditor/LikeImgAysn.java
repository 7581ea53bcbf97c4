/*
 * Toggles a like on a contest image. The constructor starts OtherLikeImage unless a winner id is
 * already stored, in which case it asks the user to update. The task sends the user id and contest
 * id to the like endpoint. A result of "1" marks the image liked and adds one to its count in
 * SessionBean's lists, while "2" marks it unliked and subtracts one. The NumOfLikes label inside
 * the given row view is then refreshed from those lists.
 */
package com.example.photoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldarex.photoeditorapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class LikeImgAysn {
	/**
	 * Index shared by SessionBean's contest id, like count and like button lists for the tapped
	 * row.
	 */
	int selectedLikeBtnPosition;
	SessionBean beanOb;
	ProgressDialog pDialog;
	Context context;
	View view;

	public LikeImgAysn(Context c, SessionBean obData,int val,View v) {
		context=c;
		beanOb=obData;
		selectedLikeBtnPosition=val;
		if(beanOb.getWinnerid()==null){
			new OtherLikeImage().execute();
		}else
			Toast.makeText(context, "Please update for new contest", Toast.LENGTH_SHORT).show();
		view=v;
		
	}
	private class OtherLikeImage extends AsyncTask<Void, Void, String> {
		/**
		 * Starting as "" means a failed request matches neither branch in onPostExecute, so the
		 * counts stay the same but the label is still redrawn.
		 */
		String result = "";
		String responseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);// init pDialog
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
				String Url="http://backend.example/editorApp/like.php";// URL
				// The same two ids are sent both in the query string and in the JSON body.
				String myUrl = Url+"?userId="+beanOb.getUniqueid()+ "&contestId="+beanOb.getContestId(selectedLikeBtnPosition);
				HttpPost httpPost = new HttpPost(myUrl); //create post request
				JSONObject jsonObj=new JSONObject(); //create JSONObject
				jsonObj.put("userId", beanOb.getUniqueid()); //add value
				jsonObj.put("contestId", beanOb.getContestId(selectedLikeBtnPosition)); //add value

				StringEntity se = new StringEntity(jsonObj.toString()); //to post object to string
				httpPost.setEntity(se); //set to Entity
				HttpResponse httpresponse = httpClient.execute(httpPost); //execute request and read the response
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpresponse.getEntity().getContent(), "UTF-8"));
				String sResponse;  //hold response string
				StringBuilder s1 = new StringBuilder();
				while ((sResponse = reader.readLine()) != null) {
					s1 = s1.append(sResponse);
				}
				httpClient.getConnectionManager().shutdown();
				Log.d("JSon Response", s1.toString());
				JSONObject jsonObject = new JSONObject(s1.toString());  //create JSONObject
				result=jsonObject.getString("result"); //get string value from json
				responseMsg=jsonObject.getString("responseMsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.cancel();

			// A null message means the request or parsing failed before the message was read.
			Toast.makeText(context, responseMsg==null ? "Network Problem" : ""+responseMsg, Toast.LENGTH_SHORT).show();
			if(result.equalsIgnoreCase("1")){
				beanOb.likesBtnArray.set(selectedLikeBtnPosition,R.drawable.likedbtn_selection);
				// The count is stored as a string, so it is parsed, adjusted and written back; for
				// example, "4" with result "1" becomes "5".
				int numOfLikes=Integer.parseInt(beanOb.getImageLikes(selectedLikeBtnPosition));
				numOfLikes=numOfLikes+1;
				beanOb.likesArray.set(selectedLikeBtnPosition, ""+numOfLikes);
			}else if(result.equalsIgnoreCase("2")){
				beanOb.likesBtnArray.set(selectedLikeBtnPosition,R.drawable.unlikebtn_selection);
				int numOfLikes=Integer.parseInt(beanOb.getImageLikes(selectedLikeBtnPosition));
				numOfLikes=numOfLikes-1;
				beanOb.likesArray.set(selectedLikeBtnPosition, ""+numOfLikes);
			}

			((TextView)view.findViewById(R.id.NumOfLikes)).setText(beanOb.getImageLikes(selectedLikeBtnPosition));
			((TextView)view.findViewById(R.id.NumOfLikes)).setBackgroundResource(beanOb.likesBtnArray.get(selectedLikeBtnPosition));

		}

	}
}
