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

/**
 * Grid of telegraph-pole posts: each cell shows the post's title and text on its template's
 * background in the template's colours, the jazz-it-up set when the post has it. The position is
 * the index into both parallel lists.
 */
public class MBPTelegraphPoleGridAdapter extends BaseAdapter {
	private Context myContext;
	private MBPReturnValues myReturnValues;

	public MBPTelegraphPoleGridAdapter(Context aContext, MBPReturnValues aReturnValues) {
		myContext = aContext;
		myReturnValues = aReturnValues;
	}

	@Override
	public int getCount() {
		return myReturnValues.getMyTelegraphPostModels().size();
	}

	@Override
	public Object getItem(int aPosition) {
		return myReturnValues.getMyTelegraphPostModels().get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		if (aConvertView == null) {
			aConvertView = LayoutInflater.from(myContext).inflate(
					R.layout.row_mbp_telegraph_pole_grid, aParent, false);
		}
		MBPReturnValues.MBPTelegraphPostModel aPost = myReturnValues.getMyTelegraphPostModels().get(aPosition);
		MBPReturnValues.MBPTPTemplateModel aTemplate = myReturnValues.getMyTPTemplateModels().get(aPosition);
		boolean isJazzItUp = aPost.isMyTPJazzitup();

		TextView aTitleTV = (TextView) aConvertView.findViewById(R.id.row_mbp_telegraph_pole_grid_TV_title);
		TextView aTextTV = (TextView) aConvertView.findViewById(R.id.row_mbp_telegraph_pole_grid_TV_text);
		aTitleTV.setText(aPost.getMyTPTitle());
		aTitleTV.setTextColor(MBPHelper.getColorCode(isJazzItUp
				? aTemplate.getMyColorTitleJazzitup() : aTemplate.getMyColorTitle()));
		aTextTV.setText(aPost.getMyTPText());
		aTextTV.setTextColor(MBPHelper.getColorCode(isJazzItUp
				? aTemplate.getMyColorTextJazzitup() : aTemplate.getMyColorText()));
		MBPHelper.loadImage("http://media-host.example/app/webroot/media/"
				+ (isJazzItUp ? aTemplate.getMyBackgroundJazzitup() : aTemplate.getMyBackground()),
				(ImageView) aConvertView.findViewById(R.id.row_mbp_telegraph_pole_grid_IMG_bg), myContext);
		return aConvertView;
	}
}
