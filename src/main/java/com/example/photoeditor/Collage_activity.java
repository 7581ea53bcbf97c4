/*
 * Builds a two-photo collage: the gallery opens at once, the first picked photo fills one slot in
 * every collage layout and the second photo fills the other slot. Picks arrive through
 * onActivityResult, which downsamples each file and stores it in collageImg1 and then collageImg2.
 * The layout and frame buttons only switch visibility and backgrounds. Saving needs both photos:
 * save draws the main layout into finalBitmap and writes it as a PNG. The contest option then
 * uploads that same finalBitmap in a background task, so save must run before the upload.
 */
package com.example.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adbridge.adsdk.AdStart;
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

@SuppressLint("ResourceAsColor")
public class Collage_activity extends Activity implements View.OnClickListener{

	/**
	 * finalBitmap is set by save and read by the upload task. collageImg1 and collageImg2 fill in
	 * pick order, and a null collageImg2 means the second photo is still missing.
	 */
	Bitmap finalBitmap, collageImg1, collageImg2=null;
	/**
	 * Its on-screen size sets the decode target in onActivityResult, and before layout it reports
	 * zero.
	 */
	LinearLayout imgSize;
	ProgressDialog pDialog;
	/**
	 * Session data. A non-null getUniqueid is required before a contest upload starts.
	 */
	SessionBean beanOb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_layout);
		this.intUI();
		beanOb = new SessionBean(
				getApplicationContext());
		// Cancelling this first pick finishes the activity, because collageImg1 is still null at
		// that point.
		openGallery();
	}
	
	public void intUI()
	{
		// Shows the first collage layout and the collage thumbnail strip by default, and routes
		// the second-photo slots, layout thumbnails, frame thumbnails and save button to onClick.
		imgSize = (LinearLayout)findViewById(R.id.collage1);
		((LinearLayout)findViewById(R.id.collage1)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.colImgLayout)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.bitmapImg12)).setOnClickListener(this);
		((ImageView)findViewById(R.id.bitmapImg22)).setOnClickListener(this);
		((ImageView)findViewById(R.id.bitmapImg32)).setOnClickListener(this);
		((ImageView)findViewById(R.id.bitmapImg42)).setOnClickListener(this);
		((ImageView)findViewById(R.id.bitmapImg52)).setOnClickListener(this);
	
		((ImageView)findViewById(R.id.col1)).setOnClickListener(this);
		((ImageView)findViewById(R.id.col2)).setOnClickListener(this);
		((ImageView)findViewById(R.id.col3)).setOnClickListener(this);
		((ImageView)findViewById(R.id.col4)).setOnClickListener(this);
		((ImageView)findViewById(R.id.col5)).setOnClickListener(this);
		
		((ImageView)findViewById(R.id.frame1)).setOnClickListener(this);
		((ImageView)findViewById(R.id.frame2)).setOnClickListener(this);
		((ImageView)findViewById(R.id.frame3)).setOnClickListener(this);
		((ImageView)findViewById(R.id.frame4)).setOnClickListener(this);
		((ImageView)findViewById(R.id.frame5)).setOnClickListener(this);
		
		((ImageView)findViewById(R.id.saveCollageBtn)).setOnClickListener(this);
	}
	
	//Open gallery
	public void openGallery(){
		// Request code 1 is the only one that onActivityResult accepts.
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 1);	}
	
	
	/**
	 * Highlights the collage button and shows the collage thumbnails in place of the frame
	 * thumbnails; drawFramesImges does the reverse. The View argument is not read.
	 */
	public void drawColgImges(View v)
	{
		((ImageButton)findViewById(R.id.colBtn)).setBackgroundResource(R.drawable.showcollageoptionselector);
		((ImageButton)findViewById(R.id.frameBtn)).setBackgroundResource(R.drawable.showframeoption);
		((LinearLayout)findViewById(R.id.framesImgLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.colImgLayout)).setVisibility(View.VISIBLE);
	}
	
	public void drawFramesImges(View v)
	{
		((ImageButton)findViewById(R.id.colBtn)).setBackgroundResource(R.drawable.showcollageoption);
		((ImageButton)findViewById(R.id.frameBtn)).setBackgroundResource(R.drawable.showframeoptionselector);
		((LinearLayout)findViewById(R.id.colImgLayout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.framesImgLayout)).setVisibility(View.VISIBLE);
	}
	
	
	//Call back function for selected image from gallery; fills the first image, then the second
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other outcome, including a cancelled picker, goes to the else branch.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
	        
			//Get information about the selected Image
	 		Uri getImg =data.getData();
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };

	        // Resolves the content URI to a file path through the DATA column, because decodeFile
	        // below needs a path.
	        Cursor cursor = getContentResolver().query(getImg,filePathColumn, null, null, null);
	        // A null cursor returns without a message and leaves both images unchanged.
	        if(cursor == null)
	        	return;
	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        String imgDecodableString = cursor.getString(columnIndex);
	        cursor.close();
	        
	        // Falls back to 600x600 when the layout is not yet measured or is larger than 700 on
	        // either side. For example, a 1080x900 layout becomes 600x600.
	        int targetW = imgSize.getWidth();
			int targetH = imgSize.getHeight();
			if (targetW == 0 || targetH == 0||targetW > 700 || targetH > 700) {
				targetW = 600;
				targetH = 600;
			}
			// Get the dimensions of the bitmap
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			bmOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgDecodableString, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;

			// Takes the smaller of the two ratios and then forces it to at least 2. A 4000x3000
			// photo against 600x600 gives min(6, 5) = 5. An 800x600 photo gives 1, which is raised
			// to 2. The decoder rounds inSampleSize down to a power of two, so 5 decodes at 1/4
			// size.
			int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
			if (scaleFactor < 2) {
				scaleFactor = 2;
			}
			// Decode the image file into a Bitmap sized to fill the view.
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor;
			bmOptions.inPurgeable = true;
			
			// The first successful pick always goes to collageImg1, and every later pick replaces
			// collageImg2. The slot clicks only reopen the gallery while collageImg2 is null.
			if(collageImg1 == null){
				collageImg1 = BitmapFactory.decodeFile(imgDecodableString, bmOptions);
				((RelativeLayout)findViewById(R.id.colImgMainLayout)).setBackgroundResource(R.drawable.bgcollagemain);
				setFirstBitmapOnImageView();
			}else{
				collageImg2 = BitmapFactory.decodeFile(imgDecodableString, bmOptions);
				setSecondBitmapOnImageView();
			}
	        
		}else {
            // The toast shows on cancel. The activity closes only if no first image exists yet, so
            // cancelling the second pick keeps the collage open.
            Toast.makeText(this, "You haven't picked Image",Toast.LENGTH_LONG).show();
            if(collageImg1 == null)
            	finish();
        }
	}

	/**
	 * Puts collageImg1 into the first slot of every layout, bitmapImg53 included, each through its
	 * own BitmapDrawable over the shared bitmap. It also gives the empty second slots a plain
	 * colour until the second photo arrives.
	 */
	@SuppressLint("NewApi")
	public void setFirstBitmapOnImageView(){
		((ImageView)findViewById(R.id.bitmapImg11)).setBackground(new BitmapDrawable(getResources(), collageImg1));
		((ImageView)findViewById(R.id.bitmapImg21)).setBackground(new BitmapDrawable(getResources(), collageImg1));
		((ImageView)findViewById(R.id.bitmapImg31)).setBackground(new BitmapDrawable(getResources(), collageImg1));
		((ImageView)findViewById(R.id.bitmapImg41)).setBackground(new BitmapDrawable(getResources(), collageImg1));
		((ImageView)findViewById(R.id.bitmapImg51)).setBackground(new BitmapDrawable(getResources(), collageImg1));
		((ImageView)findViewById(R.id.bitmapImg53)).setBackground(new BitmapDrawable(getResources(), collageImg1));
		
		int backgroundColor = getResources().getColor(R.color.backgroundColor);
		((ImageView)findViewById(R.id.bitmapImg12)).setBackgroundColor(backgroundColor);
		((ImageView)findViewById(R.id.bitmapImg22)).setBackgroundColor(backgroundColor);
		((ImageView)findViewById(R.id.bitmapImg32)).setBackgroundColor(backgroundColor);
		((ImageView)findViewById(R.id.bitmapImg42)).setBackgroundColor(backgroundColor);
		((ImageView)findViewById(R.id.bitmapImg52)).setBackgroundColor(backgroundColor);
	}
	
	/**
	 * Hides the plus markers over the second slots, then shows collageImg2 in them.
	 */
	@SuppressLint("NewApi")
	public void setSecondBitmapOnImageView(){
		((ImageView)findViewById(R.id.bitmapImg12Plus)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.bitmapImg22Plus)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.bitmapImg32Plus)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.bitmapImg42Plus)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.bitmapImg52Plus)).setVisibility(View.GONE);
		
		((ImageView)findViewById(R.id.bitmapImg12)).setBackground(new BitmapDrawable(getResources(), collageImg2));
		((ImageView)findViewById(R.id.bitmapImg22)).setBackground(new BitmapDrawable(getResources(), collageImg2));
		((ImageView)findViewById(R.id.bitmapImg32)).setBackground(new BitmapDrawable(getResources(), collageImg2));
		((ImageView)findViewById(R.id.bitmapImg42)).setBackground(new BitmapDrawable(getResources(), collageImg2));
		((ImageView)findViewById(R.id.bitmapImg52)).setBackground(new BitmapDrawable(getResources(), collageImg2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveCollageBtn:
			// Saving is refused until both photos exist.
			if(collageImg2 != null){
				createDailogBox();
			}else{
				Toast.makeText(getApplicationContext(), "Please select second image", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.bitmapImg12:
			// Once the second photo is set, tapping its slot does nothing.
			if(collageImg2 == null)
				openGallery();
			break;
			
		case R.id.bitmapImg22:
			if(collageImg2 == null)
			openGallery();
			break;
			
		case R.id.bitmapImg32:
			if(collageImg2 == null)
			openGallery();
			break;
			
		case R.id.bitmapImg42:
			if(collageImg2 == null)
			openGallery();
			break;
			
		case R.id.bitmapImg52:
			if(collageImg2 == null)
			openGallery();
			break;
			
		case R.id.col1:
			// Each layout button hides all five layouts and then shows one, so exactly one stays
			// visible.
			this.closeAllCollageVisibility();
			((LinearLayout)findViewById(R.id.collage1)).setVisibility(View.VISIBLE);
			break;
		
		case R.id.col2:
			this.closeAllCollageVisibility();
			((LinearLayout)findViewById(R.id.collage2)).setVisibility(View.VISIBLE);
			break;
		
		case R.id.col3:
			this.closeAllCollageVisibility();
			((LinearLayout)findViewById(R.id.collage3)).setVisibility(View.VISIBLE);
			break;
		
		case R.id.col4:
			this.closeAllCollageVisibility();
			((LinearLayout)findViewById(R.id.collage4)).setVisibility(View.VISIBLE);
			break;
		case R.id.col5:
			this.closeAllCollageVisibility();
			((LinearLayout)findViewById(R.id.collage5)).setVisibility(View.VISIBLE);
			break;
		// Frame buttons only swap the background of frameImg, and they never touch the photos.
		case R.id.frame1:
			((ImageView)findViewById(R.id.frameImg)).setBackgroundResource(R.drawable.flowerframe1);
			break;
			
		case R.id.frame2:
			((ImageView)findViewById(R.id.frameImg)).setBackgroundResource(R.drawable.flowerframe2);
			break;
		case R.id.frame3:
			((ImageView)findViewById(R.id.frameImg)).setBackgroundResource(R.drawable.flowerframe3);
			break;
		case R.id.frame4:
			((ImageView)findViewById(R.id.frameImg)).setBackgroundResource(R.drawable.flowerframe4);
			break;
		case R.id.frame5:
			((ImageView)findViewById(R.id.frameImg)).setBackgroundResource(R.drawable.flowerframe5);
			break;
		default:
			break;
		}
	}
	
	public void createDailogBox(){
		CharSequence colors[] = new CharSequence[] {"Save",
				"Save with contest"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select option");
		builder.setItems(colors, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 saves locally. Item 1 also saves locally, then uploads only when the user
				// is logged in and online.
				if(which == 0){
					save();
				}else if(which == 1){
					
					// save must come first, because it sets finalBitmap, which the upload task
					// compresses.
					save();
					
					if (beanOb.getUniqueid() != null) {
						boolean isInternetConnect = CheckConnection
								.isConnection(Collage_activity.this);
						if (isInternetConnect) {
							new SaveFinalCollageImageWithContest().execute();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Please check your Internet connection",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Please login to participate in contest",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		builder.show();
	}
	
	/**
	 * Called before showing a layout so that no two layouts show at once.
	 */
	public void closeAllCollageVisibility()
	{
		((LinearLayout)findViewById(R.id.collage1)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.collage2)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.collage3)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.collage4)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.collage5)).setVisibility(View.GONE);
	}
	
	public void save()
	{
		// Captures colImgMainLayout as it is currently drawn, so the file matches whichever layout
		// is visible.
		RelativeLayout view = (RelativeLayout)findViewById(R.id.colImgMainLayout);
	     finalBitmap = captureScreen(view);
	     saveFinalImage(finalBitmap);
		
	}
	
	/**
	 * Draws a view into a new ARGB_8888 bitmap of its measured size. It returns null for a null
	 * view or when creation throws; createBitmap rejects a zero width or height, as in an
	 * unmeasured view.
	 */
	public static Bitmap captureScreen(View v) {
    	
		Bitmap screenshot = null;
        try {
 
            //Draw the view into a bitmap of its measured size
            if(v!=null) {
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(screenshot);
                v.draw(c);
            }
 
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        //return the bitmap
        return screenshot;
    }
	
	/**
     * Saves the image as a PNG file in the "Photo Editor" folder on external storage.
     */
    public  void saveFinalImage(Bitmap b) {
    	File filepath = Environment.getExternalStorageDirectory();
    	// Create a new folder in SD Card
    	File dir = new File(
    		filepath.getAbsolutePath() + "/Photo Editor/");
    	// mkdirs returns false when the folder already exists. The result is ignored, and a real
    	// failure surfaces when the stream opens.
    	dir.mkdirs();
    	// Create a name for the saved image	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
         // The name uses the current time to the second, so two saves within the same second
         // target the same file.
         File file = new File(dir, "Editor"+currentDateandTime +".png");
    	
    	try {
    		OutputStream output = new FileOutputStream(file);
    		try {
    			// PNG is lossless, so compress ignores the quality value 50. A null bitmap throws
    			// here and ends in the "could not be saved" toast.
    			b.compress(Bitmap.CompressFormat.PNG, 50, output);
    			output.flush();
    		} finally {
    			output.close();
    		}
    		// Broadcasts a media scan so the gallery lists the new file. It runs only after the
    		// stream has closed without error.
    		refreshGallery(file);
    		Toast.makeText(getApplicationContext(),"Image Saved to SD Card", Toast.LENGTH_SHORT).show();
    	}catch (Exception e) {
    		e.printStackTrace();
    		Toast.makeText(getApplicationContext(),"Image could not be saved", Toast.LENGTH_SHORT).show();
    	}
    	} 
    
    private void refreshGallery(File file) {
    Intent mediaScanIntent = new Intent(
    	Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    mediaScanIntent.setData(Uri.fromFile(file));
    getApplicationContext().sendBroadcast(mediaScanIntent);
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Shows an interstitial through AdStart after the default back handling.
    	AdStart.showInterstitial();
    }
    
    private class SaveFinalCollageImageWithContest extends
		AsyncTask<Void, Void, Boolean> {
	/**
	 * result stays null when the request or the JSON parsing fails, and onPostExecute reads that
	 * null as a network problem.
	 */
	String result = null, responseMsg;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog cannot be cancelled, so it blocks the screen until onPostExecute cancels it.
		pDialog = new ProgressDialog(Collage_activity.this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {

			HttpClient client = new DefaultHttpClient();
			// Sets the connection timeout to 50000 ms.
			HttpConnectionParams.setConnectionTimeout(
					client.getParams(), 50000);

			String url = "http://photoeditor.example/editorApp/uploadcontestImage.php";

			HttpPost post = new HttpPost(url);

			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// userId carries the session id that was checked as non-null before the task started.
			entity.addPart("userId", new StringBody(beanOb.getUniqueid()));
			
			// The image part is a JPEG at quality 80, re-encoded from the same bitmap that was
			// saved locally as a PNG. If finalBitmap is null, only userId is sent.
			if (finalBitmap != null) {
				ByteArrayOutputStream bosavtar = new ByteArrayOutputStream();
				finalBitmap.compress(
						Bitmap.CompressFormat.JPEG, 80,
						bosavtar);
				byte[] dataavtar = bosavtar.toByteArray();
				entity.addPart("image",
						new ByteArrayBody(dataavtar,
								"editor.jpg"));
			}

			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							response.getEntity().getContent(),
							"UTF-8"));
			String sResponse;
			StringBuilder s = new StringBuilder();

			// Joins the lines without separators, which leaves a JSON body parseable.
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			client.getConnectionManager().shutdown();
			Log.d("JSon Response", s.toString());
			// The body must be a JSON object with the fields result and responseMsg. A missing
			// field throws into the catch and leaves result null.
			JSONObject jsonObject = new JSONObject(s.toString());
			result = jsonObject.getString("result");
			responseMsg = jsonObject.getString("responseMsg");
			Log.e("response", "response----" + responseMsg);
			Log.e("result", "result----" + result);
			// Only a result of "1", compared ignoring case, counts as success.
			if(result.equalsIgnoreCase("1"))
						return true;
			else
				return false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@Override
	protected void onPostExecute(final Boolean res) {
		pDialog.cancel();

		// Whenever the server returned valid JSON, its message is shown and the user moves to
		// ContestActivity, which closes the collage. Otherwise a network toast shows and the
		// screen stays open.
		if (result != null) {
			if (res) {
				Toast.makeText(getApplicationContext(), "" + responseMsg,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "" + responseMsg,
						Toast.LENGTH_SHORT).show();
			}

			Intent intent = new Intent(Collage_activity.this,
					ContestActivity.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "Network Problem",
					Toast.LENGTH_SHORT).show();
		}

	}
}
}
