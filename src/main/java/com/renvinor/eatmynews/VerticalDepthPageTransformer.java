package com.renvinor.eatmynews;

import android.view.View;

/*
 * Vertical ViewPager Depth Transformer
 * This allows ViewPager to scroll vertically with depth
 */

public class VerticalDepthPageTransformer extends ABaseTransformer {

	private static final float MIN_SCALE = 0.96f;

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected void onTransform(View view, float position) {

		if (position >= 1 || position <= -1) {
			view.setTranslationY(0);
			view.setScaleX(1);
			view.setScaleY(1);
			view.setAlpha(1);

		}
		else if (position <= 0) {
			view.setTranslationY(0);
			view.setScaleX(1);
			view.setScaleY(1);
		}
		else if (position <= 1) {

			{
				view.setAlpha(1.0f - 0.5f * position);
				
				view.setPivotX(view.getWidth() * .5f);
			 	view.setTranslationY(view.getHeight() * -position);  
		
				
			    final float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
					    	             
			    view.setScaleX(scaleFactor);
			    view.setScaleY(scaleFactor);
			}

		}

	}

}
