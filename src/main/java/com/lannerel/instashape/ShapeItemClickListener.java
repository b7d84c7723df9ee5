/*
 * Applies a tapped shape from the list: records its id on the activity, loads its PNG as an
 * alpha-only bitmap, gives it to the shape image, then hides the list panel and shows the shapes
 * panel.
 */
package com.lannerel.instashape;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lannerel.instashape.model.PatternItem;
import com.lannerel.instashape.utility.AppUtility;

import java.util.ArrayList;

class ShapeItemClickListener implements AdapterView.OnItemClickListener
{
	final ShapeActivity activity;
	private final ArrayList<PatternItem> items;

	ShapeItemClickListener(ShapeActivity activity, ArrayList<PatternItem> items)
	{
		this.activity = activity;
		this.items=items;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int pos, long rowId)
	{
		// The chosen shape's id, which SaveImageClickListener passes to
		// ShapeRenderTask.
		activity.shapeId = items.get(pos).getId();
		// The path comes from the id, so id 5 loads shapes/5.png; the panels switch whatever the
		// load returns.
		Bitmap shapeBmp = AppUtility.loadAlpha8Asset("shapes/" + items.get(pos).getId()+".png");	  								
		activity.shapeImage.setShapeBitmap(shapeBmp);
		activity.shapeListPanel.setVisibility(View.GONE);
		activity.shapesPanel.setVisibility(View.VISIBLE);
	}
}
