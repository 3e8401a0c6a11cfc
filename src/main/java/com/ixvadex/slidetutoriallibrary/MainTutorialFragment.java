/*
 * Builds one page of a slide tutorial from its arguments: a page index and three lists of resource
 * ids for titles, messages and images. It inflates the shared base layout and fills it with the
 * entries at that index. Landscape puts image and text side by side, portrait stacks them, and
 * text sizes double on large screens. The page count comes from the host activity's static pager,
 * so that pager must already have its adapter.
 */
package com.ixvadex.slidetutoriallibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainTutorialFragment extends Fragment {
	View globalView;
	int fragmentPageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}// onCreate

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to page 1 when no arguments were given.
		fragmentPageId = (getArguments() != null ? getArguments().getInt("num") : 1);

		ArrayList<Integer> tutorialLayoutTitles = (ArrayList<Integer>) (getArguments() != null ? getArguments()
				.getIntegerArrayList("layout_titles") : (Object) 1);

		ArrayList<Integer> tutorialLayoutMessages = (ArrayList<Integer>) (getArguments() != null ? getArguments()
				.getIntegerArrayList("layout_messages") : (Object) 1);

		ArrayList<Integer> tutorialLayoutImages = (ArrayList<Integer>) (getArguments() != null ? getArguments()
				.getIntegerArrayList("layout_images") : (Object) 1);

		View view = null;
		
		// A view is inflated only when fragmentPageId lies between 0 and count - 1; i then equals
		// the page id and picks the list entries.
		for (int i = 0; i < MainTutorialFragmentSupportActivity.mPager.getAdapter().getCount(); i++) {
			if (fragmentPageId == i) {

				globalView = inflater.inflate(R.layout.tutorial_base_layout, container, false);
				view = globalView;

				TextView textViewForTutorialCategory = (TextView) globalView
						.findViewById(R.id.textViewForTutorialCategory);
				TextView textViewForTutorialMessage = (TextView) globalView
						.findViewById(R.id.textViewForTutorialMessage);

				LinearLayout linearLayoutTutorialContainer = (LinearLayout) globalView
						.findViewById(R.id.linearLayoutTutorialContainer);

				ImageView imageViewForTutorialInformation = (ImageView) globalView
						.findViewById(R.id.imageViewForTutorialInformation);
				imageViewForTutorialInformation.setImageResource(tutorialLayoutImages.get(i));

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Any value other than VERTICAL lays the children out horizontally
					linearLayoutTutorialContainer.setOrientation(2);

					LayoutParams layoutParams = imageViewForTutorialInformation.getLayoutParams();
					layoutParams.height = LayoutParams.MATCH_PARENT;

				}// if
				else {
					// Portrait stacks the image above the text at full width.
					linearLayoutTutorialContainer.setOrientation(LinearLayout.VERTICAL);
					LayoutParams layoutParams = imageViewForTutorialInformation.getLayoutParams();
					layoutParams.width = LayoutParams.MATCH_PARENT;
				}// else

				// Large and xlarge screens get double the text size: 44 and 36 instead of 22 and
				// 18.
				textViewForTutorialCategory.setTextSize(isTablet(getActivity()) ? 44 : 22);
				textViewForTutorialCategory.setText(tutorialLayoutTitles.get(i));

				textViewForTutorialMessage.setTextSize(isTablet(getActivity()) ? 36 : 18);
				textViewForTutorialMessage.setText(tutorialLayoutMessages.get(i));

				// Only one index can match, so the loop stops there.
				break;
			}// fragmentPageId=i
		}// for

		fixBackgroundRepeat(view);
		return view;
	}// onCreateView

	public static void fixBackgroundRepeat(View view) {
		// Only bitmap backgrounds are tiled, repeating on both axes; other drawable types and a
		// missing background are left alone.
		Drawable bg = view.getBackground();
		if (bg != null) {
			if (bg instanceof BitmapDrawable) {
				BitmapDrawable bmp = (BitmapDrawable) bg;
				bmp.mutate(); // make sure that we aren't sharing state anymore
				bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
	}// fixBackgroundRepeat

	public boolean isTablet(Context context) {
		// The size bits of screenLayout are masked out; large and xlarge count as tablets, while
		// small and normal do not.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}// isTablet

}// class
