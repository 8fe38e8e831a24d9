/*
 * Builds the apply screen: a header bar, a divider and one ListView whose rows depend on
 * navigationState, which is either the top-level summary (cover letter row, resume row, submit
 * flag row), the cover letter list or the resume list. All data comes from the MobileApplyHost
 * cast from the attaching context. Row clicks either switch lists or ask the host to load missing
 * data first. The public methods let outside code rebuild the rows or change them in place.
 * navigationState is the shared state that getDataItems and setUiText both read, so every path
 * sets it before rebuilding rows or header text.
 */
package app.apply.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.jobs.apply.common.mobileapply.MobileApplyHost;
import app.job.apply.items.FlagItem;
import app.job.apply.items.NamedItem;
import app.job.apply.items.RangeItem;
import app.job.apply.items.ScoredItem;
import app.job.apply.items.StatusItem;
import app.job.apply.items.TextHolder;
import app.job.apply.items.TextItem;
import app.job.apply.items.TitledItem;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobs.apply.ui.adapter.ApplyItemAdapter;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import java.util.ArrayList;

public class ApplyStepsFragment extends HostFragment implements View.OnClickListener{
	
	/**
	 * Navigation states for navigationState; RESUME_VIEW and COVER_LETTER_VIEW are also passed to
	 * the host's getSelectedId and getSelectedLabel to say which selection to read.
	 */
	private static final int TOP_LEVEL_VIEW = 0;
	private static final int COVER_LETTER_VIEW = 1;
	private static final int RESUME_VIEW = 2;
	
	/**
	 * Fixed in onCreateView from the host; when true, back actions finish the activity instead of
	 * stepping through lists.
	 */
	private boolean isStandalone = false;	
	/**
	 * Set in onAttach and only ever null before attach; every use checks for null first.
	 */
	private MobileApplyHost dataHost = null;
	private int navigationState = TOP_LEVEL_VIEW;
		
	@Override
	public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement MobileApplyHost, otherwise this cast throws
        // ClassCastException during attach.
        dataHost = (MobileApplyHost) context;
    }	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		
		// Header height stays 0 when there are no arguments or no "VIEW_HEIGHT" key, since getInt
		// falls back to the given default.
		int viewHeight = 0;
		
		if (getArguments() != null) {
			viewHeight = getArguments().getInt("VIEW_HEIGHT", 0);
		}
		
		// Standalone only when a host is attached and reports itself standalone; a missing host gives
		// the embedded flow.
		isStandalone = (dataHost != null && dataHost.isStandalone()) ? true : false;
		
		RelativeLayout layoutHeader = null;
		RelativeLayout baseLayout = null;
		
		// Pins the header button to the right edge, centred vertically in the header.
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		headerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		layoutHeader = LayoutFactory.createHeaderLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), viewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutHeader.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.exitLabel), this));
		layoutHeader.addView(LayoutFactory.createHeaderText(getActivity(), ViewIds.headerText, ViewUtils.getHeaderColor(getActivity()), StringResolver.getString(getActivity(), StringIds.applyHeader), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground)));
		// The header button has empty text; its clicks reach onClick under ViewIds.headerButton
		// and open the host's method description.
		layoutHeader.addView(LayoutFactory.createHeaderButton(getActivity(), ViewUtils.getHeaderColor(getActivity()), ViewIds.headerButton, "", this, Integer.valueOf(0), headerParams));
			
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list sits below the divider, which is added to the same base layout, so the
		// RelativeLayout rule resolves against the divider's id.
		listViewParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
		
		ListView listApplyElems = new ListView(getActivity());
		
		listApplyElems.setId(ViewIds.applyList);
		listApplyElems.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.moduleBackground));
		listApplyElems.setLayoutParams(listViewParams);
		
		// Standalone mode opens on the resume list. This must be set
		// before the adapter below is built, because getDataItems reads navigationState.
		navigationState = (isStandalone) ? RESUME_VIEW : TOP_LEVEL_VIEW;
		
		listApplyElems.setAdapter(new ApplyItemAdapter(getActivity(), getDataItems()));
		
		// Row type picks the action: NamedItem opens cover letters, TitledItem opens resumes,
		// FlagItem saves the selection.
		listApplyElems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {									
				AppLogger.getInstance().info("MAR_FG", "onItemClick --- START");

				// A null parent or an empty row does nothing.
				if (parent == null || parent.getItemAtPosition(position) == null) {
					return;
				}
				
				if (parent.getItemAtPosition(position) instanceof NamedItem) {					
					AppLogger.getInstance().info("MAR_FG", "onItemClick --- showCoverLetters");
					showCoverLetters();
				} else if (parent.getItemAtPosition(position) instanceof TitledItem) {
					AppLogger.getInstance().info("MAR_FG", "onItemClick --- showResumeList");
					showResumeList();
				} else if (parent.getItemAtPosition(position) instanceof FlagItem) {
					// Saving needs the row's flag (a resume picked) and areAllItemsChecked, which
					// also returns true when the list holds no StatusItem at all.
					if (((FlagItem) parent.getItemAtPosition(position)).isFlag() && areAllItemsChecked() && dataHost != null) {
						dataHost.saveSelection(-1,  "", -1);
					}
				} else {
					// Fall back to the item held by the adapter
					if (parent.getAdapter().getItem(position) instanceof NamedItem) {
						AppLogger.getInstance().trace("MoAppOpsFG", "onItemClick --- instance of MoapCoverLetterDetail");
						showCoverLetters();
					} else if (parent.getAdapter().getItem(position) instanceof TitledItem) {
						AppLogger.getInstance().trace("MoAppOpsFG", "onItemClick --- instance of MoapCoverLetterDetail");
						showResumeList();
					}
				}
			}
		});
								
		// The fragment is also the base layout's click listener, so its clicks go through onClick.
		baseLayout = LayoutFactory.createBaseLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), this, "MobileApplyModuleFG");
		
		baseLayout.addView(layoutHeader);							
		baseLayout.addView(LayoutFactory.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
		baseLayout.addView(listApplyElems);	

		return baseLayout;
	}
	
	/**
	 *  This method sets the text displayed on the header text view or the header details view
	 *  based on the current navigation state of the apply module.
	 *  
	 *  Parameters:
	 *  
	 *  id = The view id of the view
	 *  settingTypeText = If true, set the header text for the current navigation state.
	 *                    If false, set the details text and use it as the content description
	 *                    of the back layout.
	 *  proceedScreen = If true, the details text shown with the next steps is used.
	 */
	private void setUiText(int id, boolean settingTypeText, boolean proceedScreen) {
		// Header text follows navigationState; details text depends on proceedScreen and on
		// whether the state is TOP_LEVEL_VIEW.
		AppLogger.getInstance().info("MAR_FG", "setUiText --- START");
		
		// Before the view exists, or when the id is not in it, the header is left unchanged.
		if ((getActivity() == null) 
				|| (getView() == null) 
				|| (getView().findViewById(id) == null)) {
			return;
		}
		
		TextView txtView = (TextView) getView().findViewById(id);
		
		if (settingTypeText) {
			// For example RESUME_VIEW gives resumeListHeader, COVER_LETTER_VIEW gives
			// coverLetterListHeader, and any other state gives applyHeader.
			txtView.setText(StringResolver.getString(getActivity(), (navigationState == RESUME_VIEW) ? StringIds.resumeListHeader : (navigationState == COVER_LETTER_VIEW) ? StringIds.coverLetterListHeader : StringIds.applyHeader));
		} else {
			// At top level the details label reads exitLabel, or doneLabel on the next-steps
			// screen; inside either sub-list it always reads backLabel.
			txtView.setText(StringResolver.getString(getActivity(), (proceedScreen) ? ((navigationState == TOP_LEVEL_VIEW) ? StringIds.doneLabel : StringIds.backLabel) : ((navigationState == TOP_LEVEL_VIEW) ? StringIds.exitLabel : StringIds.backLabel)));	
			
			((RelativeLayout)getView().findViewById(ViewIds.backLayout)).setContentDescription(txtView.getText());
		}
	}
		
	/**
	 *  This method shows the cover letter list if its data is loaded, otherwise it asks the
	 *  data host for the cover letter data.
	 *  
	 *  This method is called by the onItemClick method if the item was a cover letter list item.
	 */
	private void showCoverLetters() {
		AppLogger.getInstance().info("MAR_FG", "showCoverLetters --- START");
		
		// Without a host the click does nothing, not even a data request.
		if (dataHost == null) {
			return;
		}
		
		// Without cover letters the mode does not change; only requestCoverLetters is called on the data
		// host.
		if (dataHost.getCoverLetters() == null) {
			AppLogger.getInstance().info("MAR_FG", "showCoverLetters --- get cover letter data");
			dataHost.requestCoverLetters();
		} else {	
			// Cover letters already loaded, so the list switches right away.
			setDisplayMode(COVER_LETTER_VIEW);
		}
	}
		
	/**
	 *  This method shows the resume list if its data is loaded, otherwise it asks the
	 *  data host for the resume list data.
	 *  
	 *  This method is called by the onItemClick method if the item was a resume list item.
	 */
	private void showResumeList() {
		AppLogger.getInstance().info("MAR_FG", "showResumeList --- START");
		
		if (dataHost == null) {
			return;
		}
		
		// Without resumes the mode does not change; requestResumes is called on the data host.
		if (dataHost.getResumes() == null) {
			AppLogger.getInstance().info("MAR_FG", "showResumeList --- getResumeListData is null");
			dataHost.requestResumes();
		} else {
			AppLogger.getInstance().info("MAR_FG", "showResumeList --- setDisplayMode");
			setDisplayMode(RESUME_VIEW);
		}
	}
	
	
	/**
	 * Stores the mode, refreshes both header texts, then replaces the adapter with rows rebuilt
	 * for that mode. A value other than the three constants leaves only the instruction row and
	 * the applyHeader title, because no branch in getDataItems matches it.
	 */
	private void setDisplayMode(int mode) {
		AppLogger.getInstance().info("MAR_FG", "setDisplayMode --- nav:" + mode);
		
		navigationState = mode;
		
        setUiText(ViewIds.headerText, true, false);
        setUiText(ViewIds.headerDetails, false, false);

		// Header texts are already updated by this point, even when the list view is missing.
		if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.applyList) == null) {
			return;
		}

		((ListView)getView().findViewById(ViewIds.applyList)).setAdapter(new ApplyItemAdapter(getActivity(), getDataItems()));
	}
    
    /**
     * Builds the rows for the current navigationState. The first row is always an instruction text
     * whose "{0}" placeholder is replaced by the instructionsValue string.
     */
    private ArrayList<TextHolder> getDataItems() {
    	AppLogger.getInstance().info("MAR_FG", "getDataItems --- START, navigationState:" + navigationState);
    	
    	ArrayList<TextHolder> list = new ArrayList<TextHolder>();
    	
    	list.add(new TextItem(StringResolver.getString(getActivity(), (navigationState == RESUME_VIEW) ? StringIds.resumeListInstructions : (navigationState == COVER_LETTER_VIEW) ? StringIds.coverLetterListInstructions : StringIds.applyInstructions).replace("{0}", StringResolver.getString(getActivity(), StringIds.instructionsValue))));
		
    	if (navigationState == RESUME_VIEW) {
    		AppLogger.getInstance().info("MAR_FG", "getDataItems --- navigation state:" + RESUME_VIEW);
    		com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse resumeListResponse = (dataHost != null) ? dataHost.getResumes() : null;
    		
    		AppLogger.getInstance().info("MAR_FG", "getDataItems --- resumeListResponse:" + ((resumeListResponse != null) ? resumeListResponse.toString() : ""));
    		
    		// With no resume response or an empty list, only the instruction row is shown.
    		if (resumeListResponse == null || resumeListResponse.getResumes() == null || resumeListResponse.getResumes().size() == 0) {
    			return list;
    		}
    		
    		for (com.dranetro.gsimobilewslib.mobile_apply.model.ResumeHeader header : resumeListResponse.getResumes()) {
				
    			AppLogger.getInstance().info("MAR_FG", "getDataItems --- header:" + ((header != null) ? header.toString() : ""));
    			
    			// Resumes with a null or empty name, or with id -1, are skipped.
    			if (header != null && header.getName() != null && !("".equals(header.getName())) && header.getId() != -1) {
    				// The second value joins name and id, for example name "CV" and id 7 give
    				// "CV|7"; the last value is 1 in the embedded flow and 0 in standalone.
    				list.add(new RangeItem(header.getName(), header.getName() + "|" + header.getId(), header.getId(), (!isStandalone) ? 1 : 0));
    			}
			}
    	} else if (navigationState == COVER_LETTER_VIEW) {
    		AppLogger.getInstance().info("MAR_FG", "getDataItems --- navigation state:" + COVER_LETTER_VIEW);
    		// The default option (0) and the upload row (-1) are always listed, even when no cover
    		// letters are loaded; loaded letters follow with kind 1 and their own id.
    		list.add(new ScoredItem(StringResolver.getString(getActivity(), StringIds.coverLetterDefaultOption), 0));
    		// a new letter from a file (kind -1: the upload row)
    		list.add(new ScoredItem(StringResolver.getString(getActivity(), StringIds.uploadCoverLetterLabel), -1));
    		
    		com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse coverLetterResponse = (dataHost != null) ? dataHost.getCoverLetters() : null;
    		
    		AppLogger.getInstance().info("MAR_FG", "getDataItems --- coverLetterResponse:" + ((coverLetterResponse != null) ? coverLetterResponse.toString() : ""));
    		
			if (coverLetterResponse == null || coverLetterResponse.getCoverLetters() == null || coverLetterResponse.getCoverLetters().size() == 0) {
				return list;
			}
			
			for (com.dranetro.gsimobilewslib.mobile_apply.model.CoverLetter letter : coverLetterResponse.getCoverLetters()) {
				
				AppLogger.getInstance().info("MAR_FG", "getDataItems --- letter:" + ((letter != null) ? letter.toString() : ""));
				
				// Same filter as for resumes: null letters, empty names and id -1 are dropped.
				if (letter != null && letter.getName() != null && !("".equals(letter.getName())) && letter.getId() != -1) {
					list.add(new ScoredItem(letter.getName(), 1, letter.getId()));
				}
			}
    	} else if (navigationState == TOP_LEVEL_VIEW) {
    		AppLogger.getInstance().info("MAR_FG", "getDataItems --- navigation state:" + TOP_LEVEL_VIEW);
    		
    		// Without a host the ids fall back to -1 and the labels to empty strings, so both rows
    		// show their prompt texts and submit is off.
    		int selectedResumeId     = (dataHost != null) ? dataHost.getSelectedId(RESUME_VIEW) : -1;
    		int selectedCoverLetterId = (dataHost != null) ? dataHost.getSelectedId(COVER_LETTER_VIEW) : -1;
    		String strSelectedResume = (dataHost != null) ? dataHost.getSelectedLabel(RESUME_VIEW) : "";
    		String strSelectedCoverLetter = (dataHost != null) ? dataHost.getSelectedLabel(COVER_LETTER_VIEW) : "";
    		
    		// A null or blank label falls back to the prompt text, for example "  " shows
    		// selectCoverLetterLabel.
    		String strCoverLetter = ((strSelectedCoverLetter != null) && !("".equals(strSelectedCoverLetter.trim()))) ? strSelectedCoverLetter : StringResolver.getString(getActivity(), StringIds.selectCoverLetterLabel);
    		String strResume = ((strSelectedResume != null) && !("".equals(strSelectedResume.trim()))) ? strSelectedResume : StringResolver.getString(getActivity(), StringIds.selectResumeLabel);
    		
    		AppLogger.getInstance().info("MAR_FG", "getDataItems --- selectedResumeId:" + selectedResumeId + ",selectedCoverLetterId:" + selectedCoverLetterId + ", strSelectedResume:" + ((strSelectedResume != null) ? strSelectedResume : "") + ", strSelectedCoverLetter:" + ((strSelectedCoverLetter != null) ? strSelectedCoverLetter : "") + ", strCoverLetter:" + strCoverLetter + ", strResume:" + strResume);
    		
    		String strAll = StringResolver.getString(getActivity(), StringIds.itemHintLabel);
			list.add(new NamedItem(strCoverLetter, strAll));
			list.add(new TitledItem(strResume, strAll));
           
            // Submit needs only a resume: its id must be above 0 and its label non-blank, while
            // the cover letter choice is not checked; for example resume id 0 with label "CV"
            // still gives a disabled flag.
            if ((selectedResumeId > 0) 
            		&& (strSelectedResume != null) && !("".equals(strSelectedResume.trim()))) {
            	AppLogger.getInstance().info("MAR_FG", "getDataItems --- submit enabled");
            	list.add(new FlagItem(true));
            } else {
            	AppLogger.getInstance().info("MAR_FG", "getDataItems --- submit disabled");
            	list.add(new FlagItem(false));
            }    		        
    	}
    	
    	return list;
    }
    
	/**
	 * Returns false when the list or an ApplyItemAdapter is missing. Returns true when the item
	 * list is null or holds no StatusItem, and false at the first StatusItem that is not active.
	 */
	public boolean areAllItemsChecked() {		
		if ((getView() == null) || (getView().findViewById(ViewIds.applyList) == null) || !((getView().findViewById(ViewIds.applyList) instanceof ListView))) {
			return false;
		}
		
		boolean allChecked = true;
		
		ListView listView = (ListView) getView().findViewById(ViewIds.applyList);
		
		if (listView.getAdapter() == null || !(listView.getAdapter() instanceof ApplyItemAdapter)) {
			return false;
		}
		
		ApplyItemAdapter adapter = (ApplyItemAdapter) listView.getAdapter();
		StatusItem applyStep = null;
		
		if (adapter.getItems() == null) {
			return allChecked;
		}
		
		for (TextHolder h : adapter.getItems()) {
			if (h != null && (h instanceof StatusItem)) {
				applyStep = (StatusItem) h;
				
				if (!applyStep.isActive()) {
					return false;
				}
			}
		}		
		
		return allChecked;
	}
	
	/**
	 * Replaces the list with one text row: the given description, or the thanks text when it is
	 * null or blank. The header switches to the top-level title with the done label.
	 */
	public void showNextSteps(String nextStepDesc) {
		AppLogger.getInstance().trace("MAR_FG", "showNextSteps --- START");
		
		addFragmentTrace("|showApplyNextSteps");
		// Must come before setUiText, which reads navigationState to pick the labels.
		navigationState = TOP_LEVEL_VIEW;
		
		setUiText(ViewIds.headerText, true, true);
        setUiText(ViewIds.headerDetails, false, true);
		
		if (getView() == null || getView().findViewById(ViewIds.applyList) == null) {
			return;
		}
		
		ListView listView = (ListView) getView().findViewById(ViewIds.applyList);
		ArrayList<TextHolder> list = new ArrayList<TextHolder>();
		
		if (listView == null) {
			return;
		}
		
		if (nextStepDesc == null || "".equals(nextStepDesc.trim())) {
			AppLogger.getInstance().trace("MAR_FG", "showNextSteps --- Thanks for applying");
			list.add(new TextItem(StringResolver.getString(getActivity(), StringIds.thanksForApplying)));
		} else {
			AppLogger.getInstance().trace("MAR_FG", "showNextSteps, next steps description:" + nextStepDesc);
			list.add(new TextItem(nextStepDesc));
		}
		
		BaseAdapter adapter = new ApplyItemAdapter(getActivity(), list);
		
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the flag on the first FlagItem in the current adapter and redraws; the rows are not
	 * rebuilt, so the next rebuild recomputes the flag from the host's selection.
	 */
	public void setSubmitEnabled(boolean enabled) {		
		if ((getView() == null) || (getView().findViewById(ViewIds.applyList) == null) || !((getView().findViewById(ViewIds.applyList) instanceof ListView))) {
			return;
		}
		
		boolean refreshList = false;
		
		ListView listView = (ListView) getView().findViewById(ViewIds.applyList);
		FlagItem tempItem = null;
		
		// An empty list or a different adapter type is left untouched and not refreshed.
		if (listView.getAdapter() == null 
				|| listView.getAdapter().getCount() <= 0 
				|| !(listView.getAdapter() instanceof ApplyItemAdapter)) {
			// There are no items to update in this adapter.
			refreshList = false;
		} else {		
			for (int index = 0; index < listView.getAdapter().getCount(); index++) {	
				tempItem = null;
				
				if (listView.getAdapter().getItem(index) != null 
						&& (listView.getAdapter().getItem(index) instanceof FlagItem)) {
					
					tempItem = (FlagItem) listView.getAdapter().getItem(index);
					
					tempItem.setFlag(enabled);
					
					refreshList = true;
					
					// Only the first FlagItem is changed.
					break;
				}
			}
		}
		
		if (refreshList) {
			((ApplyItemAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 *  This method sets the checked state of the status item with the given level.
	 *  
	 *  name = The checked state as a "true" or "false" string.
	 *  
	 *  level = The level of the status item to update. 
	 */
	public void setItemChecked(String name, int level) {		
		// Parses name with Boolean.valueOf after trimming, so "true" in any letter case gives true
		// and anything else, such as "yes", gives false. Only the first StatusItem whose level
		// matches is updated; a null or blank name, or a negative level, is ignored.
		if ((getView() == null) 
				|| (getView().findViewById(ViewIds.applyList) == null) 
				|| name == null || "".equals(name.trim()) 
				|| level < 0) {
			return;
		}
		
		ListView listView = (ListView) getView().findViewById(ViewIds.applyList);
		
		if (listView == null 
				|| listView.getAdapter() == null
				|| !(listView.getAdapter() instanceof ApplyItemAdapter)) {
			return;
		}
		
		StatusItem applyStep = null;
		ApplyItemAdapter adapter = (ApplyItemAdapter) listView.getAdapter();
		
		if (adapter.getItems() == null) {
			return;
		}
		
		for (TextHolder h : adapter.getItems()) {
			if (h == null || !(h instanceof StatusItem)) {
				continue;
			}
						
			if (((StatusItem) h).getLevel() == level) {
				applyStep = (StatusItem) h;
				break;
			}
		}
		
		// With no matching level the list is not redrawn.
		if (applyStep != null) {
			applyStep.setActive(Boolean.valueOf(name.trim()));			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns to the top-level rows. The existing adapter is refilled through the list returned by
	 * getItems, so that list must be the one the adapter displays for the new rows to appear.
	 */
	public void updateUI() {
		// Set before the view check, so even when no view exists the next rebuild uses the top
		// level.
		navigationState = TOP_LEVEL_VIEW;
		
		AppLogger.getInstance().info("MAR_FG", "updateUI --- START, navigationState:" + navigationState);
		
		if ((getView() == null) || (getView().findViewById(ViewIds.applyList) == null)) {
			return;
		}
		
		ListView listView = (ListView) getView().findViewById(ViewIds.applyList);
				
        setUiText(ViewIds.headerText, true, false);
        setUiText(ViewIds.headerDetails, false, false);
        
		if (listView.getAdapter() == null || !(listView.getAdapter() instanceof ApplyItemAdapter)) {
			listView.setAdapter(new ApplyItemAdapter(getActivity(), getDataItems()));
		} else {
			ApplyItemAdapter adapter = (ApplyItemAdapter) listView.getAdapter();
						
			adapter.clear();
			adapter.getItems().addAll(getDataItems());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onHardwareAction() {
		super.onHardwareAction();
		hideKeyboard();
		
		if (isStandalone) {
			// Tell the activity to finish.
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else {			
			if (navigationState == RESUME_VIEW || navigationState == COVER_LETTER_VIEW) {
				setDisplayMode(TOP_LEVEL_VIEW);
			} else if (host != null) {
				host.popBackStack(ApplyStepsFragment.class.getName(), 0);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
        // The details text, back button and back layout all act as back. Only a top-level back in
        // the embedded flow goes through onHardwareAction; stepping out of a sub-list here skips
        // hideKeyboard and the super call.
        if (v == null) {
            return;
        }
        
        if (v.getId() == ViewIds.headerDetails 
        		|| v.getId() == ViewIds.backButton 
        		|| v.getId() == ViewIds.backLayout) {        	
        	if (isStandalone) {
        		// Tell the activity to finish.
        		if (getActivity() != null) {
        			getActivity().finish();
        		}
        	} else {
        		// Handle the back button if a cover letter or resume is displayed
        		if (navigationState == RESUME_VIEW || navigationState == COVER_LETTER_VIEW) {
        			setDisplayMode(TOP_LEVEL_VIEW);
        		} else {
        			onHardwareAction();
        		}
        	}
        } else if (v.getId() == ViewIds.headerButton) {
        	if (dataHost != null) {
        		dataHost.showMethodDescription();
        	}
        }
	}
	
	/**
	 * showCoverLetters and showResumeList only request missing data without switching, so a switch
	 * after loading must come through here or through another row click.
	 */
	public void changeDisplayMode(int displayMode) {
		setDisplayMode(displayMode);
	}

}
