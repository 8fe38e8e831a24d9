/*
 * Builds the job detail screen in code from a VosJobDetailHeader passed in the fragment arguments,
 * and turns taps on its views into requests to the hosting activity. onCreateView reads the
 * argument flags and the job. It stacks a header, a scrolling body (ID, location, salary,
 * requirement and property views, HTML description) and a bottom action bar, then stores the job
 * in AppHolder. Action views carry the job as their tag. onClick dispatches by view id, reads that
 * tag and forwards numeric action codes through the listener set in onAttach. Favorite taps also
 * flip the job's own favorite flags and redraw the icon in place.
 */
package app.jobdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.JobMessageBuilder;
import c.a.a.j.l.AppConfig;
import app.job.util.AppHolder;
import core.app.common.util.helpers.AppLogger;
import app.core.util.DebugFlags;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.JobDetailViewFactory;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

public class JobDetailFragment
extends BaseFragment
implements View.OnClickListener
{

	/**
	 * Set from the context in onAttach; every click path tests it for null before forwarding, so
	 * with no host the action is dropped.
	 */
	protected HostActivity listener = null;

	/**
	 * Builds the bottom bar with an apply label and share, favorite and research icons, each wired
	 * to this fragment's onClick. The research icon is clickable and tinted with colorValue only
	 * when both bShowResearch and bDirectSearch are true; otherwise it is disabled and tinted with
	 * the disabled color. detail may be null here, since onCreateView calls this even without a
	 * job; the research icon then gets an empty employer string.
	 */
	private RelativeLayout buildActionBar(JobDetailViewFactory factory, VosJobDetailHeader detail,
    		int colorValue, boolean bShowResearch, boolean bDirectSearch)
    {
    	// create share icon
		ImageView imgShare = factory.createShareIcon(getActivity(), ViewIds.shareIcon, ViewIds.howToApplyText, detail);
		ViewUtils.setBackground(imgShare, ViewUtils.loadDrawable(getActivity(), DrawableIds.shareDrawable,
				colorValue, 1, 0,
				true));
        imgShare.setOnClickListener(this);

        // create apply label
		TextView tvHowToApply = factory.createHowToApplyText(getActivity(), ViewIds.howToApplyText, colorValue,
				StringResolver.getString(getActivity(), StringIds.howToApplyLabel), detail);
    	tvHowToApply.setOnClickListener(this);

    	// create favorites icon
        ImageView imgFavorite = factory.createFavoriteIcon(getActivity(), ViewIds.favoriteIcon, ViewIds.howToApplyText,
				detail);
    	// Draws the icon from the job's current flags before it is shown; handleFavoriteClick
    	// redraws it the same way after each toggle.
    	updateFavoriteIcon(imgFavorite, detail);
    	imgFavorite.setOnClickListener(this);

		// create research icon
        ImageView imgResearch = factory.createResearchIcon(getActivity(), ViewIds.researchIcon, ViewIds.shareIcon, (detail != null && detail.getEmployer() != null) ? detail.getEmployer() : "", detail);
        Drawable drawable = null;
        // Example: show_research is true but the job is suppressed, so bDirectSearch is false; the
        // icon gets no click listener, is disabled and uses the disabled color.
        if ((bShowResearch == true) && (bDirectSearch == true)) {
    		// set enabled
        	imgResearch.setOnClickListener(this);
        	drawable = ViewUtils.loadDrawable(getActivity(), DrawableIds.researchDrawable,
        			colorValue, 1, 0,
					true);
        } else {
    		// disable
        	imgResearch.setEnabled(false);
        	drawable = ViewUtils.loadDrawable(getActivity(), DrawableIds.researchDrawable,
					ViewUtils.getColor(getActivity(), ColorIds.disabledColor), 1, 0,
					true);
        }
		ViewUtils.setBackground(imgResearch, drawable);

    	// create action bar container

		RelativeLayout containerLayout = new RelativeLayout(getActivity());
    	containerLayout.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.backgroundColor));
    	// The scroll view in onCreateView is placed ABOVE this id, so changing it unhooks the
    	// scroll area from the bar.
    	containerLayout.setId(ViewIds.actionBar);
    	// set layout params
    	RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
    	// Pins the bar to the bottom of the root layout, beneath the scroll view.
    	relLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	containerLayout.setLayoutParams(relLayoutParams1);

		// add action views
        containerLayout.addView(tvHowToApply);
		containerLayout.addView(imgShare);
		containerLayout.addView(imgFavorite);
		containerLayout.addView(imgResearch);
        return containerLayout;
    }
	
	/**
	 * Fills layout with a requirements view and a properties view that the factory builds from the
	 * job's two flag arrays, and tags layout with the job id. It adds nothing when layout or
	 * detail is null.
	 */
	private void addResultViews(JobDetailViewFactory factory, RelativeLayout layout, VosJobDetailHeader detail)
    {
    	// check for valid detail store
    	boolean bShowDetails = AppLogger.getInstance().isExpandedDetails();
    	// Both display flags are read before the null check, so they are fetched even when nothing
    	// is added.
    	boolean bDebugEnabled = DebugFlags.isEnabled();
    	AppLogger.getInstance().debug("JDFG", "getResultView --- getShowDetails");
		// return if no layout or no detail
		if (layout == null || detail == null)
			return;
    	// set record [ID] tag
        layout.setTag(detail.getId());
        // requirements and properties tests
        boolean [] jobRequirements = detail.getJobRequirements();
        // applyFlags takes the properties array first.
        boolean [] jobProperties = detail.getJobProperties();
        
        // apply display flags
        factory.applyFlags(bShowDetails, jobProperties, jobRequirements);
    		
    	// requirements
    	RelativeLayout requirementsView = factory.createRequirementsView(getActivity(), jobRequirements,  detail, bDebugEnabled, bShowDetails, this);
    	// properties
    	RelativeLayout propertiesView = factory.createPropertiesView(getActivity(), jobProperties, detail, bDebugEnabled, bShowDetails, this);

		// add requirements, properties to layout

		layout.addView(requirementsView);
		layout.addView(propertiesView);
    }
	  
	/**
	 * Toggles the favorite state of the job stored in the view's tag and ignores any other tag. If
	 * the job is neither a system nor a plain favorite, it requests code 36 and marks the job as a
	 * favorite. Otherwise, a system favorite with a logged-in user is sent as a job message with
	 * code 41, and any other case requests code 43. Both of these remove paths clear the flags.
	 */
	private void handleFavoriteClick(View view)
    {
    	if (view.getTag() instanceof VosJobDetailHeader) {
    		VosJobDetailHeader detail = (VosJobDetailHeader)view.getTag();
    		boolean bLoggedIn = StringResolver.LoginState.isLoggedIn(getActivity());
    		// debug
    		AppLogger.getInstance().debug("JDFG", "handleFavorites --- bLoggedIn:"+bLoggedIn+", isSystemFavorite:"+detail.isSystemFavorite()+
    				", isFavorite:"+detail.isFavorite());

    		// toggle favorites icon
    		if (detail.isSystemFavorite() == false && detail.isFavorite() == false) {
    			// add to favorites (delegate)
    			AppLogger.getInstance().info("JDFG", "handleFavorites --- make a favorite, resource:"+detail.toString());
    			if(listener != null) {
    				// The listener gets a copy taken before the local flags change, so it sees the
    				// job as it was before the toggle.
    				VosJobDetailHeader result = detail.copy();
    				listener.requestFavoriteChange(36, result, false);
    			}
                addFragmentTrace("|JobDetailFG updateFavorites_Add");
    			// The local flags change even when no listener is set, so the icon flips although
    			// no request was sent.
    			detail.setAsFavorite(true);
                // Example: logged in, the job becomes a system favorite as well; logged out, only
                // the plain favorite flag is set.
                detail.setAsSystemResource(bLoggedIn);
    		} else {
    			// if this is a system favorite and user is logged in
                addFragmentTrace("|JobDetailFG updateFavorites_Delete");
    			// A system favorite seen while logged out falls to the else branch and is removed
    			// with code 43 instead of 41.
    			if (detail.isSystemFavorite()==true && bLoggedIn==true) {
    				AppLogger.getInstance().info("JDFG", "handleFavorites --- is logged in and this is a system resource, resource:"+detail.toString());
    				if(listener != null) {
                        VosJobDetailHeader result = detail.copy();
                        listener.dispatchAction(JobMessageBuilder.buildJobMessage(getActivity(),
                                41, result));
                    }
    			} else {
    				// delete favorites (delegate)
    				AppLogger.getInstance().info("JDFG", "handleFavorites --- bLoggedIn:"+bLoggedIn+", and resource is not a system favorite, resource:"+detail.toString());
					if(listener != null) {
						VosJobDetailHeader result = detail.copy();
						listener.requestFavoriteChange(43, result, false);
					}
    			}
                // Both flags are reset on every remove path, whichever request was sent.
                detail.setAsFavorite(false);
                detail.setAsSystemResource(false);
    		}
			if (view instanceof ImageView) {
				// Only an ImageView is redrawn; the tagged job is the same object, so the new
				// flags show immediately.
				updateFavoriteIcon((ImageView)view, detail);
			}

    	}
    }

    /**
     * Picks the "on" drawable when either favorite flag is set and the "off" drawable otherwise,
     * both in the default style color; a null job or view leaves the icon unchanged.
     */
    private void updateFavoriteIcon(ImageView imgFavorite, VosJobDetailHeader detail)
    {
		// update favorites icon
		if (detail == null || imgFavorite == null)
			return;

		AppLogger.getInstance().debug("JDFG", "getView - isSystemFavorite:"+detail.isSystemFavorite()+", isFavorites:"+detail.isFavorite());
		// is it a favorite?
		Drawable drawable = null;
		if (detail.isSystemFavorite() || detail.isFavorite())
			drawable = ViewUtils.loadDrawable(getActivity(), DrawableIds.favoriteOnDrawable,
					ViewUtils.getDefaultStyle(getActivity()), 1, 0, true);
		else
			drawable = ViewUtils.loadDrawable(getActivity(), DrawableIds.favoriteOffDrawable,
					ViewUtils.getDefaultStyle(getActivity()), 1, 0, true);
		ViewUtils.setBackground(imgFavorite, drawable);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host context is not a HostActivity, so this fragment
		// can only live in such an activity.
		listener = (HostActivity) context;
	}

    /**
     * All three argument keys are optional: show_research and tab_job_details default to false,
     * and without immediate_details the job is null. With no job the ID, location and description
     * texts are empty and no result views are added, but the header, action bar and scroll area
     * are still built.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// extract research flag
		boolean bShowResearch = false;
		boolean bTabJobDetails = false;
		if (getArguments() != null && getArguments().containsKey("show_research"))
			bShowResearch = getArguments().getBoolean("show_research");
		if (getArguments() != null && getArguments().containsKey("tab_job_details"))
			bTabJobDetails = getArguments().getBoolean("tab_job_details");

		// accept linked detail store
		VosJobDetailHeader currentResult = null;
		if (getArguments() != null && getArguments().containsKey("immediate_details")) {
			// Only a value that is a VosJobDetailHeader is accepted; anything else stored under
			// the key leaves currentResult null.
			if (getArguments().getSerializable("immediate_details") != null && getArguments().getSerializable("immediate_details") instanceof VosJobDetailHeader)
				currentResult = (VosJobDetailHeader)getArguments().getSerializable("immediate_details");
		}
		AppLogger.getInstance().debug("JDFG", "onCreateView --- detail.isfavorite:"+((currentResult!=null)?currentResult.isFavorite():""));

        int colorValue = ViewUtils.getDefaultStyle(getActivity());
        // create title
		TextView tvSubTitle = LayoutFactory.createTitleView(getActivity(),
                0, colorValue, StringResolver.getString(getActivity(), StringIds.titleText), ViewUtils.getColor(getActivity(), ColorIds.backgroundColor));
        // Note: Title should always be ellipsized
        tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
		// create common layout
        RelativeLayout relLayout = LayoutFactory.createContainer(getActivity(), ViewIds.headerLayout, ViewUtils.getColor(getActivity(), ColorIds.backgroundColor), LayoutFactory.getHeaderBackground(getActivity(), ViewIds.headerBackground),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // add back button to layout
        relLayout.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.backDescription), this));
		// add subtitle to layout
        relLayout.addView(tvSubTitle);
		// add gradient drawable to layout
        int [] cgColorGradient = new int [] {ViewUtils.getColor(getActivity(), ColorIds.backgroundColor),
				ViewUtils.getColor(getActivity(), ColorIds.backgroundColor),
				ViewUtils.getColor(getActivity(), ColorIds.backgroundColor)};
        int[] cgParams = new int[] {1, ViewUtils.getColor(getActivity(), ColorIds.textColor),
				relLayout.getWidth(), relLayout.getHeight()};
		ViewUtils.setBackground(relLayout, ViewUtils.createGradientDrawable(
				-1, -1,
				cgColorGradient, cgParams, true));
        
		// create left arrow button
        RelativeLayout.LayoutParams relParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams4.addRule(RelativeLayout.ALIGN_TOP, ViewIds.headerLayout);
        ImageView imgArrow = new ImageView(getActivity());
        imgArrow.setContentDescription(StringResolver.getString(getActivity(), StringIds.previousDescription));
        imgArrow.setId(ViewIds.previousIcon);
        imgArrow.setLayoutParams(relParams4);
        imgArrow.setScaleType(ImageView.ScaleType.CENTER);
        // INVISIBLE rather than GONE keeps the arrow's space, so the ID text placed below it stays
        // at the same height whether or not the arrow shows.
        if (bTabJobDetails != true) {
            imgArrow.setVisibility(View.INVISIBLE);
        }
        ViewUtils.setBackground(imgArrow, ViewUtils.loadIcon(getActivity(), DrawableIds.previousDrawable,
                0));

		// create header id layout
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// This starts a chain of BELOW rules by id: previousIcon, jobIdText, locationText,
		// salaryText, resultsLayout, then descriptionText. Changing an id or dropping one of these
		// views moves every view below it.
		headerParams.addRule(RelativeLayout.BELOW, ViewIds.previousIcon);
		headerParams.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getScale());
        TextView tvID = new TextView(getActivity());
        tvID.setGravity(Gravity.CENTER_HORIZONTAL);
        tvID.setId(ViewIds.jobIdText);
        tvID.setLayoutParams(headerParams);
        tvID.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getScale()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getScale()), 0);
        // Empty when there is no job, so the header rows keep their place but show nothing.
        tvID.setText(((currentResult!=null)?currentResult.formatDisplayId():""));
        tvID.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.textColor));
        tvID.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		// create location id layout
        RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.BELOW, ViewIds.jobIdText);
		relParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tvLocation = new TextView(getActivity());
        tvLocation.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLocation.setId(ViewIds.locationText);
        tvLocation.setLayoutParams(relParams1);
        tvLocation.setText(((currentResult != null)?currentResult.formatLocationLabel():""));
        tvLocation.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.textColor));
        tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvLocation.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getScale()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getScale()), 0);
        
		// create salary information layout
		String strSalaryInformation = JobDetailViewFactory.getSalaryInformation(getActivity(), currentResult);
		AppLogger.getInstance().debug("JDFG", "getResultView --- strSalaryInformation:"+strSalaryInformation);
		// place under location, center horizontally
		RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams2.addRule(RelativeLayout.BELOW, ViewIds.locationText);
		relParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		relParams2.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getScale());
        // create salary layout
        TextView tvSalary = new TextView(getActivity());
        tvSalary.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSalary.setId(ViewIds.salaryText);
        tvSalary.setLayoutParams(relParams2);
        tvSalary.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getScale()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getScale()), 0);
        tvSalary.setText(strSalaryInformation);
        tvSalary.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.textColor));
        tvSalary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		// create results layout
        RelativeLayout.LayoutParams relParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams5.addRule(RelativeLayout.BELOW, ViewIds.salaryText);
		RelativeLayout resultsLayout = new RelativeLayout(getActivity());
		resultsLayout.setId(ViewIds.resultsLayout);
        resultsLayout.setLayoutParams(relParams5);
        // get view styling factory
		JobDetailViewFactory factory = new JobDetailViewFactory(ViewUtils.getDefaultStyle(getActivity()));
        // add result views to layout
        if (currentResult != null)
        	addResultViews(factory, resultsLayout, currentResult);
        
        // add textview
		String strDescription = JobDetailViewFactory.getDescriptionHtml(getActivity(), currentResult);

        RelativeLayout.LayoutParams relParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams3.addRule(RelativeLayout.BELOW, ViewIds.resultsLayout);
        relParams3.leftMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getScale());
        relParams3.rightMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getScale());
		relParams3.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getScale());
        TextView tvJobDescription = new TextView(getActivity());
        tvJobDescription.setId(ViewIds.descriptionText);
        tvJobDescription.setLayoutParams(relParams3);
        // Parses HTML only when the description is not blank; a description of only spaces, such
        // as "   ", trims to "" and shows as empty text.
        tvJobDescription.setText(("".equals(strDescription.trim())==false)?Html.fromHtml(strDescription):"");
        tvJobDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        int scrollViewPadding = ViewUtils.dpToPx(10, AppConfig.getInstance().getScale());
        // The scroll content is created with the same color argument and listener as the root
        // layout below.
        RelativeLayout scrollLayout = LayoutFactory.createScrollContent(getActivity(), -1184275, this);
        scrollLayout.setPadding(0, scrollViewPadding, 0, 0);
        // create scroll layout contain final layout
        scrollLayout.addView(imgArrow);
        // Adding the views in this order matches the chain of BELOW rules set above.
        scrollLayout.addView(tvID);
		scrollLayout.addView(tvLocation);
		scrollLayout.addView(tvSalary);
        scrollLayout.addView(resultsLayout);
		scrollLayout.addView(tvJobDescription);

        // mark the container itself as not important for accessibility
        scrollLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        RelativeLayout.LayoutParams relParams6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Together with the ABOVE rule, this fits the scroll area between the header and the
		// bottom action bar, using the ids set on those siblings.
		relParams6.addRule(RelativeLayout.BELOW, ViewIds.headerLayout);
		relParams6.addRule(RelativeLayout.ABOVE, ViewIds.actionBar);
        ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setLayoutParams(relParams6);
		
		scrollView.addView(scrollLayout);

		// create top level layout
        RelativeLayout topLayout = LayoutFactory.createRootLayout(getActivity(), -1184275,
                this, "JobDetailFG");
		
		// The header and the action bar carry the ids that the scroll view's rules refer to.
		topLayout.addView(relLayout);
		// Research is enabled only when the show_research argument is true and the job exists,
		// isVosJob is true and it is not suppressed; for example, a null job always gives a
		// disabled research icon.
		topLayout.addView(this.buildActionBar(factory, currentResult, ViewUtils.getDefaultStyle(getActivity()), bShowResearch, (currentResult != null && currentResult.isVosJob() && currentResult.isSuppressed() == false))); 
		topLayout.addView(scrollView);
        // remember the displayed job
		AppHolder.getInstance().setCurrentJob(currentResult);

		return topLayout;
    }
 
    @Override
	public void onClick(View view)
    {
        // Each branch matches on the view id; views without a known id fall to the last branch.
        if (view == null)
            return;

    	if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.backButtonAlt1 ||
				view.getId() == ViewIds.backButtonAlt2) {
    		// back
    		addFragmentTrace("|backFromJobDetailFG");
			if(listener != null){
				// Pops back under the name JobDetailFG, the same name passed to createRootLayout,
				// with -1 as the flags argument.
				listener.popBackStack("JobDetailFG", -1);
			}
    	} else if (view.getId() == ViewIds.shareIcon) {
    		// debug
    		AppLogger.getInstance().debug("JDFG", "onClick --- imgShare"+((view.getTag()!=null)?view.getTag().toString():""));
    		// set share from tag (should be VosJobDetail record)
    		if (view.getTag() == null)
    			return;
    		
    		// A share icon whose tag is not a job does nothing, and no trace is added.
    		if (view.getTag() instanceof VosJobDetailHeader == false)
    			return;
            addFragmentTrace("|shareJobDetail");
            if(listener == null)
                return;
			VosJobDetailHeader result = (VosJobDetailHeader)view.getTag();
			// share action
			listener.performAction(35, result);
    	} else if (view.getId() == ViewIds.howToApplyText) {
    		// debug
    		AppLogger.getInstance().debug("JDFG", "onClick --- tvHowToApply:"+((view.getTag()!=null)?view.getTag().toString():""));
    		// if null or not evaluating result, exit
    		if (view.getTag() == null)
    			return;

    		if (view.getTag() instanceof VosJobDetailHeader == false)
    			return;

            addFragmentTrace("|howToApplyJobDetail");

            if(listener == null)
                return;

			VosJobDetailHeader result = (VosJobDetailHeader)view.getTag();
    		// mark to apply if this is a valid, non-preferred job
    		if (	result!=null && result.getApplyURL()!=null && "".equals(result.getApplyURL().trim())==false &&
    				result.getId()!=null && "".equals(result.getId())==false && 
    				result.isPreferred() == false) {

    			AppLogger.getInstance().debug("JDFG", "onClick --- isJobDetail valid");
    			// Code 38 is skipped when AppHolder's last marked job has the same id, so a second
    			// tap on that job only sends code 37.
    			if (AppHolder.getInstance().getLastMarkedJob() != null && result.getId().equals(AppHolder.getInstance().getLastMarkedJob().getId())==true) {
    				// skip if same result as the last marked job
    			} else {
        			AppLogger.getInstance().debug("JDFG", "onClick --- isJobDetail not last marked --- MARK_TO_APPLY");
					listener.performAction(38, result);
    			}
    		}

			// debug
			AppLogger.getInstance().debug("JDFG", "onClick --- JOB_DETAIL_APPLY");
			// Sent on every tap that reaches this point, whether or not code 38 was sent.
			listener.performAction(37, result);

    	} else if (view.getId() == ViewIds.favoriteIcon) {
    		if (view.getTag() == null)
    			return;
    		// handleFavoriteClick also checks that the tag is a job before it changes anything.
    		this.handleFavoriteClick(view);
    	} else if (view.getId() == ViewIds.researchIcon) {
    		// get research source from tag (should be VosJobDetail record)
    		if (view.getTag() == null)
    			return;
    		
    		if (view.getTag() instanceof VosJobDetailHeader == false)
    			return;

            addFragmentTrace("|researchJobDetail");

            if(listener == null)
                return;

    		// The research icon is only clickable when buildActionBar enabled it, so this branch
    		// runs only for enabled research icons.
    		VosJobDetailHeader result = (VosJobDetailHeader)view.getTag();
			// research action
			listener.performAction(20, result);
    	} else {	
    		// don't evaluate if no tag
			if(view.getTag() != null && view.getTag() instanceof String && view.getContentDescription() != null && view.getContentDescription().toString().trim().length() != 0)
			{
                addFragmentTrace("|JobDetailFG show DetailIconInfo");
                if(listener != null){
					listener.showIconInfo(view.getContentDescription().toString(), (String)view.getTag());
				}
			}
	    }
    }

}
