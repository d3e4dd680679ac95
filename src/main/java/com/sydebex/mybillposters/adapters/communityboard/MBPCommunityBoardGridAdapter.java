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

/**
 * One grid cell per community board post, drawn on its template's background in the template's
 * colours. The post and its template stand at the same index of their lists.
 */
public class MBPCommunityBoardGridAdapter extends BaseAdapter {

	private Context myContext;
	private MBPReturnValues myReturnValues;

	public MBPCommunityBoardGridAdapter(Context aContext, MBPReturnValues aReturnValues) {
		myContext = aContext;
		myReturnValues = aReturnValues;
	}

	@Override
	public int getCount() {
		return myReturnValues.getMyCommunityPostModels().size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myReturnValues.getMyCommunityPostModels().get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aView, ViewGroup aParent) {
		if (aView == null) {
			aView = LayoutInflater.from(myContext).inflate(R.layout.row_mbp_community_board_grid, aParent, false);
		}
		MBPReturnValues.MBPCommunityPostModel aPost = myReturnValues.getMyCommunityPostModels().get(aPosition);
		MBPReturnValues.MBPCBTemplateModel aTemplate = myReturnValues.getMyCBTemplateModels().get(aPosition);
		TextView aTitleTV = (TextView) aView.findViewById(R.id.row_mbp_community_board_grid_TV_title);
		TextView aTextTV = (TextView) aView.findViewById(R.id.row_mbp_community_board_grid_TV_text);
		aTitleTV.setText(aPost.getMyCBTitle());
		aTitleTV.setTextColor(MBPHelper.getColorCode(aTemplate.getMyColorTitle()));
		aTextTV.setText(aPost.getMyCBText());
		aTextTV.setTextColor(MBPHelper.getColorCode(aTemplate.getMyColorText()));
		MBPHelper.loadImage("http://media-host.example/app/webroot/media/" + aTemplate.getMyBackground(),
				(ImageView) aView.findViewById(R.id.row_mbp_community_board_grid_IMG_bg), myContext);
		return aView;
	}
}
