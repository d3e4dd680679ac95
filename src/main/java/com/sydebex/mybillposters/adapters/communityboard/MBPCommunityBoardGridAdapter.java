/*
 * Feeds community posts from the shared MBPReturnValues to the base grid and pairs each post with
 * the template at the same index.
 */
package com.sydebex.mybillposters.adapters.communityboard;

import android.content.Context;
import android.view.View;

import com.sydebex.mybillposters.adapters.MBPPostGridAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;

/**
 * One grid cell per community board post, drawn on its template's background in the template's
 * colours.
 */
public class MBPCommunityBoardGridAdapter extends MBPPostGridAdapter {

	public MBPCommunityBoardGridAdapter(Context aContext, MBPReturnValues aReturnValues) {
		super(aContext, aReturnValues);
	}

	@Override
	public int getCount() {
		// The count follows the posts alone. The template list is not consulted here.
		return myReturnValues.getMyCommunityPostModels().size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myReturnValues.getMyCommunityPostModels().get(aPosition);
	}

	@Override
	protected void showPost(int aPosition, View aCell) {
		MBPReturnValues.MBPCommunityPostModel aPost = myReturnValues.getMyCommunityPostModels().get(aPosition);
		// Templates are indexed by the post's position, so that list must be at least as long as
		// the post list and in matching order. A shorter list throws IndexOutOfBoundsException
		// when an extra post is drawn.
		MBPReturnValues.MBPCBTemplateModel aTemplate = myReturnValues.getMyCBTemplateModels().get(aPosition);
		show(aCell, aPost.getMyCBTitle(), aPost.getMyCBText(), aTemplate.getMyColorTitle(), aTemplate.getMyColorText(),
				"http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground());
	}
}
