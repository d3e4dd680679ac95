/*
 * Feeds a list view with one image row per model entry. getView builds each row's image address
 * from the entry's file name and has the ImageLoader singleton fetch and display it, using options
 * from MBPHelper.
 */
package com.sydebex.mybillposters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MBPImagesListAdapter extends BaseAdapter implements MBPCommonValues{

	private ArrayList<MBPReturnValues.MBPImageListModel> myReturnValues;
	private Context myContext;
	private DisplayImageOptions myOptions;

	public MBPImagesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPImageListModel> aReturnValues) {
		myContext=aContext;
		myReturnValues=aReturnValues;
		myOptions=MBPHelper.initImageLoader(myContext);
	}

	@Override
	public int getCount() {
		return myReturnValues.size();
	}

	/**
	 * Returns the position itself, not the model, so callers must look up entries through
	 * getImageUrlStr or the list they passed in.
	 */
	@Override
	public Object getItem(int aPosition) {
		return aPosition;
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	/**
	 * Uses the media base URL that the preview screens recognise, with the image file name
	 * appended.
	 */
	public String getImageUrlStr(int position){
		
		return "http://api.noticeboard.example/app/webroot/media/"+myReturnValues.get(position).getMyFilename();
	}
	
	@Override
	public View getView(int aPosition, View aView, ViewGroup aParent) {

		try {

			LayoutInflater aInflater=(LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and the incoming view is overwritten.
			aView=aInflater.inflate(R.layout.row_mbp_sl_image, aParent, false);

			ImageView aImageView=(ImageView) aView.findViewById(R.id.row_mbp_sl_image_list_IMG);
			// Loading is asynchronous through the shared ImageLoader instance, so getView returns
			// before the image appears.
			ImageLoader.getInstance().displayImage(getImageUrlStr(aPosition),aImageView, myOptions);

		} catch (Exception aError) {
			aError.printStackTrace();
		}

		return aView;
	}
}
