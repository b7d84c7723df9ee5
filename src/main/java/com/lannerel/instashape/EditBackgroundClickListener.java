package com.lannerel.instashape;

import android.view.View;
import android.widget.Button;

class EditBackgroundClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	EditBackgroundClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
    	// Transform 2 moves the background. Only the matching edit button stays visible.
    	activity.shapeImage.setTransform(2);
    	activity.shapeEditing = true;
    	((Button)activity.findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
    	((Button)activity.findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
    }
}
