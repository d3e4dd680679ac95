/*
 * Feeds telegraph pole posts from the shared MBPReturnValues to the base grid and pairs each post
 * with the template at the same index. The post decides which of the template's two looks the cell
 * uses.
 */
package com.sydebex.mybillposters.adapters.telegraphpole;

import android.content.Context;
import android.view.View;

import com.sydebex.mybillposters.adapters.MBPPostGridAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;

/**
 * Grid of telegraph-pole posts: each cell shows the post's title and text on its template's
 * background in the template's colours, the jazz-it-up set when the post has it.
 */
public class MBPTelegraphPoleGridAdapter extends MBPPostGridAdapter {

	public MBPTelegraphPoleGridAdapter(Context aContext, MBPReturnValues aReturnValues) {
		super(aContext, aReturnValues);
	}

	@Override
	public int getCount() {
		// The count follows the posts alone.
		return myReturnValues.getMyTelegraphPostModels().size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myReturnValues.getMyTelegraphPostModels().get(aPosition);
	}

	@Override
	protected void showPost(int aPosition, View aCell) {
		MBPReturnValues.MBPTelegraphPostModel aPost = myReturnValues.getMyTelegraphPostModels().get(aPosition);
		// Indexed by the post's position, so the template list must match the post list in order
		// and be no shorter.
		MBPReturnValues.MBPTPTemplateModel aTemplate = myReturnValues.getMyTPTemplateModels().get(aPosition);
		// Only the two colours and the background switch. The title and text come from the post in
		// both branches. For example, a post with the flag false uses getMyColorTitle,
		// getMyColorText and getMyBackground.
		if (aPost.isMyTPJazzitup()) {
			show(aCell, aPost.getMyTPTitle(), aPost.getMyTPText(), aTemplate.getMyColorTitleJazzitup(),
					aTemplate.getMyColorTextJazzitup(),
					"http://media-host.example/app/webroot/media/" + aTemplate.getMyBackgroundJazzitup());
		} else {
			show(aCell, aPost.getMyTPTitle(), aPost.getMyTPText(), aTemplate.getMyColorTitle(),
					aTemplate.getMyColorText(), "http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground());
		}
	}
}
