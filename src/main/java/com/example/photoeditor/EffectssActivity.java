/*
 * Lets the user take or pick a photo, preview one of several pixel filters on it, and save or
 * submit the result. onCreate reads which source to use and launches the camera or gallery picker.
 * onActivityResult then decodes the returned image, adds a white frame, and stores it as both
 * originalImg and finalImg. Each filter tap records a key in effectsIconValue and starts a
 * background task that filters originalImg and replaces finalImg, so filters never stack. Saving
 * crops the frame off finalImg and writes a PNG; the contest option also uploads finalImg as a
 * JPEG and, once the server answers, moves to the contest screen.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adbridge.adsdk.AdStart;
import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;
import com.beldarex.photoeditorapp.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * The activity is the click listener for every filter button and the save button, so all taps go
 * through onClick.
 */
public class EffectssActivity extends Activity implements View.OnClickListener{
    
	/**
	 * Session store that supplies the login id, the contest winner id and the locked-filter flag.
	 */
	SessionBean beanOb;
	ProgressBar progressBar;
	/**
	 * Source choice read from the launching intent's extra "1"; "Camera" or "Gallery", compared
	 * case-insensitively.
	 */
	String actionData="";
	/**
	 * Request codes let onActivityResult tell the two pickers apart; any other code, or a non-OK
	 * result, finishes the activity.
	 */
	static final int CAMERA_PIC_REQUEST = 1000;  
	static final int GALLERY_PIC_REQUEST = 2000;
	ImageView selectedImg;
	/**
	 * Framed source image; every filter starts from this, never from a previous filter's output.
	 */
	Bitmap originalImg;
	/**
	 * effectsIconValue holds the key of the last tapped filter and is read by the background task,
	 * so it must be set before the task starts; while it is empty, no filter is chosen.
	 */
	String saveImageName,effectsIconValue;
	/**
	 * Shared by both save tasks; each task's onPreExecute overwrites it with a new dialog.
	 */
	ProgressDialog pDialog;
	ImageFilters imgFilter;
	/**
	 * Image that save and upload use: it is set to originalImg when a picture arrives and replaced
	 * by each filter result. It stays null until a picture arrives.
	 */
	Bitmap finalImg = null;
	/**
	 * Keeps the loading animation loop rescheduling while true; set when the first filter runs and
	 * cleared only in onDestroy.
	 */
	Boolean threadStart = false;
	/**
	 * The picker is launched straight away, so the view stays empty until onActivityResult fills
	 * it; ads are set up after the picker is requested.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect2_layout);
		effectsIconValue = "";
		beanOb = new SessionBean(getApplicationContext());
		selectedImg = (ImageView) findViewById(R.id.effectImg);
		intUi();
		 Intent intent = getIntent();
		 if(intent != null ){
			 actionData = intent.getStringExtra("1");
			 if(actionData.equalsIgnoreCase("Camera")){
				 setCameraImage();	 
			 }
			 else if(actionData.equalsIgnoreCase("Gallery")){
				 setGalleryImage();
			 }
		 }
		  smalladds();
		
	}
	
	/**
	 * Only the regular filter buttons get a click listener here. The l1 to l5 buttons stay inert
	 * unless both stored ids are non-null and the winner id matches the user's id
	 * case-insensitively, in which case openLockedEffects wires them.
	 */
	public void intUi(){
		 imgFilter = new ImageFilters();
		 progressBar = (ProgressBar) findViewById(R.id.progressBar);
		 (findViewById(R.id.saveBtn)).setOnClickListener(this);
		 (findViewById(R.id.btn1)).setOnClickListener(this);
		 (findViewById(R.id.btn2)).setOnClickListener(this);
		 (findViewById(R.id.btn3)).setOnClickListener(this);
		 (findViewById(R.id.btn4)).setOnClickListener(this);
		 (findViewById(R.id.btn5)).setOnClickListener(this);
		 (findViewById(R.id.btn6)).setOnClickListener(this);
		 (findViewById(R.id.btn7)).setOnClickListener(this);
		 (findViewById(R.id.btn8)).setOnClickListener(this);
		 (findViewById(R.id.btn9)).setOnClickListener(this);
		 (findViewById(R.id.btn11)).setOnClickListener(this);
		 (findViewById(R.id.btn12)).setOnClickListener(this);
		 (findViewById(R.id.btn13)).setOnClickListener(this);
		 (findViewById(R.id.btn14)).setOnClickListener(this);
		 (findViewById(R.id.btn15)).setOnClickListener(this);
		 (findViewById(R.id.btn16)).setOnClickListener(this);
		 (findViewById(R.id.btn17)).setOnClickListener(this);
		 (findViewById(R.id.btn18)).setOnClickListener(this);
		 (findViewById(R.id.btn19)).setOnClickListener(this);
		 (findViewById(R.id.btn20)).setOnClickListener(this);
		 if(beanOb.getWinnerid() != null && beanOb.getUniqueid() != null){
			 if(beanOb.getUniqueid().equalsIgnoreCase(beanOb.getWinnerid())){
				 openLockedEffects();
			 }
		 }
		
	}
	
	public void setCameraImage(){
		// The camera app returns only a small bitmap in the result extras; no output file is
		// requested.
		final Intent cameraIntent = new Intent ("android.media.action.IMAGE_CAPTURE");  
		startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	}
	
	public void setGalleryImage(){

			// Picks from external media; the result is a content URI that onActivityResult turns
			// into a file path.
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);			
			startActivityForResult(galleryIntent, GALLERY_PIC_REQUEST);
	         
	      }
	
	/**
	 * Turns the picker's result into the working image. Both branches frame the picture in white,
	 * store it as originalImg and finalImg and show it; the camera picture gets a 4 pixel frame,
	 * the gallery one 20. A cancelled pick, an unknown request code, a missing cursor or an
	 * undecodable file all finish the activity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){  
	    super.onActivityResult(requestCode, resultCode, data); 
	     if (requestCode == CAMERA_PIC_REQUEST && resultCode==RESULT_OK) { 
	      Bundle extras = data.getExtras();
	       // The camera result is read from the "data" extra of the returned intent.
	       originalImg = (Bitmap) extras.get("data");
	      originalImg = addWhiteBorder(originalImg, 4);
	      finalImg = originalImg;
	      selectedImg.setImageBitmap(originalImg);       
	     }
	     else if ((requestCode == GALLERY_PIC_REQUEST )&& (resultCode == RESULT_OK) && (data != null)) {
	          // Get the Image from data
	 
	          Uri selectedImage = data.getData();
	          // Asks the media store for the file path column of the picked item, because the
	          // decoder below works on paths.
	          String[] filePathColumn = { MediaStore.Images.Media.DATA };
	 
	          // Get the cursor
	          Cursor cursor = getContentResolver().query(selectedImage,
	            filePathColumn, null, null, null);
	          if(cursor == null){
	        	  finish();
	        	  return;
	          }
	          // Move to first row
	          cursor.moveToFirst();
	          int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	          String imgDecodableString = cursor.getString(columnIndex);
	          cursor.close();
	          
	          // The view size bounds the decode. Before layout the view reports zero, and large
	          // views are capped too, so either case falls back to 600 by 600.
	          int targetW = selectedImg.getWidth();
	          int targetH = selectedImg.getHeight();
	          
	          if((targetW == 0) || (targetH ==0 )){
	        	  targetW = 600;
	        	  targetH = 600;
	          }
	          else if(targetW > 700 || targetH >700){
	        	  targetW = 600;
	        	  targetH = 600;
	          }
	          
	       // Get the dimensions of the bitmap
	          BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	          // First pass reads only the dimensions, without allocating pixels.
	          bmOptions.inJustDecodeBounds = true;
	          BitmapFactory.decodeFile(imgDecodableString, bmOptions);
	          int photoW = bmOptions.outWidth;
	          int photoH = bmOptions.outHeight;

	          // Determine how much to scale down the image
	          int scaleFactor = Math.min(photoW/targetW, photoH/targetH);
	          
	          // The sample factor is the smaller of the two integer ratios, never below 2. For a
	          // 3000 by 2000 photo and a 600 by 600 target, min(5, 3) = 3. For an 800 by 600
	          // photo, min(1, 1) = 1, which is raised to 2, so the image is always decoded at
	          // reduced size.
	          if (scaleFactor < 2) {
                  scaleFactor = 2;
              }
	          

	          // Decode the image file into a Bitmap sized to fill the view
	          bmOptions.inJustDecodeBounds = false;
	          bmOptions.inSampleSize = scaleFactor;
	          bmOptions.inPurgeable = true;
	          

	          // Second pass decodes the pixels with the sample size chosen above.
	          originalImg = BitmapFactory.decodeFile(imgDecodableString, bmOptions);
	           
	          if(originalImg == null){
	        	  finish();
	        	  return;
	          }
	          // The frame adds 40 pixels to each dimension; cropBorderFromBitmap later strips a
	          // near-uniform margin like this one before saving.
	          originalImg = addWhiteBorder(originalImg, 20);
	          finalImg = originalImg;
	          selectedImg.setImageBitmap(originalImg);
	          
	        }
	        else{
	         finish();
	        }
	    
	}
	/**
	 * Every filter case follows the same order: record the key, reset all button icons, mark the
	 * tapped button with a 5 pixel white-framed copy of its icon, then start the filter task. The
	 * key must be set before execute, because the task reads the field on its background thread.
	 * The save button only opens the choice dialog.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.saveBtn:
		{
			createDailogBox();
			break;
		}
		// Button 1 pairs with key "1" and icon editor_f1. The other cases follow the same pattern,
		// with btn11 to btn20 keeping their own numbers as keys.
		case R.id.btn1:{
			effectsIconValue = "1";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame1 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f1), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame1));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn2:{
			effectsIconValue = "2";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame2 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f2), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame2));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		
		case R.id.btn3:{
			effectsIconValue = "3";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame3 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f3), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame3));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn4:{
			effectsIconValue = "4";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame4 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f4), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame4));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn5:{
			effectsIconValue = "5";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame5 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f5), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame5));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn6:{
			effectsIconValue = "6";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame6 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f6), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame6));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn7:{
			effectsIconValue = "7";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame7 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f7), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame7));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn8:{
			effectsIconValue = "8";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame8 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f8), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame8));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn9:{
			effectsIconValue = "9";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame9 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f9), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame9));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn11:{
			effectsIconValue = "11";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame10 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f11), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame10));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn12:{
			effectsIconValue = "12";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame11 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f12), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame11));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn13:{
			effectsIconValue = "13";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame12 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f13), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame12));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn14:{
			effectsIconValue = "14";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame13 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f14), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame13));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn15:{
			effectsIconValue = "15";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame14 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f15), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame14));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn16:{
			effectsIconValue = "16";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame15 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f16), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame15));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn17:{
			effectsIconValue = "17";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame16 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f17), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame16));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn18:{
			effectsIconValue = "18";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame17 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f18), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame17));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn19:{
			effectsIconValue = "19";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame18 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f19), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame18));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btn20:{
			effectsIconValue = "20";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame19 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_f20), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame19));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		// Locked filters; these cases run only after openLockedEffects has attached this listener
		// to the buttons.
		case R.id.btnl1:{
			effectsIconValue = "l1";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame20 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_u1), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame20));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btnl2:{
			effectsIconValue = "l2";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame21 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_u2), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame21));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btnl3:{
			effectsIconValue = "l3";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame22 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_u3), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame22));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btnl4:{
			effectsIconValue = "l4";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame23 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_u4), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame23));
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		case R.id.btnl5:{
			effectsIconValue = "l5";
			setEffectsImg();
			ImageButton imgbtn = (ImageButton) view;
			Bitmap selectedImgBtnFrame24 = addWhiteBorder(BitmapFactory.decodeResource(getResources(),R.drawable.editor_u5), 5);
			imgbtn.setBackground(new BitmapDrawable(getResources(),selectedImgBtnFrame24)); 
			new DisplayImageEffectsBitmap().execute();
			break;
		}
		}
		
	}
	
	/**
	 * Option 0 only saves locally. Option 1 also saves locally first, then uploads only when a
	 * user id exists, no winner id is stored and a connection is available. Each failed condition
	 * shows its own toast instead.
	 */
	public void createDailogBox(){
		final CharSequence[] colors = { "Save", "Save with contest" };
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("Select option");
		 builder.setItems(colors, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		         
		         if(which == 0 ){
		        	new SaveBitmap().execute();
		         }
		         else if(which == 1 ){
		        	 // The local save starts whether or not the contest checks below pass.
		        	 new SaveBitmap().execute();
		        	if(beanOb.getUniqueid() != null){
		        		boolean isInternetConnect = CheckConnection.isConnection(EffectssActivity.this);
		        		if(beanOb.getWinnerid() == null ){
		        			if(isInternetConnect){
		        				new SaveFinalImageWithContest().execute();
		        			}
		        			else{
		        				 Toast.makeText(getApplicationContext(),"Please check your Internet connection",Toast.LENGTH_SHORT).show();
		        			}
		        		}
		        		else{
		        			 Toast.makeText(getApplicationContext(),"Please update for new contest",Toast.LENGTH_SHORT).show();
		        		}
		        	}
		        	else{
		        		Toast.makeText(getApplicationContext(),"Please login to participate in contest",Toast.LENGTH_SHORT).show();
		        	}
		         }
		     }
		         
		 });
		 builder.show();
	}
	
	/**
	 * Builds a new bitmap larger by twice the border in each dimension, fills it white and draws
	 * the source at the border offset. For a 100 by 80 image and a border of 20, the result is 140
	 * by 120 with the picture at (20, 20). The source bitmap is left unchanged.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
	    Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
	    Canvas canvas = new Canvas(bmpWithBorder);
	    canvas.drawColor(Color.WHITE);
	    canvas.drawBitmap(bmp, borderSize, borderSize, null);
	    return bmpWithBorder;
	}
	/*-----------Effects Bitmap---------*/
	public class DisplayImageEffectsBitmap extends AsyncTask<Void, Void, Bitmap>{
		Bitmap effectedImg;
		/**
		 * Runs on the UI thread before filtering. It shows the progress bar but starts the frame
		 * animation only on the first run, because the animation loop keeps itself alive while
		 * threadStart is true.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			
			if(!threadStart){
				progressBarView();
			}
		}
		/**
		 * Maps the key to one ImageFilters call applied to originalImg. An empty or unknown key
		 * falls through every branch and returns originalImg unchanged. Several keys reuse the
		 * same call with different arguments, and keys 4 and 19 apply the same greyscale filter.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			effectedImg = originalImg;
			if(effectsIconValue.equals("1")){
				effectedImg =  imgFilter.applyBoostEffect(effectedImg, 1, 1.0f);
			}
			else if(effectsIconValue.equals("2")){
				effectedImg = imgFilter.applyDecreaseColorDepthEffect(effectedImg, 32);
			}
			else if(effectsIconValue.equals("3")){
				effectedImg =  imgFilter.applyBoostEffect(effectedImg, 3, 1.0f);
			}
			else if(effectsIconValue.equals("4")){
				effectedImg = imgFilter.applyGreyscaleEffect(effectedImg);
			}
			else if(effectsIconValue.equals("5")){
				effectedImg =  imgFilter.addExtraEffect(effectedImg, 15, 5.0, 0.0, 10.0);
			}
			else if(effectsIconValue.equals("6")){
				effectedImg = imgFilter.applyBlackFilter(effectedImg);
			}
			else if(effectsIconValue.equals("7")){
				effectedImg =  imgFilter.applyHueFilter(effectedImg, 2);
			}
			else if(effectsIconValue.equals("8")){
				effectedImg =  imgFilter.applyBrightnessEffect(effectedImg, 80);
			}
			else if(effectsIconValue.equals("9")){
				effectedImg = imgFilter.applyContrastEffect(effectedImg, 70.0);
			}
			else if(effectsIconValue.equals("11")){
				effectedImg = imgFilter.applyEmbossEffect(effectedImg);
			}
			else if(effectsIconValue.equals("12")){
				effectedImg = imgFilter.applyFleaEffect(effectedImg);
			}
			else if(effectsIconValue.equals("13")){
				effectedImg =  imgFilter.addExtraEffect(effectedImg, 5, 5.0, 0.0, 10.0);
			}
			else if(effectsIconValue.equals("14")){
				effectedImg =  imgFilter.applyGammaEffect(effectedImg, 1.8, 1.8, 1.8);
			}
			else if(effectsIconValue.equals("15")){
				effectedImg =  imgFilter.addExtraEffect(effectedImg, 5, 10.0, 0.0, 0.0);
			}
			else if(effectsIconValue.equals("16")){
				effectedImg =  imgFilter.applyBoostEffect(effectedImg, 2, 1.0f);
			}
			else if(effectsIconValue.equals("17")){
				effectedImg =  imgFilter.addExtraEffect(effectedImg, 2, 5.0, 2.0, 6.0);
			}
			else if(effectsIconValue.equals("18")){
				effectedImg =  imgFilter.applyTintEffect(effectedImg, 100);
			}
			else if(effectsIconValue.equals("19")){
				effectedImg = imgFilter.applyGreyscaleEffect(effectedImg);
			}
			else if(effectsIconValue.equals("20")){
				effectedImg =  imgFilter.addExtraEffect(effectedImg, 2, 5.0, 6.0, 0.0);
			}
			else if(effectsIconValue.equals("l1")){
				effectedImg =  imgFilter.applyColorFilterEffect(effectedImg, 255.0, 0.0, 0.0);
			}
			else if(effectsIconValue.equals("l2")){
				effectedImg =  imgFilter.applyEmbossEffect(effectedImg);
			}
			else if(effectsIconValue.equals("l3")){
				effectedImg =  imgFilter.applyEngraveEffect(effectedImg);
			}
			else if(effectsIconValue.equals("l4")){
				effectedImg = imgFilter.applyDecreaseColorDepthEffect(effectedImg, 64);
			}
			else if(effectsIconValue.equals("l5")){
				effectedImg =  imgFilter.applyInvertEffect(effectedImg);
			}
			return effectedImg;
		}
		
		/**
		 * Hides the bar and, on a non-null result, makes it the new finalImg; a null result keeps
		 * the previous image for saving and display. The background drawable is cleared so only
		 * the bitmap shows.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			progressBar.setVisibility(View.GONE);
			if(result != null){
				finalImg = result;
				selectedImg.setBackgroundDrawable(null);
				selectedImg.setImageBitmap(result);
			}
		}
		
	}
	/*---------Save final image in sd card--- */
	private class SaveBitmap extends AsyncTask<Void, Void, Boolean>{
		String result = "";
		String responseMsg;
		// Own dialog, so a contest upload started right after does not leave it open
		ProgressDialog dialog;
		/**
		 * Shows a non-cancelable dialog so the user waits for the write to finish.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EffectssActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			dialog = pDialog;
		};

		/**
		 * File writing runs off the UI thread; the Boolean reports whether it completed without an
		 * exception.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(Void... params) {
			 return saveFinalImage();
		}
		
	    /**
	     * Closes the dialog this task opened and reports the outcome either way.
	     */
	    protected void onPostExecute(Boolean res) {
	    	dialog.cancel();
	    	Toast.makeText(getApplicationContext(), res ? "Image Saved to SD Card" : "Image could not be saved", Toast.LENGTH_SHORT).show();
	    };
	}

	/**
	 * Writes finalImg, with its frame cropped, as a PNG into a "Photo Editor" folder at the
	 * external storage root, creating the folder if needed. It returns true only when writing and
	 * closing succeed. Any exception, including one from a null finalImg, is printed and yields
	 * false.
	 */
	public boolean saveFinalImage() {
		
		File filepath = Environment.getExternalStorageDirectory();		
		File dir = new File(filepath.getAbsolutePath()
				+ "/Photo Editor/");
		dir.mkdirs();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date());
		// The timestamp has one-second resolution, so two saves within the same second write to
		// the same name and the later one replaces the earlier.
		saveImageName = "Editor" + currentDateandTime + ".png";
		File file = new File(dir, saveImageName);
		OutputStream output;
		try {
			output = new FileOutputStream(file);			
			try {
				Bitmap bm = cropBorderFromBitmap(finalImg);
				// PNG is lossless, so the quality argument of 50 does not change the output.
				bm.compress(Bitmap.CompressFormat.PNG, 50, output);
				output.flush();
			} finally {
				// The stream is closed even when compressing throws; the exception still reaches
				// the outer catch.
				output.close();
			}
			// Reached only after a successful write, so the scanner is told only about complete
			// files.
			refreshGallery(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Broadcasts a media-scan request for the new file so gallery apps can list it.
	 */
	private void refreshGallery(File file) {
		 Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		 mediaScanIntent.setData(Uri.fromFile(file));
		 getApplicationContext().sendBroadcast(mediaScanIntent);
	 }
	/**
	 * Strips a uniform margin whose colour is that of the top-left pixel. A forward scan finds the
	 * first pixel that differs from it beyond sameColor's tolerance. A backward scan counts how
	 * far from the end the last such pixel sits. Each count is then split into a column margin and
	 * a row margin. If every pixel matches, both counts stay 0 and the whole bitmap is returned.
	 */
	public Bitmap cropBorderFromBitmap(Bitmap bmp){
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		int[] arrayColors = new int[height * width];
		int length = arrayColors.length;

		bmp.getPixels(arrayColors, 0, width, 0, 0, width, height);

		// The first pixel's colour is taken as the border colour
		int prevPixel = arrayColors[0];
		int firstPixel = 0;
		int lastPixel = 0;
		int pixel = 0;

		for(int i = 0;i < length;i++){
			pixel = arrayColors[i];

			if(pixel != prevPixel && sameColor(prevPixel, pixel) == false)
			{
				firstPixel = i;
				break;
			}
		}

		for(int i = length - 1;i >= 0;i--)
		{
			pixel = arrayColors[i];

			if(pixel != prevPixel && sameColor(prevPixel, pixel) == false)
			{
				// This is a distance from the end, not an index, so the modulo and division below
				// give the right and bottom margins directly.
				lastPixel = length - 1 - i;
				break;
			}
		}

		// Example: a 100 by 80 bitmap with a 5 pixel white frame. The first differing pixel is at
		// row 5, column 5, index 505, giving left 5 and top 5. The last is at row 74, column 94,
		// index 7494, and 7999 - 7494 = 505 gives right 5 and bottom 5. The crop is 90 by 70,
		// starting at (5, 5).
		int marginLeft = firstPixel % width;
		int marginRight = lastPixel % width;
		int marginTop = firstPixel / width;
		int marginBottom = lastPixel / width;

		return Bitmap.createBitmap(bmp, marginLeft, marginTop, width - marginLeft - marginRight, height- marginTop - marginBottom);
	}
	/**
	 * Compares only the low three bytes of each colour, ignoring the top byte, using squared
	 * Euclidean distance; a distance below 200 counts as the same colour. A difference of 8 in
	 * each byte gives 192, the same; a difference of 10 in each gives 300, different.
	 */
	private boolean sameColor(int a,int b){
		long aa = (a) & 0xFF;
		long ag = (a>>8) & 0xFF;
		long ar = (a>>16) & 0xFF;

		long ba = (b) & 0xFF;
		long bg = (b>>8) & 0xFF;
		long br = (b>>16) & 0xFF;

		long diff = (ba - aa)*(ba - aa) + (bg - ag)*(bg - ag) + (br - ar)*(br - ar);

		if(diff < 200){
			return true;
		}else{
			return false;
		}
	}
	/*----------- Adding final image to server --*/
	private class SaveFinalImageWithContest extends AsyncTask<Void, Void, Boolean>{
		/**
		 * Stays null unless the server's result field was read; onPostExecute uses this to tell a
		 * failed request from a server answer.
		 */
		String result;
		String responseMsg;
		/**
		 * Replaces pDialog with this task's dialog. The local save task has already started and
		 * keeps its own reference to close.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EffectssActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		/**
		 * Posts a multipart form with the user id and, when present, finalImg as a JPEG at quality
		 * 80 named editor.jpg. Unlike the local save, the white frame is not cropped. The reply is
		 * read whole and parsed as JSON, and success means its result field equals "1",
		 * case-insensitively. Any exception, including a missing JSON field, returns false.
		 */
		@SuppressWarnings({ "unchecked", "deprecation" })
		@Override
		protected Boolean doInBackground(Void... params) {
				try{
					HttpClient client = new DefaultHttpClient();
					// Limits only connection setup to 30 seconds; no read timeout is set here.
					HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
					String url = "http://photo-contest.example/editorApp/uploadcontestImage.php";
					HttpPost post = new HttpPost(url);
					
					 MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					 entity.addPart("userId", new StringBody(beanOb.getUniqueid()));
					 
					
					 if(finalImg != null){
						 ByteArrayOutputStream bosavtar = new ByteArrayOutputStream();
						 finalImg.compress(Bitmap.CompressFormat.JPEG, 80, bosavtar);
						 byte[] dataavtar = bosavtar.toByteArray();
						 entity.addPart("image", new ByteArrayBody(dataavtar,"editor.jpg"));
					 }
					 post.setEntity(entity);

					 HttpResponse response = client.execute(post);
					 BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
					 String sResponse;
					 StringBuilder s = new StringBuilder();
						
					 while ((sResponse = reader.readLine()) != null) {
						 s = s.append(sResponse);
					 }
					 // The connection is shut down only on this path; an earlier exception skips
					 // it.
					 client.getConnectionManager().shutdown();
					 Log.d("JSon Response", s.toString());

					 JSONObject jsonObject = new JSONObject(s.toString());
					 result = jsonObject.getString("result");
					 responseMsg = jsonObject.getString("responseMsg");
					 Log.e("response","response----"+responseMsg);
					 Log.e("result", "result----"+result);
					 if (result.equalsIgnoreCase("1")){
						 return true;
					 } 
					 else {
						 return false;
					 }
				}
				catch (Exception e) {
					e.printStackTrace();
					return false;
				}
		}
		/**
		 * A non-null result means the server replied, so its message is shown whichever way it
		 * went, the user is sent to ContestActivity and this screen closes. Otherwise the task
		 * failed before reading a result, and only a network toast is shown.
		 */
		@Override
		protected void onPostExecute(Boolean res) {
			pDialog.cancel();
			if(result != null){
				if(res){
					Toast.makeText(getApplicationContext(),""+responseMsg,Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(getApplicationContext(),""+responseMsg,Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent(EffectssActivity.this,ContestActivity.class);
				startActivity(intent);
				finish();
			}
			else{
				Toast.makeText(getApplicationContext(),"Network Problem",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Posts a self-rescheduling runnable on a UI-thread handler that swaps the progress bar
	 * background through four frames every 200 ms, wrapping from the fourth back to the first. It
	 * keeps running while threadStart is true, even after the bar is hidden, and stops only when
	 * onDestroy clears the flag.
	 */
	public void progressBarView(){
		// Cycles the loading frames as the progress bar background
		final int imageArray[] = new int[]{R.drawable.loading_1, R.drawable.loading_2,R.drawable.loading_3,R.drawable.loading_4};
		 threadStart = true;
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				int i = 0;

				@Override
				public void run() {
					progressBar.setBackgroundResource(imageArray[i]);
					i++;
					if (i > imageArray.length - 1) {
						i = 0;
					}
					if (threadStart) {
						handler.postDelayed(this, 200);
					}
				}
			}; handler.postDelayed(runnable, 0);
	}
	
	/**
	 * Clearing the flag stops the animation runnable from rescheduling itself after the activity
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		threadStart = false;
	}

	/**
	 * Stores the unlocked state in the session store, shows the real icons for l1 to l5 and
	 * attaches the click listener, which makes their onClick cases reachable.
	 */
	public void openLockedEffects(){
		beanOb.setUnlocked(true);
		(findViewById(R.id.btnl1)).setBackgroundResource(R.drawable.editor_u1);
		(findViewById(R.id.btnl2)).setBackgroundResource(R.drawable.editor_u2);
		(findViewById(R.id.btnl3)).setBackgroundResource(R.drawable.editor_u3);
		(findViewById(R.id.btnl4)).setBackgroundResource(R.drawable.editor_u4);
		(findViewById(R.id.btnl5)).setBackgroundResource(R.drawable.editor_u5);
		(findViewById(R.id.btnl1)).setOnClickListener(this);
		(findViewById(R.id.btnl2)).setOnClickListener(this);
		(findViewById(R.id.btnl3)).setOnClickListener(this);
		(findViewById(R.id.btnl4)).setOnClickListener(this);
		(findViewById(R.id.btnl5)).setOnClickListener(this);
	}
	/**
	 * Resets every filter button to its plain icon, clearing the framed highlight left by a
	 * previous tap. The l buttons are reset only when the session reports them unlocked; otherwise
	 * they keep their current background.
	 */
	public void setEffectsImg(){
		(findViewById(R.id.btn1)).setBackgroundResource(R.drawable.editor_f1);
		(findViewById(R.id.btn2)).setBackgroundResource(R.drawable.editor_f2);
		(findViewById(R.id.btn3)).setBackgroundResource(R.drawable.editor_f3);
		(findViewById(R.id.btn4)).setBackgroundResource(R.drawable.editor_f4);
		(findViewById(R.id.btn5)).setBackgroundResource(R.drawable.editor_f5);
		(findViewById(R.id.btn6)).setBackgroundResource(R.drawable.editor_f6);
		(findViewById(R.id.btn7)).setBackgroundResource(R.drawable.editor_f7);
		(findViewById(R.id.btn8)).setBackgroundResource(R.drawable.editor_f8);
		(findViewById(R.id.btn9)).setBackgroundResource(R.drawable.editor_f9);
		(findViewById(R.id.btn11)).setBackgroundResource(R.drawable.editor_f11);
		(findViewById(R.id.btn12)).setBackgroundResource(R.drawable.editor_f12);
		(findViewById(R.id.btn13)).setBackgroundResource(R.drawable.editor_f13);
		(findViewById(R.id.btn14)).setBackgroundResource(R.drawable.editor_f14);
		(findViewById(R.id.btn15)).setBackgroundResource(R.drawable.editor_f15);
		(findViewById(R.id.btn16)).setBackgroundResource(R.drawable.editor_f16);
		(findViewById(R.id.btn17)).setBackgroundResource(R.drawable.editor_f17);
		(findViewById(R.id.btn18)).setBackgroundResource(R.drawable.editor_f18);
		(findViewById(R.id.btn19)).setBackgroundResource(R.drawable.editor_f19);
		(findViewById(R.id.btn20)).setBackgroundResource(R.drawable.editor_f20);
		if(beanOb.isImagesUnlocked()){
			(findViewById(R.id.btnl1)).setBackgroundResource(R.drawable.editor_u1);
			(findViewById(R.id.btnl2)).setBackgroundResource(R.drawable.editor_u2);
			(findViewById(R.id.btnl3)).setBackgroundResource(R.drawable.editor_u3);
			(findViewById(R.id.btnl4)).setBackgroundResource(R.drawable.editor_u4);
			(findViewById(R.id.btnl5)).setBackgroundResource(R.drawable.editor_u5);
		}
	}
	
	/**
	 * Initializes the ad SDK for the first store flag that is true, then adds its banner view to
	 * the adLayout container. The banner is requested even when no flag is true.
	 */
	private void smalladds() {
		/*------------------ ads------------*/
		if(StoreType.GOOGLE){
        	AdStart.initialize(this, "PhotoEditor", AdStart.StoreType.GOOGLE);
		}
		else if(StoreType.SAMSUNG){
			AdStart.initialize(this, "PhotoEditor", AdStart.StoreType.SAMSUNG);
		}
		else if(StoreType.AMAZON){
			AdStart.initialize(this, "PhotoEditor", AdStart.StoreType.AMAZON);
		} 
		BridgeBannerView banner = AdStart.getBanner(this);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adLayout);
		relativeLayout.addView(banner);
	}
	/**
	 * Back first lets the activity finish as usual, then asks the ad SDK to show an interstitial.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdStart.showInterstitial();
	}
	
	
}
