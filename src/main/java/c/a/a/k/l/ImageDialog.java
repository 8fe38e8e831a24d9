/*
 * Builds a full-screen dialog whose content is a RelativeLayout holding, from top to bottom, a
 * toolbar with an empty title and a close button, a divider, and an ImageView that fills the space
 * below the divider. The whole layout is built once in the constructor, and the close button's
 * only action is to dismiss the dialog.
 */
package c.a.a.k.l;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.StringIds;
import c.a.a.StyleRes;
import app.ViewIds;
import c.a.a.j.l.AppConfig;
import app.core.util.StringResolver;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;
import com.dranetro.gsimobilewslib.services.model.Sighting;
import com.mobile.app.ui.dialogs.DialogBase;

/**
 Full-screen dialog that shows an image below a toolbar
 **/
public class ImageDialog extends DialogBase
{
	/**
	 * Read once, when buildLayout hands it to the ImageView; changing the field afterwards does
	 * not change what the view shows.
	 */
	private Bitmap bitmap = null;
  
	public ImageDialog(Context context, Sighting sighting)
	{
		super(context, StyleRes.imageDialog);

		// Building here means the content view is already set before the dialog can be shown.
		this.buildLayout();
	}

	private void buildLayout()
	{
		//--- Toolbar
		  	RelativeLayout toolbarContainer = LayoutFactory.createToolbar(getContext(), ViewIds.toolbar, ViewUtils.getColor(getContext(), ColorIds.background), 0, -1);
		  	toolbarContainer.addView(LayoutFactory.createTitle(getContext(), ViewIds.toolbarTitle, ViewUtils.getAccentColor(getContext()), "", ViewUtils.getColor(getContext(), ColorIds.background)));

			//close button
	  		toolbarContainer.addView(LayoutFactory.createCloseButton(getContext(), StringResolver.getString(getContext(), StringIds.imageClose), new View.OnClickListener()
	  		{
				@Override public void onClick(View v)
				{
 					closeDialog();
				}
			}));
	  		
	     //--- Content Area 			
			//margins, borders drawables
			RelativeLayout.LayoutParams rlPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The anchor is looked up by id among the container's children, so the divider added
			// below must keep ViewIds.imageDivider or this rule has no effect and the image sits
			// at the top edge.
			rlPrms.addRule(RelativeLayout.BELOW, ViewIds.imageDivider);

			ImageView image = new ImageView(getContext());
			image.setLayoutParams(rlPrms);
			image.setImageBitmap(bitmap); 

			//--- main container
			RelativeLayout container =  new RelativeLayout(getContext());
			container.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.background));
			container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			container.addView(toolbarContainer);
			
			// The configured divider height is in dp; applyDimension with COMPLEX_UNIT_DIP turns
			// it into pixels before createDivider uses it.
			int offset = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppConfig.getInstance().getDividerHeight());
			container.addView(LayoutFactory.createDivider(getContext(), ViewIds.imageDivider, ViewIds.toolbar, ViewUtils.getColor(getContext(), ColorIds.divider), offset, -1, null, false));
			container.addView(image);

			int[] vals = {500, 125, ViewUtils.getColor(getContext(), ColorIds.imageAnimation)};
		    container.setAnimation(ViewUtils.createFadeAnimation(getContext(), null, vals));

		  	this.setContentView(container);
	}
	
	private void closeDialog()
	{
  		this.dismiss();
	}
	
}
