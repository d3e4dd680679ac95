/*
 * Feeds shop posts from the shared MBPReturnValues to the base grid and pairs each post with the
 * shop template at the same index.
 */
package com.sydebex.mybillposters.adapters.shopwindow;

import android.content.Context;
import android.view.View;

import com.sydebex.mybillposters.adapters.MBPPostGridAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;

/**
 * One grid cell per shop post, drawn on its template's background in the template's colours.
 */
public class MBPShopPostGridAdapter extends MBPPostGridAdapter {

	public MBPShopPostGridAdapter(Context aContext, MBPReturnValues aReturnValues) {
		super(aContext, aReturnValues);
	}

	@Override
	public int getCount() {
		// The count follows the posts alone, not the templates.
		return myReturnValues.getMyShopPostModels().size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myReturnValues.getMyShopPostModels().get(aPosition);
	}

	@Override
	protected void showPost(int aPosition, View aCell) {
		MBPReturnValues.MBPShopPostModel aPost = myReturnValues.getMyShopPostModels().get(aPosition);
		// The template is fetched at the post's position, so both lists must be in the same order
		// and the template list no shorter. Otherwise this throws IndexOutOfBoundsException.
		MBPReturnValues.MBPSLTemplateModel aTemplate = myReturnValues.getMySLTemplateModels().get(aPosition);
		show(aCell, aPost.getMySLTitle(), aPost.getMySLText(), aTemplate.getMyColorTitle(), aTemplate.getMyColorText(),
				"http://api.shopwall.example/app/webroot/media/" + aTemplate.getMyBackground());
	}
}
