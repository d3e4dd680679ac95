/*
 * Maps shop template models onto the shared template row, with ownership taken from the free and
 * purchased flags. It also exposes the id at a position for callers that act on a tapped row.
 */
package com.sydebex.mybillposters.adapters.shopwindow;

import android.content.Context;

import com.sydebex.mybillposters.adapters.MBPTemplatesListAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;

import java.util.ArrayList;

/**
 * One row per shop template: its background, and its price while it is neither free nor bought.
 */
public class MBPSLNoticeTemplatesListAdapter extends MBPTemplatesListAdapter<MBPReturnValues.MBPSLTemplateModel> {

	public MBPSLNoticeTemplatesListAdapter(Context aContext, ArrayList<MBPReturnValues.MBPSLTemplateModel> aTemplateModels) {
		super(aContext, aTemplateModels);
	}

	/**
	 * Reads the list held now, so after updateAdapter a position maps into the new list.
	 */
	public String getTemplateId(int aPosition) {
		return myTemplateModels.get(aPosition).getMyId();
	}

	@Override
	protected boolean isOwned(MBPReturnValues.MBPSLTemplateModel aTemplate) {
		// Either flag hides the price. Both false shows it.
		return aTemplate.isMyFree() || aTemplate.isMyPurchased();
	}

	@Override
	protected String getPrice(MBPReturnValues.MBPSLTemplateModel aTemplate) {
		return aTemplate.getMyPrice();
	}

	@Override
	protected String getBackgroundUrl(MBPReturnValues.MBPSLTemplateModel aTemplate) {
		// Only the file name comes from the model. The base address is fixed here.
		return "http://api.noticeboard.example/app/webroot/media/" + aTemplate.getMyBackground();
	}
}
