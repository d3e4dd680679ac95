/*
 * Maps telegraph pole template models onto the shared template row. It exposes the id at a
 * position, which the template screen uses when recording a purchase.
 */
package com.sydebex.mybillposters.adapters.telegraphpole;

import android.content.Context;

import com.sydebex.mybillposters.adapters.MBPTemplatesListAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;

import java.util.ArrayList;

/**
 * One row a telegraph-pole template: its background and, where it is neither free nor bought, its
 * price.
 */
public class MBPTPTemplatesListAdapter extends MBPTemplatesListAdapter<MBPReturnValues.MBPTPTemplateModel> {

	public MBPTPTemplatesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPTPTemplateModel> aTemplateModels) {
		super(aContext, aTemplateModels);
	}

	/**
	 * MBPTPTemplateActivity calls this with the position of the last tapped row to learn which
	 * template to record as bought.
	 */
	public String getTemplateId(int aPosition) {
		return myTemplateModels.get(aPosition).getMyId();
	}

	@Override
	protected boolean isOwned(MBPReturnValues.MBPTPTemplateModel aTemplate) {
		// Either flag hides the price. Both false shows it.
		return aTemplate.isFree() || aTemplate.isPurchased();
	}

	@Override
	protected String getPrice(MBPReturnValues.MBPTPTemplateModel aTemplate) {
		return aTemplate.getMyPrice();
	}

	@Override
	protected String getBackgroundUrl(MBPReturnValues.MBPTPTemplateModel aTemplate) {
		// Only the file name comes from the model. The base address is fixed here.
		return "http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground();
	}
}
