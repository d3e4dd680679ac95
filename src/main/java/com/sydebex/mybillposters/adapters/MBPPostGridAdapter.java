/*
 * The base grid reuses one cell layout for every kind of post and leaves the choice of post and
 * template to each subclass, which fills the cell through show. getView inflates only when no
 * recycled view is passed in. show therefore sets both texts, both colours and the image on every
 * call, so a reused cell never keeps the previous post's content. Subclasses supply getCount and
 * getItem from the same MBPReturnValues object.
 */
package com.sydebex.mybillposters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPHelper;

/**
 * One grid cell per post, drawn on its template's background in the template's colours. The post
 * and its template stand at the same index of their lists; each kind of post shows its own.
 */
public abstract class MBPPostGridAdapter extends BaseAdapter {

	private Context myContext;
	/**
	 * Subclasses read their post and template lists from this object at draw time, so a redraw
	 * reflects whatever those lists hold then.
	 */
	protected MBPReturnValues myReturnValues;

	protected MBPPostGridAdapter(Context aContext, MBPReturnValues aReturnValues) {
		myContext = aContext;
		myReturnValues = aReturnValues;
	}

	@Override
	public long getItemId(int aPosition) {
		// The position doubles as the id, so ids stay stable only while the list order does not
		// change.
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aView, ViewGroup aParent) {
		if (aView == null) {
			// The parent is passed for layout params, but with false the view is not attached,
			// because the grid attaches the returned view itself.
			aView = LayoutInflater.from(myContext).inflate(R.layout.row_mbp_post_grid, aParent, false);
		}
		showPost(aPosition, aView);
		return aView;
	}

	/** Shows the post at this position in the cell, through show. */
	protected abstract void showPost(int aPosition, View aCell);

	protected void show(View aCell, String aTitle, String aText, String aTitleColor, String aTextColor,
			String aBackgroundUrl) {
		TextView aTitleTV = (TextView) aCell.findViewById(R.id.row_mbp_post_grid_TV_title);
		TextView aTextTV = (TextView) aCell.findViewById(R.id.row_mbp_post_grid_TV_text);
		aTitleTV.setText(aTitle);
		aTitleTV.setTextColor(MBPHelper.getColorCode(aTitleColor));
		aTextTV.setText(aText);
		aTextTV.setTextColor(MBPHelper.getColorCode(aTextColor));
		MBPHelper.loadImage(aBackgroundUrl, (ImageView) aCell.findViewById(R.id.row_mbp_post_grid_IMG_bg), myContext);
	}
}
