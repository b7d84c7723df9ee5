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
    	// Transform 1 moves the photo. Only the button for the other mode stays visible.
    	activity.shapeImage.setTransform(1);
    	activity.shapeEditing = true;
    	((Button)activity.findViewById(R.id.btn_editshape)).setVisibility(View.VISIBLE);
    	((Button)activity.findViewById(R.id.btn_editbg)).setVisibility(View.GONE);
    }
}
