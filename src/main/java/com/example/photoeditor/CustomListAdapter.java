/*
 * Binds contest entries to list rows. Each row shows the image at its index, loaded with rounded
 * corners and memory caching by the ImageLoader singleton, plus a like count whose background is
 * the liked or unliked drawable. The URL, drawable and count lists are read by the same position,
 * so they must be the same length. Tapping a count hands the row position and the tapped view to
 * LikeImgAysn.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldarex.photoeditorapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Integer> likesBTnA;
	private ArrayList<String> imageUrlA;
	private ArrayList<String> likeA;
	DisplayImageOptions option;
	ImageView image;
	Bitmap imgbitmap;
	View lastView;
	SessionBean obData;
	/**
	 * Stores the caller's lists, not copies, so rows reflect later changes to them. It also
	 * initialises the shared ImageLoader with a default configuration.
	 */
	public CustomListAdapter (Activity context,SessionBean obData, ArrayList<String> imageUrlA,ArrayList<Integer> likesBTnA,ArrayList<String> likeA) {
		this.context=context;
		this.obData=obData;
		this.imageUrlA =imageUrlA;
		this.likesBTnA=likesBTnA;
		this.likeA=likeA;
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		 option = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(35))
		.cacheInMemory(true)
		.build();
		 ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		return imageUrlA.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrlA.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int pos, View view, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and view is never reused. lastView and image always
		// point at the most recent row.
		View rowView = inflater.inflate(R.layout.test, null);
		lastView=rowView;
		image=(ImageView)rowView.findViewById(R.id.otherContestImg);
		 ImageLoader.getInstance().displayImage(imageUrlA.get(pos),image,option);
	
		((TextView) rowView.findViewById(R.id.NumOfLikes)).setText(likeA.get(pos));
		((TextView) rowView.findViewById(R.id.NumOfLikes)).setBackgroundResource(likesBTnA.get(pos));
		((TextView) rowView.findViewById(R.id.NumOfLikes)).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				// pos is final, so the listener keeps the position this row was built for.
				new LikeImgAysn(context,obData,pos,v);
			}
		});
	return rowView;
	}
}
