/*
 * Shows the photo contest screen: the user's own entry at the top with its like count and like
 * state, and a list of other entries below. onCreate picks one of two loaders depending on whether
 * the session holds a winner id. Each loader fetches JSON from the contest server on a background
 * thread, decodes the header image and builds the list adapter, then fills the views on the main
 * thread. The like, delete and upload buttons act on the user's entry and are gated on userImgbit,
 * which only the loaders set and only a successful delete clears. All tasks share pDialog,
 * userNumOfLikes and userContestId.
 */
package com.example.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adbridge.adsdk.AdStart;
import com.beldarex.photoeditorapp.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContestActivity extends Activity{
	
	/**
	 * Progress dialog of the task currently running; every task replaces it in onPreExecute and
	 * cancels it in onPostExecute.
	 */
	ProgressDialog pDialog;
	SessionBean beanOb;
	/**
	 * Decoded image of the user's own entry. Null means the user has no entry, which blocks liking
	 * and deleting and allows uploading.
	 */
	Bitmap userImgbit=null;
	ListView list;
	/**
	 * Like count of the user's entry, kept as text because it comes straight from the JSON and
	 * goes straight into a TextView.
	 */
	String userNumOfLikes;
	/**
	 * Contest id of the user's entry, read from the first userImage or winnerImage object and sent
	 * with each like.
	 */
	String userContestId;
	static int selectedLikeBtnPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contest_layout);
		beanOb=new SessionBean(getApplicationContext());
		// No winner id means the contest is still running, so all entries are loaded. Otherwise
		// the screen switches to the winner view and hides the upload and delete buttons.
		if(beanOb.getWinnerid()==null){
		new GetAllImages().execute();
		}
		else{
			((TextView) findViewById(R.id.selfiewithsistext)).setText("Congrats! You are Winner");
			((ImageButton) findViewById(R.id.cameracontestbtn)).setVisibility(View.GONE);
			((ImageButton) findViewById(R.id.deletecontestbtn)).setVisibility(View.GONE);
			new ShowWinnerList().execute();
		}
		// Assigning this after the task starts is still in time, because onPostExecute runs on
		// this main thread and cannot read list until onCreate has returned.
		list=(ListView)findViewById(R.id.listview);
			
	}

	/**
	 * The checks run in order: an uploaded image first, then a connection, then that no winner is
	 * set. Only when all pass is the like sent and an interstitial shown through AdStart.
	 */
	public void likeUserImage(View v){
		boolean isInternetConnect	=CheckConnection.isConnection(ContestActivity.this);	
		if(userImgbit==null){
			Toast.makeText(ContestActivity.this, "Please upload your image", Toast.LENGTH_SHORT).show();
		}
		else if(isInternetConnect){
			if(beanOb.getWinnerid()==null){
				new LikeImage().execute();
				AdStart.showInterstitial();
			}else{
				Toast.makeText(ContestActivity.this, "Please update for new contest", Toast.LENGTH_SHORT).show();
			}
		}
		
		else{
			Toast.makeText(ContestActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * A user may hold only one entry, so the source picker opens only while userImgbit is null.
	 */
	public void cameraOpenBtn(View v){
		if(userImgbit==null){
			createDailogBox();
			}
		else{
			Toast.makeText(getApplicationContext(),"Already Uploaded Image", Toast.LENGTH_SHORT).show();
		}
			}
		public void createDailogBox(){

			// Item order matters: index 0 is Camera and index 1 is Gallery, matching the click
			// checks below.
			final CharSequence[] colors={"Camera","Gallery"};
        	AlertDialog.Builder builder=new AlertDialog.Builder(this);
        	builder.setTitle("Select option");
        	builder.setItems(colors, new DialogInterface.OnClickListener() {	
        		@Override
        		public void onClick(DialogInterface dialog, int click) {
        			if(click==0){
        				// Both choices open EffectssActivity with the source name under the extra
        				// key "1" and close this screen, so a fresh instance loads the list again
        				// if it is started later.
        				Intent openCameraPic=new Intent(ContestActivity.this,EffectssActivity.class);
        				openCameraPic.putExtra("1", "Camera");
        				startActivity(openCameraPic);
        				finish();
        			}
        			else if(click==1){
        				Intent openPic=new Intent(ContestActivity.this,EffectssActivity.class);
        				openPic.putExtra("1", "Gallery");
        				startActivity(openPic);
        				finish();
        			}
        		}
        	});
        	builder.show();
  
		}
		/**
		 * An entry and a connection are required before confirmation is asked. The delete itself
		 * runs only from the Yes button in deleteDecision.
		 */
		public void deleteContestImgFun(View v){
			
			if(userImgbit==null){
				Toast.makeText(ContestActivity.this, "No image uploaded by You", Toast.LENGTH_SHORT).show();

			}else{
				boolean isInternetConnect	=CheckConnection.isConnection(ContestActivity.this);	
				if(isInternetConnect){
					deleteDecision();
				}
				else{
					Toast.makeText(ContestActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			
		}
		public void deleteDecision()
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContestActivity.this);
			 
			// set dialog message
	        alertDialogBuilder.setMessage("Are You Sure You Want To Delete?");
	        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	new DeleteUserImg().execute();
	            }
	        });
	        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) 
	            {}
	        });
	        
	        // create alert dialog
	        AlertDialog alertDialog = alertDialogBuilder.create();
	        
	        // show it
	        alertDialog.show();	
			
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// The interstitial is requested after the default back handling has begun finishing
			// this activity.
			AdStart.showInterstitial();
		}
		/**
		 * Asks the server to remove the user's entry. On success it resets the header to the
		 * default image, an empty count and the unliked button.
		 */
		private class DeleteUserImg extends AsyncTask<Void , Void , Boolean>{
			String result,responseMsg;
			
			@Override
			protected void  onPreExecute() {
				
				    super.onPreExecute();
			   
			       pDialog=new ProgressDialog(ContestActivity.this);
			       pDialog.setMessage("Please wait...");
			       pDialog.setCancelable(false);
			       pDialog.show();

			}
			@Override
			protected Boolean doInBackground(Void... params) {
				
				try{
		           
		            HttpClient client=new DefaultHttpClient();
		            // Only the connection step is bounded, to 15000 ms.
		            HttpConnectionParams.setConnectionTimeout(client.getParams(),15000);
		            String url="http://photo-contest.example/editorApp/deleteImage.php";
		            // The user id travels in the query string, and the body is an empty JSON
		            // object.
		            HttpPost post=new HttpPost(url+"?userId="+beanOb.getUniqueid());
		            JSONObject jsonReq=new JSONObject();
		            StringEntity data=new StringEntity(jsonReq.toString());
		            post.setEntity(data);
		            HttpResponse response = client.execute(post);
		            BufferedReader reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
		            String sResponse;
		            StringBuilder s = new StringBuilder();

		            // Lines are joined without separators, which the JSON parser accepts because
		            // line breaks are only whitespace between tokens.
		            while((sResponse=reader.readLine())!=null){
		                s=s.append(sResponse);
		            }Log.d("JSon Response", s.toString());
		            client.getConnectionManager().shutdown();
		            JSONObject jsonObject = new JSONObject(s.toString());
		           
		             // getString throws if a key is missing. That lands in the catch and reports
		             // failure, with responseMsg still null if it was not read.
		             result=jsonObject.getString("result");
		             responseMsg=jsonObject.getString("responseMsg");
		             // Only a result of "1" counts as deleted. Any other value keeps the entry,
		             // but the server's message is still shown.
		             if(result.equalsIgnoreCase("1")){
		            	 return true;
		             }
		             else{
		            	 return false;
		             }
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return false;
				
			}
			@SuppressLint("NewApi")
			@Override
			protected void  onPostExecute(Boolean result) {
				pDialog.cancel();
				if(result){
					Toast.makeText(getApplicationContext(), responseMsg+"", Toast.LENGTH_SHORT).show();
					userImgbit=null;
					((ImageView) findViewById(R.id.userContestImg)).setBackground(null);
					((ImageView) findViewById(R.id.userContestImg)).setBackgroundResource(R.drawable.user_defaultimg);
					((TextView) findViewById(R.id.userNumOfLikes)).setText("");
					((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.unlikebtn_selection);

					
				}else{
					// A null message means the request or the parsing failed before the server's
					// text was read.
					Toast.makeText(getApplicationContext(), responseMsg==null ? "NetWork Problem" : responseMsg+"", Toast.LENGTH_SHORT).show();

				}
				
			}
			
		}

	

	/**
	 * Returns the server's result string, or null if any step throws, so onPostExecute can tell an
	 * added like, a removed like and a failure apart.
	 */
	private class LikeImage extends AsyncTask<Void , Void , String>{
		String result,responseMsg;
		
		@Override
		protected void  onPreExecute() {
			
			    super.onPreExecute();
		   
		       pDialog=new ProgressDialog(ContestActivity.this);
		       pDialog.setMessage("Please wait...");
		       pDialog.setCancelable(false);
		       pDialog.show();

		}
		@Override
		protected String doInBackground(Void... params) {
			
			try{
	           
	            HttpClient client=new DefaultHttpClient();
	            HttpConnectionParams.setConnectionTimeout(client.getParams(),15000);
	            String url="http://photo-contest.example/editorApp/like.php";
	           
	            // Both ids go in the query string and no body is sent. userContestId holds
	            // whatever the last loader read.
	            HttpPost post=new HttpPost(url+"?userId="+beanOb.getUniqueid()+"&contestId="+userContestId);
	         
	            HttpResponse response = client.execute(post);
	           
	            
	            BufferedReader reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
	            String sResponse;
	            StringBuilder s = new StringBuilder();

	            while((sResponse=reader.readLine())!=null){
	                s=s.append(sResponse);
	            }Log.d("JSon Response", s.toString());
	            client.getConnectionManager().shutdown();
	            JSONObject jsonObject = new JSONObject(s.toString());
	           
	             result=jsonObject.getString("result");
	             responseMsg=jsonObject.getString("responseMsg");
	             
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
			
		}
		@Override
		protected void  onPostExecute(String result) {
			pDialog.cancel();
			// This toast shows on every outcome, including a null result.
			Toast.makeText(getApplicationContext(), responseMsg==null ? "NetWork Problem" : responseMsg+"", Toast.LENGTH_SHORT).show();
			// "1" means the image is now liked, "2" means the like was removed
			if("1".equalsIgnoreCase(result)){
				((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.likedbtn_selection);
				// The count must be numeric text. For example, "4" becomes "5" here, or "3" in the
				// removed branch. A null result matches neither branch, so the label just shows
				// the unchanged count.
				int numOfLikes=Integer.parseInt(userNumOfLikes);
				numOfLikes++;
				userNumOfLikes=numOfLikes+"";
			}
			else if("2".equalsIgnoreCase(result)){
				((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.unlikebtn_selection);
				int numOfLikes=Integer.parseInt(userNumOfLikes);
				numOfLikes--;
				userNumOfLikes=numOfLikes+"";				
				
			}
			((TextView) findViewById(R.id.userNumOfLikes)).setText(userNumOfLikes);
			
		}
		
	}
		
	/**
	 * Loads the running contest: the user's own entry from userImage and everyone else's from
	 * images, then fills the header and the list.
	 */
	private	class GetAllImages extends AsyncTask<Void , Void , Boolean>{
		String result,likeStatusVal,responseMsg;
		CustomListAdapter adapter;
		/**
		 * Row image URLs, kept in step by index with beanOb.likesBtnArray, which gains one
		 * drawable per row.
		 */
		ArrayList<String> imageURLArray=new ArrayList<String>();;
		@Override
		protected void  onPreExecute() {
			
			    super.onPreExecute();
		   
		       pDialog=new ProgressDialog(ContestActivity.this);
		       pDialog.setMessage("Please wait...");
		       pDialog.setCancelable(false);
		       pDialog.show();

		}
		@Override
		protected Boolean doInBackground(Void... params) {
	
			try{
		           
		            HttpClient client=new DefaultHttpClient();
		            HttpConnectionParams.setConnectionTimeout(client.getParams(),15000);
		            String url="http://photo-contest.example/editorApp/getAllImages.php";
		            beanOb.getUniqueid();
		            HttpPost post=new HttpPost(url+"?userId="+beanOb.getUniqueid());
		            JSONObject jsonReq=new JSONObject();
		            StringEntity data=new StringEntity(jsonReq.toString());
		            post.setEntity(data);
		            HttpResponse response = client.execute(post);
		            BufferedReader reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
		            String sResponse;
		            StringBuilder s = new StringBuilder();

		            while((sResponse=reader.readLine())!=null){
		                s=s.append(sResponse);
		            }Log.d("JSon Response", s.toString());
		            client.getConnectionManager().shutdown();
		            JSONObject jsonObject = new JSONObject(s.toString());
		           
		             result=jsonObject.getString("result");
		             responseMsg=jsonObject.getString("responseMsg");
		             // optJSONArray returns null for a missing key. The length calls below then
		             // throw into the catch, which returns false.
		             JSONArray jsonArray1 = jsonObject.optJSONArray("userImage");
		             JSONArray jsonArray2 = jsonObject.optJSONArray("images");
		             
		             // Only the first object is read as the user's entry. An empty array sets a
		             // count of "0" and the unliked state and leaves userImgbit null.
		             if(jsonArray1.length()>0){
		            	
		            	 	String image;
		         			JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
		         			
		         			image=jsonObject1.optString("image").toString() ;
		         			userNumOfLikes=jsonObject1.optString("likes").toString();
		         			userContestId=jsonObject1.optString("contestId").toString();
		         			likeStatusVal=jsonObject1.optString("likeStatus").toString();
		         			// The header image is fetched and decoded on this background thread,
		         			// so the main thread only wraps the finished bitmap. If decodeStream
		         			// cannot decode the data it returns null, and the screen then treats
		         			// the user as having no entry.
		         			InputStream imageStream=(InputStream)new URL(image).getContent();
		         			userImgbit= BitmapFactory.decodeStream(imageStream);
		         			imageStream.close();
		            	
		            	 
		             }
		             else{
		            	 likeStatusVal="0";
		            	 userNumOfLikes="0";
		             
		             }
		            				             
		             // Each row's ids and likes go into beanOb, its URL into imageURLArray and its
		             // button drawable into likesBtnArray, so all the lists share one index.
		             for(int i = 0; i < jsonArray2.length(); i++) {
		            	 JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
		            	 beanOb.setuserId(jsonObject2.optString("userId").toString());
		            	 beanOb.setContestId(jsonObject2.optString("contestId").toString());
		            	 beanOb.setImageLikes(jsonObject2.optString("likes").toString());
		            	 imageURLArray.add(jsonObject2.optString("image").toString());
		            	 if(jsonObject2.optString("likeStatus").toString().equalsIgnoreCase("1")){
		            		 beanOb.likesBtnArray.add( R.drawable.likedbtn_selection);
		            	 }
		            	 else{
		            		 beanOb.likesBtnArray.add(R.drawable.unlikebtn_selection);
		            	 }
       			    
		            	 // The adapter is rebuilt on every pass, and only the last one, which
		            	 // holds all rows, is kept. With no rows it stays null.
		            	 adapter = new CustomListAdapter(ContestActivity.this,beanOb, imageURLArray,beanOb.likesBtnArray,beanOb.likesArray);
		            	 
		            	}

		            
		            // Rows and the header are parsed before this check, so they are filled even
		            // when result is not "1", but onPostExecute uses them only when it is.
		            if(result.equalsIgnoreCase("1")){
		            	 return true;
		             }
		             else{
		            	 return false;
		             }
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return false;
			
		}
		@SuppressLint("NewApi")
		@Override
		protected void  onPostExecute(Boolean result) {
			pDialog.cancel();
			// Views are touched only on success. A failure that carries a server message shows
			// nothing and leaves the screen open.
			if(result){
				
				list.setAdapter(adapter);
				if(userImgbit!=null){
						((ImageView) findViewById(R.id.userContestImg)).setBackground(null);
						((ImageView)findViewById(R.id. userContestImg)).setBackground(new BitmapDrawable(userImgbit));  

						}
				// The count is shown only when there is an entry, so a user without one sees an
				// empty label instead of "0".
				if(userImgbit!=null)
				((TextView) findViewById(R.id.userNumOfLikes)).setText(userNumOfLikes);
				else{
				((TextView) findViewById(R.id.userNumOfLikes)).setText("");
				}
				// likeStatusVal is "0" when the user has no entry, so the button starts unliked.
				if(likeStatusVal.equalsIgnoreCase("1")){
					((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.likedbtn_selection);
				}
				else{
					((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.unlikebtn_selection);

				}
				Toast.makeText(getApplicationContext(), responseMsg+"", Toast.LENGTH_SHORT).show();
				
			}
			// responseMsg is null only when the request or the parsing failed before the message
			// was read. The screen then closes instead of showing a partial list.
			if(responseMsg==null){
				Toast.makeText(getApplicationContext(), "NetWork Problem", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
	}
	/**
	 * Follows the same flow as GetAllImages against the winner endpoint, with winnerImage filling
	 * the header instead of the user's own entry.
	 */
	private class ShowWinnerList extends AsyncTask<Void , Void , Boolean>{
		String result,likeStatusVal,responseMsg;
		CustomListAdapter adapter;
		ArrayList<String> imageURLArray=new ArrayList<String>();;
		@Override
		protected void  onPreExecute() {
			
			    super.onPreExecute();
		   
		       pDialog=new ProgressDialog(ContestActivity.this);
		       pDialog.setMessage("Please wait...");
		       pDialog.setCancelable(false);
		       pDialog.show();

		}
		@Override
		protected Boolean doInBackground(Void... params) {
	
			try{
		           
		            HttpClient client=new DefaultHttpClient();
		            HttpConnectionParams.setConnectionTimeout(client.getParams(),15000);
		            String url="http://photo-contest.example/editorApp/winner1.php";
		           
		            HttpPost post=new HttpPost(url+"?userId="+beanOb.getUniqueid());
		            JSONObject jsonReq=new JSONObject();
		            StringEntity data=new StringEntity(jsonReq.toString());
		            post.setEntity(data);
		            HttpResponse response = client.execute(post);
		            BufferedReader reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
		            String sResponse;

		            StringBuilder s = new StringBuilder();

		            while((sResponse=reader.readLine())!=null){
		                s=s.append(sResponse);
		            }Log.d("JSon Response", s.toString());
		            client.getConnectionManager().shutdown();
		            JSONObject jsonObject = new JSONObject(s.toString());
		           
		             result=jsonObject.getString("result");
		             responseMsg=jsonObject.getString("responseMsg");
		             JSONArray jsonArray1 = jsonObject.optJSONArray("winnerImage");
		             JSONArray jsonArray2 = jsonObject.optJSONArray("images");
		             
		             // As in GetAllImages, only the first winner object is used. An empty array
		             // leaves userImgbit null with a count of "0".
		             if(jsonArray1.length()>0){
		            	
		         			String image;
		         			JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
		         			
		         			image=jsonObject1.optString("image").toString() ;
		         			userNumOfLikes=jsonObject1.optString("likes").toString();
		         			userContestId=jsonObject1.optString("contestId").toString();
		         			likeStatusVal=jsonObject1.optString("likeStatus").toString();
		         			InputStream imageStream=(InputStream)new URL(image).getContent();
		         			userImgbit= BitmapFactory.decodeStream(imageStream);
		         			imageStream.close();
		            	
		            	 
		             }
		             else{
		            	 likeStatusVal="0";
		            	 userNumOfLikes="0";
		             
		             }
		            
		             // Rows fill beanOb and the three index-aligned lists in the same way as the
		             // contest loader.
		             for(int i = 0; i < jsonArray2.length(); i++) {
		            	 JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
		            	 beanOb.setuserId(jsonObject2.optString("userId").toString());
		            	 beanOb.setContestId(jsonObject2.optString("contestId").toString());
		            	 beanOb.setImageLikes(jsonObject2.optString("likes").toString());
		            	 imageURLArray.add(jsonObject2.optString("image").toString());
		            	 if(jsonObject2.optString("likeStatus").toString().equalsIgnoreCase("1")){
		            		 beanOb.likesBtnArray.add( R.drawable.likedbtn_selection);
		            	 }
		            	 else{
		            		 beanOb.likesBtnArray.add(R.drawable.unlikebtn_selection);
		            	 }
       			    
		            	 adapter = new CustomListAdapter(ContestActivity.this,beanOb, imageURLArray,beanOb.likesBtnArray,beanOb.likesArray);
		            	 
		            	}

		            // Rows are parsed even when result is not "1", but they are shown only when it
		            // is.
		            if(result.equalsIgnoreCase("1")){
		            	 return true;
		             }
		             else{
		            	 return false;
		             }
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return false;
			
		}
		@SuppressLint("NewApi")
		@Override
		protected void  onPostExecute(Boolean result) {
			pDialog.cancel();
			if(result){
				
				list.setAdapter(adapter);
				if(userImgbit!=null){
						((ImageView) findViewById(R.id.userContestImg)).setBackground(null);
						((ImageView)findViewById(R.id. userContestImg)).setBackground(new BitmapDrawable(userImgbit));  

						}
				if(userImgbit!=null)
				((TextView) findViewById(R.id.userNumOfLikes)).setText(userNumOfLikes);
				else{
				((TextView) findViewById(R.id.userNumOfLikes)).setText("");
				}
				if(likeStatusVal.equalsIgnoreCase("1")){
					((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.likedbtn_selection);
				}
				else{
					((ImageView) findViewById(R.id.userLikeImg)).setBackgroundResource(R.drawable.unlikebtn_selection);

				}
				Toast.makeText(getApplicationContext(), responseMsg+"", Toast.LENGTH_SHORT).show();
				
			}
			// Closes the screen when no server message was read, as the contest loader does.
			if(responseMsg==null){
				Toast.makeText(getApplicationContext(), "NetWork Problem", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
	}
}
