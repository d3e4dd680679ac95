package com.sydebex.mybillposters.adapters.shopwindow;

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

import java.util.ArrayList;

/**
 * One row per shop template: its background, and its price while it is neither free nor bought.
 */
public class MBPSLNoticeTemplatesListAdapter extends BaseAdapter {

	private Context myContext;
	private ArrayList<MBPReturnValues.MBPSLTemplateModel> myTemplateModels;

	public MBPSLNoticeTemplatesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPSLTemplateModel> aTemplateModels) {
		myContext = aContext;
		myTemplateModels = aTemplateModels;
	}

	/**
	 * Shows the given list, e.g. after a template has been bought.
	 */
	public void updateAdapter(ArrayList<MBPReturnValues.MBPSLTemplateModel> aTemplateModels) {
		myTemplateModels = aTemplateModels;
		notifyDataSetChanged();
	}

	public String getTemplateId(int aPosition) {
		return myTemplateModels.get(aPosition).getMyId();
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
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aView, ViewGroup aParent) {
		if (aView == null) {
			aView = LayoutInflater.from(myContext).inflate(R.layout.row_mbp_sl_template, aParent, false);
		}
		MBPReturnValues.MBPSLTemplateModel aTemplate = myTemplateModels.get(aPosition);
		TextView aPriceTV = (TextView) aView.findViewById(R.id.row_mbp_sl_template_TV_price);
		aPriceTV.setVisibility(aTemplate.isMyFree() || aTemplate.isMyPurchased() ? View.GONE : View.VISIBLE);
		aPriceTV.setText(aTemplate.getMyPrice());
		MBPHelper.loadImage("http://api.noticeboard.example/app/webroot/media/" + aTemplate.getMyBackground(),
				(ImageView) aView.findViewById(R.id.row_mbp_sl_template_IMG_bg), myContext);
		return aView;
	}
}
