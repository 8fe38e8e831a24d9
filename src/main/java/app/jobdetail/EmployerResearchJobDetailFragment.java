/*
 * Builds a read-only job detail screen from a VosJobDetailHeader passed in the fragment arguments,
 * and sends taps on its controls to the host activity. onAttach keeps the host as the listener.
 * onCreateView then assembles a title bar, a scrolling column (display id, location, salary,
 * requirement and property views, HTML description) and a bottom row from createJobRow. The
 * fragment registers itself as the click listener on those controls. onClick routes each tap by
 * view id, reads the job from the clicked view's tag and calls the listener with numeric action
 * codes. handleFavoriteClick changes the favorite flags of the tagged header and redraws the icon
 * through updateFavoriteIcon.
 */
package app.jobdetail;

import android.content.Context;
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
import client.app.main.ui.fragments.HostActivity;
import app.filebrowser.BaseFragment;
import app.jobapply.view.JobDetailViewFactory;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

public class EmployerResearchJobDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only in onAttach, so it is null before the fragment is attached. Every use in onClick
     * and handleFavoriteClick checks it for null first and skips the call rather than failing.
     */
    protected HostActivity listener = null; // reference to the listener - i.e. the host activity

    @Override
    public void onAttach(Context context) { 
        super.onAttach(context);
        // The unchecked cast throws ClassCastException when the hosting context is not a
        // HostActivity, so this fragment can only live inside that activity type.
        this.listener = (HostActivity) context;
    } // onAttach()



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        /** Get args here **/
        boolean showResearch = getArguments() != null && getArguments().getBoolean("show_research", false);
        // Defaults to false when the argument or the whole Bundle is missing, which hides the
        // in-content back image further down.
        boolean bTabJobDetails = getArguments() != null && getArguments().getBoolean("tab_job_details");

        VosJobDetailHeader immediateDetails = null;

        // A missing value or one of another type leaves immediateDetails null. The display id,
        // location and favorite-icon code below then fall back to empty text or no drawable
        // instead of reading the header.
        if(getArguments() != null && getArguments().getSerializable("immediate_details") != null && getArguments().getSerializable("immediate_details") instanceof VosJobDetailHeader)
            immediateDetails = (VosJobDetailHeader)getArguments().getSerializable("immediate_details");

        // Logs an empty string instead of a boolean when no header was passed.
        AppLogger.getInstance().info(TAG, "onCreateView --- detail.isfavorite:" + ((immediateDetails != null) ? immediateDetails.isFavorite() : ""));


        //////////////////////////////////////
        /// layout and looks
        int relativeRootViewId = ViewIds.rlTitle;

        //  Layout for the empty resource list
        RelativeLayout topRelativeView = null;

        // Title for the fragment
        TextView txtTitle = LayoutFactory.createTitleTextView(this.getActivity(), 0, ViewUtils.getRowSelectionColor(getActivity()), StringResolver.getString(this.getActivity(), StringIds.jobDetailTitle), ViewUtils.getColor(this.getActivity(), ColorIds.titleBackground));

        // The title is a single visible line, so long job titles are cut with an ellipsis at the
        // end instead of pushing the back button aside.
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);


        //////////////////////////////////////
        /// Create the root listing view
        RelativeLayout rootTitleView = LayoutFactory.createTitleLayout(this.getActivity(), relativeRootViewId, ViewUtils.getColor(this.getActivity(), ColorIds.titleBackground), LayoutFactory.getTitleParams(this.getActivity(), ViewIds.titleBar), ViewGroup.LayoutParams.MATCH_PARENT);

        //////////////////////////////////////
        /// Add views:

        // Back button
        View imgBack = LayoutFactory.createBackButton(this.getActivity(), StringResolver.getString(this.getActivity(), StringIds.back), this);
        // The back button is added before the title, so the title is drawn over it where they
        // overlap. The fragment is its click listener, and onClick treats btnBack, imgBack and
        // tvBack as back.
        rootTitleView.addView(imgBack);

        // Title: 
        rootTitleView.addView(txtTitle);

        // Set background drawable with border color and thickness
        ViewUtils.setBackground(rootTitleView, ViewUtils.createBorderDrawable(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int [] {ViewUtils.getColor(this.getActivity(), ColorIds.titleBackground), ViewUtils.getColor(this.getActivity(), ColorIds.titleBackground), ViewUtils.getColor(this.getActivity(), ColorIds.titleBackground)}, new int [] {1, ViewUtils.getColor(this.getActivity(), ColorIds.detailText), rootTitleView.getWidth(), rootTitleView.getHeight()}, true));        
        // ./CREATE THE ROOT LISTING VIEW

        //////////////////////////////////////
        // ImageView back button layout params
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, // Width
                RelativeLayout.LayoutParams.WRAP_CONTENT); // Height
        // Top:
        backLayoutParams.addRule(RelativeLayout.ALIGN_TOP, relativeRootViewId);



        // Second back image placed inside the scroll content. It has an id but no click listener
        // here, so tapping it does nothing in this fragment.
        ImageView imgJobDetailBack = new ImageView(getActivity());
        imgJobDetailBack.setContentDescription(StringResolver.getString(this.getActivity(), StringIds.jobDetailBack));
        imgJobDetailBack.setId(ViewIds.imgJobDetailBack);
        imgJobDetailBack.setLayoutParams(backLayoutParams);
        imgJobDetailBack.setScaleType(ImageView.ScaleType.CENTER);

        // INVISIBLE instead of GONE keeps the image's space in the layout, so the content below it
        // is placed the same whether or not the tab flag is set.
        if(!bTabJobDetails)
            imgJobDetailBack.setVisibility(View.INVISIBLE);
        ViewUtils.setBackground(imgJobDetailBack, ViewUtils.getDrawable(this.getActivity(), DrawableIds.icJobDetailBack,0)); 
        //////////////////////////////////////


        // get the job detail header
        VosJobDetailHeader detail = immediateDetails;

        //////////////////////////////////////
        // JOB DISPLAY ID LAYOUT
        // JobInstanceId Layout params
        RelativeLayout.LayoutParams jobInstanceIdLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered horizontally and placed under rlTitle with a 5 dp gap. dpToPx scales by the
        // configured density, so at density 2.0 the gap would be 10 px.
        jobInstanceIdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        jobInstanceIdLayoutParams.addRule(RelativeLayout.BELOW, relativeRootViewId);
        jobInstanceIdLayoutParams.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());

        // JobInstanceId TextBox
        TextView txtJobInstanceId = new TextView(getActivity()); //instantiate the widget TextView
        txtJobInstanceId.setGravity(Gravity.CENTER_HORIZONTAL);
        txtJobInstanceId.setId(ViewIds.tvJobDisplayId);
        txtJobInstanceId.setLayoutParams(jobInstanceIdLayoutParams);      
        txtJobInstanceId.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);
        // formatDisplayId is called only when a header exists; otherwise the line stays blank but
        // still holds its place in the BELOW chain.
        txtJobInstanceId.setText(detail == null ? "" : detail.formatDisplayId());           

        txtJobInstanceId.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.detailText));
        // TEXT_SIZE is in scaled pixels, so the user's font-size setting still enlarges these
        // labels.
        txtJobInstanceId.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);  

        // ./JOB DISPLAY ID LAYOUT
        //////////////////////////////////////


        //////////////////////////////////////
        // JOB LOCATION LAYOUT
        // JobLocation Layout params
        RelativeLayout.LayoutParams jobLocationLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The column is chained by ids: display id, then location, then salary, then properties,
        // then description, each BELOW the previous one. Each id must be unique inside
        // rlScrollViewWrapper for the chain to resolve.
        jobLocationLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.tvJobDisplayId);
        jobLocationLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // JobLocation TextBox
        TextView txtJobLocation = new TextView(getActivity()); //instantiate the widget TextView
        txtJobLocation.setGravity(Gravity.CENTER_HORIZONTAL);
        txtJobLocation.setId(ViewIds.tvJobLocation);
        txtJobLocation.setLayoutParams(jobLocationLayoutParams);
        txtJobLocation.setText(detail == null ? "" : detail.formatLocationLabel()); 
        txtJobLocation.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.detailText));
        txtJobLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);  

        txtJobLocation.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);

        // ./JOB LOCATION LAYOUT
        //////////////////////////////////////


        //////////////////////////////////////
        // JOB SALARY LAYOUT
        String strSalaryInformation = JobDetailViewFactory.getSalaryInformation(getActivity(), detail); 
        // Salary text comes from the shared factory and is logged before use; it is passed the
        // header even when that header is null.
        AppLogger.getInstance().info(TAG,"getResultView --- strSalaryInformation:" + strSalaryInformation);

        // JobSalary Layout params
        RelativeLayout.LayoutParams jobSalaryLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        jobSalaryLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.tvJobLocation);
        jobSalaryLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        jobSalaryLayoutParams.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());

        // JobSalary TextBox
        TextView txtJobSalary = new TextView(getActivity()); //instantiate the widget TextView
        txtJobSalary.setGravity(Gravity.CENTER_HORIZONTAL);
        txtJobSalary.setId(ViewIds.tvJobSalary);
        txtJobSalary.setLayoutParams(jobSalaryLayoutParams);
        txtJobSalary.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);
        txtJobSalary.setText(strSalaryInformation);
        txtJobSalary.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.detailText));
        txtJobSalary.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);  

        // ./JOB SALARY LAYOUT
        //////////////////////////////////////

        //////////////////////////////////////
        // JOB PROPERTIES RELATIVE LAYOUT
        // Create the JobProperties widget Layout
        RelativeLayout.LayoutParams jobPropertiesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to the salary view, and itself the anchor for the description. It
        // is added to the wrapper even when empty, so that chain still resolves.
        jobPropertiesLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.tvJobSalary);

        // Container for the requirement and property views. It stays empty when no header exists,
        // but it is still added so the description can anchor below it.
        RelativeLayout jobPropertiesRelativeView = new RelativeLayout(getActivity()); //instantiate the Relative widget
        jobPropertiesRelativeView.setId(ViewIds.rlJobProperties);
        jobPropertiesRelativeView.setLayoutParams(jobPropertiesLayoutParams);

        // One factory instance, built with the row selection color, is shared by addDetailViews
        // and createJobRow so both parts of the screen use the same color.
        final JobDetailViewFactory jdvf = new JobDetailViewFactory(ViewUtils.getRowSelectionColor(getActivity())); 
        // Without a header no requirement or property views are built, and the description sits
        // directly under the salary line.
        if(detail != null)
        {
            // add details
            addDetailViews(jdvf, jobPropertiesRelativeView,detail);
        } // if(detail != null) 

        // ./Create the JobProperties widget Layout
        ////////////////////////////////////// 

        //////////////////////////////////////
        // JOB DESCRIPTION LAYOUT
        // JobDescription Layout params
        RelativeLayout.LayoutParams jobDescriptionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The description follows the properties block with 10 dp margins on the left, right and
        // top, converted with the same density as the other spacing.
        jobDescriptionLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.rlJobProperties);
        jobDescriptionLayoutParams.leftMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        jobDescriptionLayoutParams.rightMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        jobDescriptionLayoutParams.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());

        // The value is trimmed on the next use, so getJobDescription must return a non-null string
        // here.
        String strJobDescription = JobDetailViewFactory.getJobDescription(getActivity(), detail);

        // JobDescription TextBox
        TextView txtJobDescription = new TextView(getActivity()); //instantiate the widget TextView
        txtJobDescription.setId(ViewIds.tvJobDescription);
        txtJobDescription.setLayoutParams(jobDescriptionLayoutParams);
        // Blank or whitespace-only text gives an empty view. Any other text is parsed as HTML, so
        // tags in the description are shown as formatting rather than as raw markup.
        txtJobDescription.setText("".equals(strJobDescription.trim()) ? "" : Html.fromHtml(strJobDescription)); 

        txtJobDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);  

        // ./JOB DESCRIPTION LAYOUT
        //////////////////////////////////////

        /////////////////////////////////////
        // SCROLLVIEW LAYOUT PARAMETERS
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The scroll view fills the space between the title bar and the bottom job row. rlJobRow
        // must be a sibling in topRelativeView for the ABOVE rule to apply.
        scrollViewParams.addRule(RelativeLayout.BELOW, relativeRootViewId);  
        scrollViewParams.addRule(RelativeLayout.ABOVE, ViewIds.rlJobRow);

        // ./SCROLLVIEW LAYOUT PARAMETERS
        //////////////////////////////////////

        int padding = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        // The wrapper gets the fragment as its listener and 10 dp of top padding only, so its
        // content starts just below the title bar edge.
        RelativeLayout rlScrollViewWrapper = LayoutFactory.createScrollContentLayout(getActivity(), -1184275, this);
        rlScrollViewWrapper.setPadding(0, padding, 0, 0);
        // Added in chain order. RelativeLayout resolves BELOW rules by id, so this order does not
        // affect placement, only drawing order where views overlap.
        rlScrollViewWrapper.addView(imgJobDetailBack);
        rlScrollViewWrapper.addView(txtJobInstanceId);
        rlScrollViewWrapper.addView(txtJobLocation);
        rlScrollViewWrapper.addView(txtJobSalary);
        rlScrollViewWrapper.addView(jobPropertiesRelativeView);
        rlScrollViewWrapper.addView(txtJobDescription);

        // Accessibility services skip the wrapper itself while its children stay reachable, so
        // each text line is read on its own.
        rlScrollViewWrapper.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // create scrollView for description
        ScrollView scrollView = new ScrollView(getActivity());

        // The ScrollView takes the BELOW-title and ABOVE-row rules, so only the middle region
        // scrolls and the header and bottom row stay fixed.
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.addView(rlScrollViewWrapper);

        /// NOW the TOP relative view.
        // Create the Job Detail Relative Root View
        topRelativeView = LayoutFactory.createRootLayout(this.getActivity(), -1184275, this, "EmployerResearchJobDetailFG");

        // add the Title/back button header view
        topRelativeView.addView(rootTitleView);

        // now add the research row
        // add research button widget view
        RelativeLayout postButtonWidgetRelativeView = createJobRow(jdvf, detail, ViewUtils.getRowSelectionColor(getActivity()), showResearch, (detail != null && detail.isVosJob() && !detail.isSuppressed()) );
        // Research is allowed only for a non-null header that is a VOS job and not suppressed. For
        // example, a suppressed VOS job gives false, and the research button is drawn disabled.
        topRelativeView.addView(postButtonWidgetRelativeView);

        // Added after the bottom row and the title, so both ids the scroll rules point to are
        // siblings inside topRelativeView.
        topRelativeView.addView(scrollView);


        // Publishes the shown header, which may be null, on the AppHolder singleton for other code
        // to read after the view is built.
        AppHolder.getInstance().setJobDetail(detail);

        return topRelativeView;        
    } // public View onCreateView(


    /**
     * Builds the bottom row, which is pinned to the parent bottom. The detail may be null. The
     * research button then gets an empty employer label and stays disabled, because
     * isResearchable is false.
     */
    private RelativeLayout createJobRow(final JobDetailViewFactory vf, final VosJobDetailHeader detail, int rowSelectionColor, final boolean bShowResearch, final boolean isResearchable)
    {
        // Share and favorite are created with tvHowToApply as their anchor id, and research with
        // imgShare, so all four must end up in the same row container.
        ImageView ivShare = vf.createShareButton(getActivity(), ViewIds.imgShare, ViewIds.tvHowToApply,detail);
        ViewUtils.setBackground(ivShare, ViewUtils.getColoredDrawable(getActivity(), DrawableIds.icShare, rowSelectionColor, 1, 0,true));
        ivShare.setOnClickListener(this);

        // The how-to-apply view is given the header; onClick rejects the tap unless the view's tag
        // is a VosJobDetailHeader.
        TextView txtHowToApply = vf.createHowToApplyView(getActivity(), ViewIds.tvHowToApply, rowSelectionColor, StringResolver.getString(getActivity(), StringIds.howToApply), detail);

        txtHowToApply.setOnClickListener(this);

        ImageView ivFavorite = vf.createFavoriteButton(getActivity(), ViewIds.imgFavorite, ViewIds.tvHowToApply, detail);
        // Sets the initial on or off favorite drawable from the header's flags; with a null header
        // the button keeps whatever background the factory gave it.
        updateFavoriteIcon(ivFavorite, detail);
        ivFavorite.setOnClickListener(this);

        // The employer name, or an empty string when the header or its employer is null, is passed
        // to the factory for the research button.
        ImageView ivResearch = vf.createResearchButton(getActivity(), ViewIds.imgResearch, ViewIds.imgShare, ( detail != null && detail.getEmployer() != null) ? detail.getEmployer() : "",detail); 

        // Both conditions must hold: the research argument must be true and the job must be
        // researchable. Only then does the button get a click listener and the row selection
        // color.
        if(isResearchable && bShowResearch == true)
        {
            ivResearch.setOnClickListener(this);
            ViewUtils.setBackground(ivResearch, ViewUtils.getColoredDrawable(getActivity(), DrawableIds.icResearch, rowSelectionColor, 1, 0,true));
        } // if(isResearchable && bShowResearch)
        else
        {
            // Disabled buttons get no listener and are tinted with the disabled color, so the row
            // still shows four controls.
            ivResearch.setEnabled(false);
            ViewUtils.setBackground(ivResearch, ViewUtils.getColoredDrawable(getActivity(), DrawableIds.icResearch, ViewUtils.getColor(getActivity(), ColorIds.disabled), 1, 0,true));
        } // else

        //////////////////////////////////////
        // create root relative view layout for the row.
        //////////////////////////////////////
        RelativeLayout jobRowRelativeView = new RelativeLayout(getActivity());
        // Shares the title background color with the header bar.
        jobRowRelativeView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.titleBackground));
        jobRowRelativeView.setId(ViewIds.rlJobRow);
        RelativeLayout.LayoutParams jobRowRelativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the parent's bottom edge; the scroll view's ABOVE rule uses this row's id to
        // stop short of it.
        jobRowRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        jobRowRelativeView.setLayoutParams(jobRowRelativeLayoutParams);

        jobRowRelativeView.addView(txtHowToApply);
        jobRowRelativeView.addView(ivShare);

        jobRowRelativeView.addView(ivFavorite);
        jobRowRelativeView.addView(ivResearch);

        return jobRowRelativeView;
    } //private RelativeLayout createJobRow(...)


    /**
     * Chooses the filled icon when either the system-favorite or the user-favorite flag is set,
     * and the outline icon only when both are false. Does nothing when the header or the view is
     * null.
     */
    private void updateFavoriteIcon(final ImageView ivFavorite,final VosJobDetailHeader detail) {
        if (detail != null && ivFavorite != null) {
            // set the drawable for the favorite

            AppLogger.getInstance().info(TAG, "getView - isSystemFavorite:" + detail.isSystemFavorite() + ", isFavorites:" + detail.isFavorite());
            if (!detail.isSystemFavorite() && !detail.isFavorite()) {
                ViewUtils.setBackground(ivFavorite, ViewUtils.getColoredDrawable(getActivity(),
                        DrawableIds.icFavoriteOff,
                        ViewUtils.getRowSelectionColor(getActivity()),
                        1,0,true));
            }// if(detail.isSystemFavorite() == false && detail.isFavorite() == false) 
            else {
                ViewUtils.setBackground(ivFavorite, ViewUtils.getColoredDrawable(this.getActivity(),
                        DrawableIds.icFavoriteOn,
                        ViewUtils.getRowSelectionColor(getActivity()),
                        1,0,true));
            } // else
        } // if(detail != null && ivFavorite != null)
    } //private void updateFavoriteIcon(final ImageView ivFavorite,final VosJobDetailHeader detail)


    /**
     * adds the job requirement and job property views
     * @param jdvf
     * @param jobPropertiesRelativeView
     * @param details
     */
    private void addDetailViews(final JobDetailViewFactory jdvf, final RelativeLayout jobPropertiesRelativeView, final VosJobDetailHeader details)
    {
        // The details flag comes from the logger singleton and the requirements flag from
        // DebugFlags. Both are passed through to the factory calls below unchanged.
        final boolean bShowDetails = AppLogger.getInstance().showDetails(); // show the property widgets
        final boolean bDEBUG_ALWAYS_SHOW_REQUIREMENTS = DebugFlags.alwaysShowRequirements();

        boolean[] jobRequirements;
        boolean[] jobProperties;
        AppLogger.getInstance().info(TAG,"getResultView --- getShowDetails");
        //////////////////////////////////////
        if(jobPropertiesRelativeView != null && details != null)
        {
            // Tags the container with the job id, unlike the row buttons, whose clicks onClick
            // handles only when their tags hold the whole header.
            jobPropertiesRelativeView.setTag(details.getId());
            // get the property widgets

            jobRequirements = details.getJobRequirements(); 
            jobProperties = details.getJobProperties();

            // set the property highlight
            jdvf.setPropertyHighlights(bShowDetails,jobProperties,jobRequirements);
            // The fragment is passed as click listener. Icons in these views reach the last branch
            // of onClick, which shows icon info when their tag is a String and their content
            // description is not blank.
            RelativeLayout relativeJobRequirementView = jdvf.createRequirementsView(getActivity(), jobRequirements, details, bDEBUG_ALWAYS_SHOW_REQUIREMENTS, bShowDetails,this);

            RelativeLayout relativeJobPropertyView = jdvf.createPropertiesView(getActivity(), jobProperties, details, bDEBUG_ALWAYS_SHOW_REQUIREMENTS, bShowDetails,this);
            // Requirements are added first and properties second inside the same container; their
            // placement comes from the layout params the factory gives them.
            jobPropertiesRelativeView.addView(relativeJobRequirementView);
            jobPropertiesRelativeView.addView(relativeJobPropertyView);

        } // if(jobPropertiesRelativeView != null && details != null)

    }//private void addDetailViews(final JobDetailViewFactory jdvf, final RelativeLayout jobPropertiesRelativeView, final VosJobDetailHeader details)



    /**********************************************************************************************
     * <p>Toggles the favorite state of the job detail attached to the clicked view.</p>
     *
     * @param view
     **********************************************************************************************/
    private void handleFavoriteClick(View view) {

        // Views without a header tag are ignored; onClick's own null check for the favorite id
        // does not cover other tag types.
        if(view.getTag() instanceof VosJobDetailHeader)        {
            VosJobDetailHeader detail = (VosJobDetailHeader)view.getTag();
            boolean bLoggedIn = StringResolver.LoginState.isLoggedIn(this.getActivity());
            AppLogger.getInstance().info(TAG, "handleFavorites --- bLoggedIn:" + bLoggedIn + ", isSystemFavorite:" + detail.isSystemFavorite() + ", isFavorite:" + detail.isFavorite());
            // Adding happens only when neither flag is set. For example, a logged-out user
            // favoriting a fresh job sends action 36, then ends with the favorite flag true and
            // the system-resource flag false.
            if (detail.isSystemFavorite() == false && detail.isFavorite() == false)
            {
                AppLogger.getInstance().notice(TAG, "handleFavorites --- make a favorite, resource:" + detail.toString());
                
                if(listener != null)
                    listener.onFavoriteAction(36, detail.copy(), false); // make resource favorite
                
                addFragmentTrace("|JobDetailFG updateFavorites_Add");
                
                // The local flags are changed after the listener call, and the icon is redrawn
                // from them below, so the screen shows the new state without waiting for the host.
                detail.setAsFavorite(true);
                detail.setAsSystemResource(bLoggedIn);
            } //if(detail.isSystemFavorite() == false && detail.isFavorite() == false)
            else
            {
                addFragmentTrace("|JobDetailFG updateFavorites_Delete");
                
                // Removal has two routes. A system favorite with a logged-in user goes through
                // dispatchAction with a message built for code 41; every other case, such as a
                // logged-out user, calls onFavoriteAction with 43.
                if (detail.isSystemFavorite() == true && bLoggedIn == true)
                {
                    AppLogger.getInstance().notice(TAG, "handleFavorites --- is logged in and this is a system resource, resource:" + detail.toString());
                    if(listener != null)
                        listener.dispatchAction(JobMessageBuilder.buildJobMessage(getActivity(), 41, detail.copy()));
                } //if (detail.isSystemFavorite() == true && bLoggedIn == true)
                else
                {
                    AppLogger.getInstance().notice(TAG, "handleFavorites --- bLoggedIn:" + bLoggedIn + ", and resource is not a system favorite, resource:" + detail.toString());
                    if(listener != null)
                        listener.onFavoriteAction(43, detail.copy(), false); // delete item
                } //if(detail.isSystemFavorite() == true && bLoggedIn == true) else...

                // Both flags are cleared on every removal route, so the next tap on the same
                // header takes the add branch again.
                detail.setAsFavorite(false);
                detail.setAsSystemResource(false);
            } //if(detail.isSystemFavorite() == false && detail.isFavorite() == false) else...

            // Only ImageView sources get an icon refresh; any other view type with a header tag
            // changes state without a visual update.
            if (view instanceof ImageView)
                updateFavoriteIcon((ImageView)view, detail);
        } // if(view.getTag() instanceof VosJobDetailHeader)
    } //private void handleFavoriteClick(View view)


    //**********************************************************************************************
    // View.OnClickListener interface method.
    //**********************************************************************************************
    @Override
    public void onClick(View v)
    {
        // A null view is ignored before any id is read, so the branches below can call getId
        // safely.
        if (v == null)
         return;
         
        // Three ids count as back: the title back button and two other back controls. Each pops
        // this fragment by its tag name with -1 as the second argument.
        if(v.getId() == ViewIds.btnBack || v.getId() == ViewIds.imgBack || v.getId() == ViewIds.tvBack) // back
        {
            addFragmentTrace("|backFromEmployerResearchJobDetailFG");

            if(listener != null)
                listener.popFragment("EmployerResearchJobDetailFG", -1); // go back
        }
        else if(v.getId() == ViewIds.imgShare) // share
        {
           AppLogger.getInstance().info(TAG, "onClick --- imgShare" + (v.getTag() != null ? v.getTag().toString() : ""));
           // Share needs a header tag; a missing or wrong-typed tag ends the click without a trace
           // entry.
           if (v.getTag() == null)
            return;
         
           if (v.getTag() instanceof VosJobDetailHeader == false)
            return;        
           
           addFragmentTrace("|shareJobDetail");

            if(listener != null)
                listener.onJobDetailAction(35, (VosJobDetailHeader)v.getTag());   // share job detail
        }
        else if(v.getId() == ViewIds.tvHowToApply) // how to apply
        {
            AppLogger.getInstance().info(TAG, "onClick --- tvHowToApply:" + (v.getTag() != null ? v.getTag().toString() : ""));
            if (v.getTag() == null)
             return;

            if (v.getTag() instanceof VosJobDetailHeader == false)
             return;

            // The trace entry is written before the listener check, so it is logged even when no
            // host is attached.
            addFragmentTrace("|howToApplyJobDetail");

            if(listener == null)
             return;
            
            final VosJobDetailHeader detail = (VosJobDetailHeader)v.getTag();
            // Mark-to-apply (38) needs a non-blank apply URL, a non-empty id and a non-preferred
            // job. It is also skipped when the last marked job has the same id. For example, a job
            // already last-marked, or a preferred job, sends only apply (37).
            if(detail != null && detail.getApplyURL() != null && "".equals(detail.getApplyURL().trim()) == false &&
               detail.getId() != null && "".equals(detail.getId()) == false &&
               detail.isPreferred() == false)
            {
               AppLogger.getInstance().info(TAG, "onClick --- isJobDetail valid");
               if(AppHolder.getInstance().getLastMarkedJob() == null ||
                  AppHolder.getInstance().getLastMarkedJob().getId().equals(detail.getId()) == false)
               {
                  AppLogger.getInstance().info(TAG, "onClick --- isJobDetail not last marked --- MARK_TO_APPLY");
                  listener.onJobDetailAction(38, detail); // mark to apply
               }
            } //if(detail != null && detail.getApplyURL() != null
            
            AppLogger.getInstance().info(TAG, "onClick --- JOB_DETAIL_APPLY");
            // Apply (37) is sent for every tap whose tag is a header while a listener exists,
            // whether or not the mark step ran.
            listener.onJobDetailAction(37, detail);   // apply
        }
        else if(v.getId() == ViewIds.imgFavorite) // favorite
        {
            // Only a null tag is rejected here; handleFavoriteClick does the type check itself.
            if (v.getTag() == null)
             return;

            handleFavoriteClick(v);
        }

        else if(v.getId() == ViewIds.imgResearch) // process research
        {
            // Research needs a header tag. A disabled research button never has this listener, so
            // this branch runs only for researchable jobs.
            if (v.getTag() == null)
             return;
         
           if (v.getTag() instanceof VosJobDetailHeader == false)
            return;        
           
           addFragmentTrace("|researchJobDetail");

            if(listener == null)
                return;
            
            // Action 20 carries the tagged header to the host for research.
            listener.onJobDetailAction(20, (VosJobDetailHeader)v.getTag());   // research job detail
        }
        else // try to process icon text data
        {
            // Fallback for any other clicked view, such as the requirement and property icons: it
            // needs a String tag and a non-blank content description. The description is shown as
            // the title and the tag as the info text.
            if (v.getTag() == null || (v.getTag() instanceof String) == false ||
                (v.getContentDescription() == null) || v.getContentDescription().toString().trim().length() == 0)
             return;

            addFragmentTrace("|EmployerResearchJobDetailFG show DetailIconInfo");

            if(listener != null)
                listener.showDetailIconInfo(v.getContentDescription().toString(), (String)v.getTag());
        }
    } // public void onClick(View v)

 
/**
 * Log tag used by every AppLogger call in this fragment.
 */
private final static String TAG = "JDFG";

    /**
     * Size in sp for the display id, location, salary and description text.
     */
    private static final float TEXT_SIZE = 12;
} // public class EmployerResearchJobDetailFragment extends BaseFragment implements View.OnClickListener
