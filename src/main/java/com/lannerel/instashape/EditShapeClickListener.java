package com.lannerel.instashape;

import android.view.View;
import android.widget.Button;

class EditShapeClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	EditShapeClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
    	// Transform 1 moves the shape. Only the matching edit button stays visible.
    	activity.shapeImage.setTransform(1);
    	activity.shapeEditing = true;
    	((Button)activity.findViewById(R.id.btn_editshape)).setVisibility(View.VISIBLE);
    	((Button)activity.findViewById(R.id.btn_editbg)).setVisibility(View.GONE);
    }
}
