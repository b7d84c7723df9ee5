/*
 * Applies a tapped pattern from the grid: stores its id on the activity, loads its JPEG asset and,
 * when loading works, closes the patterns panel and sets the bitmap as the shape's pattern.
 */
package com.lannerel.instashape;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lannerel.instashape.model.PatternItem;
import com.lannerel.instashape.utility.AppUtility;

import java.util.ArrayList;

class PatternItemClickListener implements AdapterView.OnItemClickListener
{
	final ShapeActivity activity;
	private final ArrayList<PatternItem> items;

	PatternItemClickListener(ShapeActivity activity, ArrayList<PatternItem> items)
	{
		this.activity = activity;
		this.items=items;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int pos, long rowId)
	{
		// The pattern id is kept even when the asset fails to load.
		activity.patternId = items.get(pos).getId(); 
		// The asset path comes from the id, so id 4 loads patterns/4.jpg; a null result leaves the
		// panel open and the image unchanged.
		Bitmap patternBmp = AppUtility.loadAsset("patterns/"+items.get(pos).getId()+".jpg");							
		if (patternBmp != null)
		{   					
			activity.patternsPanel.setVisibility(View.GONE);
			activity.shapeImage.setPattern(patternBmp);

		}
	}
}
