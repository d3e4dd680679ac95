package com.sydebex.mybillposters.adapters.telegraphpole;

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
 * One row a telegraph-pole template: its background and, where it is neither free nor bought, its
 * price.
 */
public class MBPTPTemplatesListAdapter extends BaseAdapter {
	private Context myContext;
	private ArrayList<MBPReturnValues.MBPTPTemplateModel> myTPTemplateModels;

	public MBPTPTemplatesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPTPTemplateModel> aTPTemplateModels) {
		myContext = aContext;
		myTPTemplateModels = aTPTemplateModels;
	}

	/**
	 * Shows a fresh list, e.g. after a template was bought.
	 */
	public void updateAdapter(ArrayList<MBPReturnValues.MBPTPTemplateModel> aTPTemplateModels) {
		myTPTemplateModels = aTPTemplateModels;
		notifyDataSetChanged();
	}

	public String getTemplateId(int aPosition) {
		return myTPTemplateModels.get(aPosition).getMyId();
	}

	@Override
	public int getCount() {
		return myTPTemplateModels.size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myTPTemplateModels.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		if (aConvertView == null) {
			aConvertView = LayoutInflater.from(myContext).inflate(
					R.layout.row_mbp_tp_template, aParent, false);
		}
		MBPReturnValues.MBPTPTemplateModel aTemplate = myTPTemplateModels.get(aPosition);
		TextView aPriceTV = (TextView) aConvertView.findViewById(R.id.row_mbp_tp_template_TV_price);
		aPriceTV.setText(aTemplate.getMyPrice());
		aPriceTV.setVisibility(aTemplate.isFree() || aTemplate.isPurchased() ? View.GONE : View.VISIBLE);
		MBPHelper.loadImage("http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground(),
				(ImageView) aConvertView.findViewById(R.id.row_mbp_tp_template_IMG_bg), myContext);
		return aConvertView;
	}
}
