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
    	// Transform 2 moves the shape. Only the button for the other mode stays visible.
    	activity.shapeImage.setTransform(2);
    	activity.shapeEditing = true;
    	((Button)activity.findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
    	((Button)activity.findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
    }
}
