/*
 * Maps community board template models onto the shared template row. Ownership comes from the
 * model's free and purchase flags. The background is the model's file name appended to a fixed
 * media base address.
 */
package com.sydebex.mybillposters.adapters.communityboard;

import android.content.Context;

import com.sydebex.mybillposters.adapters.MBPTemplatesListAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;

import java.util.ArrayList;

/**
 * One row per community board template: its background, and its price while it is neither free
 * nor bought.
 */
public class MBPCBTemplatesListAdapter extends MBPTemplatesListAdapter<MBPReturnValues.MBPCBTemplateModel> {

	public MBPCBTemplatesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPCBTemplateModel> aTemplateModels) {
		super(aContext, aTemplateModels);
	}

	@Override
	protected boolean isOwned(MBPReturnValues.MBPCBTemplateModel aTemplate) {
		// Either flag hides the price. Only a template with both flags false shows it.
		return aTemplate.isFree() || aTemplate.isPurchase();
	}

	@Override
	protected String getPrice(MBPReturnValues.MBPCBTemplateModel aTemplate) {
		return aTemplate.getMyPrice();
	}

	@Override
	protected String getBackgroundUrl(MBPReturnValues.MBPCBTemplateModel aTemplate) {
		// The model holds only a file name, so the base address is prepended here. The community
		// board grid builds the same prefix for its cells.
		return "http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground();
	}
}
