/*
 * A generic row adapter for one kind of template T. For each item the subclass answers three
 * things: whether the template is owned, its price text and its background URL. getView turns
 * those answers into a row. updateAdapter swaps in a whole new list, so positions passed to
 * getItem or to subclass lookups always index the newest list.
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
import com.sydebex.mybillposters.utils.MBPHelper;

import java.util.ArrayList;

/**
 * One row per template: its background, and its price while it is neither free nor bought. Each
 * kind of template says where those stand.
 */
public abstract class MBPTemplatesListAdapter<T> extends BaseAdapter {

	private Context myContext;
	protected ArrayList<T> myTemplateModels;

	protected MBPTemplatesListAdapter(Context aContext, ArrayList<T> aTemplateModels) {
		myContext = aContext;
		myTemplateModels = aTemplateModels;
	}

	/**
	 * Shows the given list, e.g. after a template has been bought.
	 */
	public void updateAdapter(ArrayList<T> aTemplateModels) {
		// The reference is replaced, not copied. Without the notifyDataSetChanged call the list
		// view would keep drawing the old rows and count.
		myTemplateModels = aTemplateModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myTemplateModels.size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myTemplateModels.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		// The position is the id, matching the post grid.
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aView, ViewGroup aParent) {
		if (aView == null) {
			aView = LayoutInflater.from(myContext).inflate(R.layout.row_mbp_template, aParent, false);
		}
		T aTemplate = myTemplateModels.get(aPosition);
		TextView aPriceTV = (TextView) aView.findViewById(R.id.row_mbp_template_TV_price);
		// Visibility is set both ways on every call because rows are recycled. Setting only GONE
		// would leave a reused row's price hidden for an unowned template.
		aPriceTV.setVisibility(isOwned(aTemplate) ? View.GONE : View.VISIBLE);
		aPriceTV.setText(getPrice(aTemplate));
		MBPHelper.loadImage(getBackgroundUrl(aTemplate),
				(ImageView) aView.findViewById(R.id.row_mbp_template_IMG_bg), myContext);
		return aView;
	}

	/** Free or already bought. */
	protected abstract boolean isOwned(T aTemplate);

	protected abstract String getPrice(T aTemplate);

	protected abstract String getBackgroundUrl(T aTemplate);
}
