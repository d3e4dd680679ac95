package com.sydebex.mybillposters.adapters.communityboard;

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
 * One row per community board template: its background, and its price while it is neither free
 * nor bought.
 */
public class MBPCBTemplatesListAdapter extends BaseAdapter {

	private Context myContext;
	private ArrayList<MBPReturnValues.MBPCBTemplateModel> myTemplateModels;

	public MBPCBTemplatesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPCBTemplateModel> aTemplateModels) {
		myContext = aContext;
		myTemplateModels = aTemplateModels;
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
			aView = LayoutInflater.from(myContext).inflate(R.layout.row_mbp_cb_template, aParent, false);
		}
		MBPReturnValues.MBPCBTemplateModel aTemplate = myTemplateModels.get(aPosition);
		TextView aPriceTV = (TextView) aView.findViewById(R.id.row_mbp_cb_template_TV_price);
		aPriceTV.setVisibility(aTemplate.isFree() || aTemplate.isPurchase() ? View.GONE : View.VISIBLE);
		aPriceTV.setText(aTemplate.getMyPrice());
		MBPHelper.loadImage("http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground(),
				(ImageView) aView.findViewById(R.id.row_mbp_cb_template_IMG_bg), myContext);
		return aView;
	}
}
