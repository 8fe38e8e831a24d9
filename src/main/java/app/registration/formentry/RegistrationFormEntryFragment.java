/*
 * Shows the registration form for the active record held by the FieldIntakeSession singleton as a
 * ListView backed by a FormEntryAdapter. The host activity doubles as NavigationHost and
 * FieldIntakeCallbacks; the fragment hands it the key of any tapped field, and it either opens
 * another screen or requests a filtered option list. When a value comes back, the host calls the
 * public setters here, which write it into the adapter's items and form cache and then redraw.
 * Edits return to the session through the refresh listener and syncFormEntries. Each method that
 * touches the view looks up the list by ViewIds.form_list and quietly returns when the fragment
 * has no view or the list holds no FormEntryAdapter.
 */
package app.registration.formentry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import common.model.InputSelection;
import app.client.shared.data.model.Registrant;
import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.common.util.network.ConnectivityChecker;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.client.main.core.fieldintake.FieldIntakeSession;
import app.intake.mobile.data.registration.OnFormRefreshListener;
import app.client.main.core.fieldintake.model.FormEntryOption;
import app.intake.mobile.data.registration.fields.FormItem;
import app.intake.mobile.data.registration.fields.FormKeyUtils;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.intake.mobile.ui.adapters.form.FormEntryAdapter;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.CommonViews;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import java.util.Locale;

public class RegistrationFormEntryFragment extends BaseFragment implements View.OnClickListener
{	
	/**
	 * The host activity as set in onAttach; it switches screens through navigateTo.
	 */
	private NavigationHost hostListener = null;
	/**
	 * The same host activity seen as intake callbacks. It is null until onAttach, which is why
	 * each use is null-checked.
	 */
	private FieldIntakeCallbacks presenter = null;
	/**
	 * Copied from the presenter in onCreateView. It decides whether the query icon shows, whether
	 * onActivityCreated and the query button open the query, and whether back closes the query or
	 * navigates away.
	 */
	private boolean isQueryMode = false;
	
	/**
	 * Replaces any earlier adapter, and with it the earlier form cache, with one built from the
	 * session's active record. onCreateView passes isClearForm false and showQueryResults passes
	 * true.
	 */
	private void showIndividualRecords(ListView list, boolean isClearForm)
	{
		AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- START");
		if(getActivity() == null)
		{
			return;
		}
		// Records are reloaded first so that the stored and active records read below reflect the
		// session's latest data.
		FieldIntakeSession.getInstance().loadRecords();
		
		Registrant person = FieldIntakeSession.getInstance().getStoredRecord();
		
		if(person != null && FieldIntakeSession.getInstance().getActiveRecord() != null)
		{
			AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- record differences:"+(FieldIntakeSession.getInstance().getStoredRecord() == FieldIntakeSession.getInstance().getActiveRecord() ));
			// A registration id is copied only when both records exist and the session id is not
			// blank. An id of "  " trims to "" and leaves the active record unchanged.
			if(FieldIntakeSession.getInstance().getRegistrationId() != null && !"".equals(FieldIntakeSession.getInstance().getRegistrationId().trim()) )
			{
				AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- reg id:"+FieldIntakeSession.getInstance().getRegistrationId());
				FieldIntakeSession.getInstance().getActiveRecord().setRegistrationId(FieldIntakeSession.getInstance().getRegistrationId());
				FieldIntakeSession.getInstance().getActiveRecord().setEventId("EVENT_ID_OFFLINE");
			}
		}

		AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- active record:" + (FieldIntakeSession.getInstance().getActiveRecord() != null ? FieldIntakeSession.getInstance().getActiveRecord().toString() : "" ) );

		// Items and values both come from the same active record. The refresh listener ties the
		// adapter back to syncFormEntries, so edits made in rows reach the session.
		FormEntryAdapter adapter = new FormEntryAdapter(getActivity(), ConnectivityChecker.INSTANCE.getFormItems(getActivity(), FieldIntakeSession.getInstance().getActiveRecord()),
				ConnectivityChecker.INSTANCE.getFormValues(getActivity(), FieldIntakeSession.getInstance().getActiveRecord()), presenter, new OnFormRefreshListener()
				{
					@Override
					public void onFormRefresh()
					{
                        syncFormEntries();
					}
				}, isClearForm);
		
		list.setAdapter(adapter);
	}
	
	
	/**
	 * Pushes the adapter's form cache into the session's active record and reports the record to
	 * the presenter. prepareSync runs before the view checks, so it still runs when the fragment
	 * has no view. The cache is applied only while the list holds a FormEntryAdapter.
	 */
	private void syncFormEntries()
	{
		AppLogger.getInstance().info("RFE_FG", "syncFormEntries --- START");
		if(FieldIntakeSession.getInstance().getActiveRecord() == null)
		{
            AppLogger.getInstance().info("RFE_FG", "syncFormEntries");
            return;
		}
		
		FieldIntakeSession.getInstance().getActiveRecord().prepareSync();
		
		if(getActivity() == null || getView() == null)
		{
			return;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null)
		{
			return;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list.getAdapter() == null || !(list.getAdapter() instanceof FormEntryAdapter) )
		{
			return;
		}
		
		
		FormEntryAdapter adapter = (FormEntryAdapter)list.getAdapter();
		
		
		// Only the cache is applied here, not the item values. That is why
		// setSelectedFormEntryData writes to both.
		FieldIntakeSession.getInstance().applyFormValues(adapter.getFormCache());

		AppLogger.getInstance().info("RFE_FG", "syncFormEntries --- form data: "+(FieldIntakeSession.getInstance().getActiveRecord() != null ? FieldIntakeSession.getInstance().getActiveRecord() : "" ) );

		if(presenter != null)
		{
			presenter.onRecordUpdated(FieldIntakeSession.getInstance().getActiveRecord());
		}
		
		
	}
	

	
	/**
	 * Routes a tapped field by its key, and only when both presenter and host are attached. The
	 * field key and entry mode are recorded before the branches, so whatever screen opens next
	 * knows which field to fill. A key outside every branch gets only these three calls.
	 */
	private void handleOptionSelected(int editType)
	{
		AppLogger.getInstance().info("RFE_FG", "displayOptions --- key:"+editType+","+FormKeyUtils.getKeyName(editType));
		if(presenter != null && hostListener != null)
		{
			presenter.setSelectedField(editType);
			presenter.setFieldKey(editType);
			presenter.setEntryMode(4);
			
			// Keys that open the selection screen. For example, 70 lies in the range 67 to 74, so
			// the code calls navigateTo("", 5).
			if(editType == 7 || editType == 23 || editType == 26 || editType == 40
					|| editType == 38 || editType == 63 || editType == 64
					|| (editType >= 67 && editType <= 74)
					|| editType == 83
					|| (editType >= 90 && editType <= 101)
					|| editType == 103 || editType == 106 || editType == 110
					|| (editType >= 113 && editType <= 115)
					|| (editType >= 119 && editType <= 122) )
            {
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- pick type --- REGISTRATION_ITEM_SELECTION");
				hostListener.navigateTo("", 5);
            }else if(editType == 60 || editType == 108 || (editType >= 84 && editType <= 89))
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- DATE field type --- REGISTRATION_DATE_ENTRY");
				hostListener.navigateTo("", 3);
			}else if(editType == 37 || editType == 43 || editType == 54)
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- country");
				if(presenter != null)
				{	
					presenter.requestOptions(editType, "");
				}
			}else if(editType == 44 || editType == 48)
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- residential state");
				String countryCode = resolveCountryCode(43);
				
				if(countryCode != null && !"".equals(countryCode.trim()) && presenter != null)
				{
					presenter.requestOptions(editType, countryCode);
				}
			}else if(editType == 45 || editType == 46 || editType == 47)
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- residential county, zip, or city");
				FormEntryOption formEntryOption = findFormEntryOption(44);

				if(presenter != null)
				{
					if(formEntryOption != null && formEntryOption.getState() != null)
					{
						presenter.requestOptions(editType, formEntryOption.getState());
					}else{
						presenter.requestOptions(editType, "");
					}
				}
			}else if(editType == 53)
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- mail state");
				String countryCode = resolveCountryCode(54);
				
				if(countryCode != null && !"".equals(countryCode.trim()) && presenter != null)
				{
					presenter.requestOptions(editType, countryCode);
				}
			}else if(editType == 55 || editType == 56 || editType == 57)
			{				
				FormEntryOption formEntryOption = findFormEntryOption(53);
				
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- mail county, zip, or city");
				if(presenter != null)
				{
					if(formEntryOption != null && formEntryOption.getState() != null)
					{
						presenter.requestOptions(editType, formEntryOption.getState());
					}else{
						presenter.requestOptions(editType, "");
					}	
				}
			}else if(editType == 123)
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- LANGUAGE_ENGLISH_PROF");	
				if(hostListener != null)
				{	
					hostListener.navigateTo("", 5);
				}
			}else if(editType == 118)
			{
				AppLogger.getInstance().info("RFE_FG", "displayOptions --- LANGUAGE_SEC_LANG");	
				if(hostListener != null)
				{	
					hostListener.navigateTo("", 5);
				}
			}

		}		
	}
	
	
	// Maps a stored country entry to a two-letter code, or "" when none can be derived
	private String resolveCountryCode(int formKey)
	{
		// This is only ever called with keys 43 and 54, the keys for which findFormEntryOption
		// fills the slot that getCountry reads.
		FormEntryOption formEntryOption = findFormEntryOption(formKey);
		
		String countryName = "";
		
		if(formEntryOption != null && formEntryOption.getCountry() != null)
		{
			countryName = formEntryOption.getCountry();
		}
		
		// Worked cases. "United States of America" is longer than 2, so it gives "US". "Canada"
		// gives "CA". "MX" has length 2 and is returned as stored. "France" and any single letter
		// fall through to "". Name matching ignores case.
		if(!"".equals(countryName.trim()) )
		{
			if(countryName.trim().length() > 2)
			{
				if(countryName.toLowerCase().contains("united states"))
				{
					return "US";
				}else if(countryName.toLowerCase().contains("canada"))
				{
					return "CA";
				}else if(countryName.toLowerCase().contains("mexico"))
				{
					return "MX";
				}
			}else if(countryName.trim().length() == 2)
			{
				return countryName;
			}
		}
		
		return "";
	}
	
	
	
	// Country keys fill the country slot, state keys the state slot
	private FormEntryOption findFormEntryOption(int key)
	{
		// Reads the value currently shown in the list, not the value in the session record. It
		// returns null with no view, with key -1, with an empty list or when no item has the key.
		if(getActivity() == null || getView() == null)
		{
			return null;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null || key == -1)
		{
			return null;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list.getAdapter() == null  || list.getAdapter().getCount() <= 0 || !(list.getAdapter() instanceof FormEntryAdapter) )
		{
			return null;
		}
		
		
		FormEntryAdapter adapter = (FormEntryAdapter)list.getAdapter();
		
		// The first item whose key matches decides the result.
		for(int i = 0 ; i <  adapter.getCount() ; i++)
		{
			if(adapter.getItem(i) != null && adapter.getItem(i) instanceof FormItem)
			{				
				FormItem formItem = (FormItem)adapter.getItem(i);
				
				if(formItem.getKey() == key)
				{
					String label = "";
					
					if(formItem.getValue() != null)
					{
						label = formItem.getValue();
					}
					
					if(key == 54 || key == 43)
					{
						return new FormEntryOption(key, label, "", "");
					}
					
					if(key == 53 || key == 44)
					{
						return new FormEntryOption(key, "", label, "");
					}
					
					return new FormEntryOption(key, "", label);
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Called by the host to switch the adapter into markup mode. It does nothing when the list or
	 * adapter is missing.
	 */
	public void markupForm()
	{
		AppLogger.getInstance().info("RFE_FG", "markupForm --- START");
		if(getView() == null)
		{
			return;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null)
		{
			return;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list == null || list.getAdapter() == null  || !(list.getAdapter() instanceof FormEntryAdapter))
		{
			return;
		}
		
		
		FormEntryAdapter adapter = (FormEntryAdapter)list.getAdapter();
		
		adapter.setMarkup(true);
	}
	
	/**
	 * The preference for key 49 is saved to the record before the view checks, so the session is
	 * updated even when the fragment has no view. Any key then adjusts row visibility when the
	 * adapter exists.
	 */
	public void onRegPreferenceChanged(int key, boolean bChecked)
	{
		AppLogger.getInstance().info("RFE_FG", "onRegPreferenceChanged --- START");
		if(FieldIntakeSession.getInstance().getActiveRecord() != null && key == 49)
		{
			FieldIntakeSession.getInstance().getActiveRecord().setPreference(bChecked);

			FieldIntakeSession.getInstance().saveRecord();		
		}
		
		if(getActivity() == null || getView() == null)
		{
			return;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null)
		{
			return;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list == null || list.getAdapter() == null  || !(list.getAdapter() instanceof FormEntryAdapter))
		{
			return;
		}
		
		
		FormEntryAdapter adapter = (FormEntryAdapter)list.getAdapter();
		
		AppLogger.getInstance().info("RFE_FG", "onRegPreferenceChanged --- adjustVisibility, bChecked:"+bChecked);
		adapter.adjustVisibility(bChecked);
	}
	
	
	/**
	 * A date result takes the same path as other field syncs. The value is read back from the
	 * active record, and key 60 also refreshes the age.
	 */
	public void setDateSelection(int dataKey)
	{
		AppLogger.getInstance().info("RFE_FG", "setDateSelection --- START");
		syncRegSelectedEntries(dataKey);
	}
	
	
	/**
	 * Applies an option returned by the selection screen to the matching row and to the form
	 * cache, then clears the fields that depend on it. A null option or an empty list changes
	 * nothing.
	 */
	public void setSelectedFormEntryData(int editType, InputSelection option)
	{
		AppLogger.getInstance().info("RFE_FG", "setSelectedFormEntryData --- START, inputOption:"+(option != null ? option.toString() : ""));
		if(getActivity() == null || getView() == null)
		{
			return;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null)
		{
			return;
		}
		
		if(option == null)
		{
			return;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list.getAdapter() == null  || list.getAdapter().getCount() == 0  || !(list.getAdapter() instanceof FormEntryAdapter))
		{
			return;
		}
		
		
		FormEntryAdapter adapter = (FormEntryAdapter)list.getAdapter();
		
		// Changing country 43 clears state 44 and fields 45 to 47. Changing state 44 clears only
		// 45 to 47. Mail keys 53 and 54 clear nothing.
		boolean clearSubLocations = false;
		
		boolean clearCounty = false;
		
		if(editType == 43)
		{
			clearSubLocations = true;
		}
		
		if(editType == 44)
		{
			clearCounty = true;
		}
		
		for(int i = 0 ; i <  adapter.getCount() ; i++)
		{
			if(adapter.getItem(i) != null && adapter.getItem(i) instanceof FormItem)
			{	
				FormItem formItem = (FormItem)adapter.getItem(i);
				
				if(formItem.getKey() == editType)
				{
					String value = "";
					
					// Location keys store the option's code; others store its display text. For
					// example, 43 keeps a country code, while 45 keeps the shown county name. A
					// null part becomes "".
					if(editType == 37 
							|| editType == 48 
							|| editType == 43
							|| editType == 44 
							|| editType == 53 
							|| editType == 54)
					{
						value = option.getCode() != null ? option.getCode() : "";
					}else{
						value = option.getDisplayValue() != null ? option.getDisplayValue() : "";
					}
					
					formItem.setValue(value);
					break;
				}
			}
		}
		
		
		if(clearSubLocations || clearCounty)
		{
			for(int i = 0 ; i <  adapter.getCount() ; i++)
			{
				if(adapter.getItem(i) != null && adapter.getItem(i) instanceof FormItem)
				{	
					FormItem formItem = (FormItem)adapter.getItem(i);
					
					// Because of how the conditions are grouped, 45 to 47 are cleared whenever
					// this loop runs, and 44 only when the country changed.
					if( (clearSubLocations && formItem.getKey() == 44) 
							|| (formItem.getKey() == 45) 
							|| (formItem.getKey() == 46) 
							|| (formItem.getKey() == 47) )
					{	
						formItem.setValue("");
					}
				}
			}
		}
		
		
		
		// The cache is written along with the items because syncFormEntries applies only the cache
		// to the session.
		if(adapter.getFormCache() != null)
		{
			AppLogger.getInstance().info("RFE_FG", "setSelectedFormEntryData --- cache");
			if(editType == 37 
					|| editType == 48 
					|| editType == 43
					|| editType == 44 
					|| editType == 53 
					|| editType == 54)
			{
				adapter.getFormCache().put(editType, (option.getCode() != null ? option.getCode() : ""));
			}else{
				adapter.getFormCache().put(editType, (option.getDisplayValue() != null ? option.getDisplayValue() : ""));
			}
			
			if(clearSubLocations)
			{
				adapter.getFormCache().put(44, "");
			}
			
			if(clearSubLocations || clearCounty)
			{
				adapter.getFormCache().put(45, "");
				adapter.getFormCache().put(46, "");
				adapter.getFormCache().put(47, "");
			}
		}	
		
		// Redraws the rows after their values and the cache have changed.
		adapter.notifyDataSetChanged();
		AppLogger.getInstance().info("RFE_FG", "setSelectedFormEntryData --- notify data set changed");
	}
	
	
	/**
	 * Rebuilds the adapter with isClearForm true. This happens only once onCreateView has set a
	 * first adapter.
	 */
	public void showQueryResults()
	{
		AppLogger.getInstance().info("RFE_FG", "showQueryResults --- START");
		if(getActivity() == null || getView() == null)
		{
			return;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null)
		{
			return;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list.getAdapter() == null)
		{
			return;
		}
		
		showIndividualRecords(list, true);
	}
	
	
	/**
	 * Copies one field's value from the active record back into the form after it was changed on
	 * another screen. Military keys 67, 73 and 83 each pass three flags to updateMilitaryEntries
	 * in a fixed order: the answers for 67, 73 and 83. The current key's flag comes from
	 * selectedData, and the other two come from the session's isAnswerYes.
	 */
	public void syncRegSelectedEntries(int dataKey)
	{
		AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- START, dataKey:"+dataKey+", "+FormKeyUtils.getKeyName(dataKey)+", isSelectionItem:"+FormKeyUtils.isSelectionItem(dataKey));
		if(getActivity() == null || getView() == null)
		{
			return;
		}
		
		if(getView().findViewById(ViewIds.form_list) == null)
		{
			return;
		}
		
		ListView list = (ListView)getView().findViewById(ViewIds.form_list);
		
		if(list.getAdapter() == null  || list.getAdapter().getCount() <= 0 || !(list.getAdapter() instanceof FormEntryAdapter))
		{
			return;
		}
		
		FormEntryAdapter adapter = (FormEntryAdapter)list.getAdapter();
		
		
		String selectedData = "";
		
		
		if(FieldIntakeSession.getInstance().getActiveRecord() != null)
		{
			selectedData = FieldIntakeSession.getInstance().getActiveRecord().getFieldValue(dataKey);			
		}
		
		
		if(dataKey == 67)
		{
			// True only for "yes" in any case with surrounding spaces. " Yes " gives true, while
			// "y" and null give false.
			boolean statusSelected = (selectedData != null && "yes".equals(selectedData.trim().toLowerCase(Locale.US).trim()) );
			boolean bShowVetInformation = FieldIntakeSession.getInstance().isAnswerYes(73);
			boolean bHasMultipleTours = FieldIntakeSession.getInstance().isAnswerYes(83);
			AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- MILITARY_ENLISTED_OR_SPOUSE, selection value:"+statusSelected+", bShowVetInformation:"+bShowVetInformation+", bHasMultipleTours:"+bHasMultipleTours);
			adapter.updateMilitaryEntries(selectedData, dataKey, statusSelected, bShowVetInformation, bHasMultipleTours);			
		}else if(dataKey == 73)
		{
			boolean statusSelected = (selectedData != null && "yes".equals(selectedData.toLowerCase(Locale.US).trim()) );
			boolean bShowVetInformation = FieldIntakeSession.getInstance().isAnswerYes(67);
			boolean bHasMultipleTours = FieldIntakeSession.getInstance().isAnswerYes(83);
			AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- MILITARY_DISCHARGED, selection value:"+bShowVetInformation+", bShowVetInformation:"+statusSelected+", bHasMultipleTours:"+bHasMultipleTours);
			adapter.updateMilitaryEntries(selectedData, dataKey, bShowVetInformation, statusSelected, bHasMultipleTours);			
		}else if(dataKey == 83)
		{
			boolean statusSelected = (selectedData != null && "yes".equals(selectedData.toLowerCase(Locale.US).trim()) );
			boolean bShowVetInformation = FieldIntakeSession.getInstance().isAnswerYes(67);
			boolean bHasMultipleTours = FieldIntakeSession.getInstance().isAnswerYes(73);
			AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- MILITARY_TOUR_QUANTITY, selection value:"+bShowVetInformation+", bShowVetInformation:"+bHasMultipleTours+", bHasMultipleTours:"+statusSelected);
			adapter.updateMilitaryEntries(selectedData, dataKey, bShowVetInformation, bHasMultipleTours, statusSelected);			
		}else if(dataKey == 118)
		{
			boolean statusSelected = (selectedData != null && "yes".equals(selectedData.toLowerCase(Locale.US).trim()) );
			AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- LANGUAGE_SEC_LANG, selection value:"+statusSelected);
			adapter.updateSecondLanguage(statusSelected, selectedData);
		}else if(dataKey == 85){
			// Key 85 is updated together with field 102's value, or with "No" when there is no
			// active record.
			adapter.updateLinkedSelection(selectedData, (FieldIntakeSession.getInstance().getActiveRecord() != null ? FieldIntakeSession.getInstance().getActiveRecord().getFieldValue(102) : "No"));
		}else if(dataKey == 106){
			// The facility is updated only when the record, its details and its facility all
			// exist; otherwise this key changes nothing.
			if(FieldIntakeSession.getInstance().getActiveRecord() != null && FieldIntakeSession.getInstance().getActiveRecord().getDetails() != null && FieldIntakeSession.getInstance().getActiveRecord().getDetails().getFacility() != null)
			{
				adapter.updateFacilityInfo(FieldIntakeSession.getInstance().getActiveRecord().getDetails().getFacility().getName(), FieldIntakeSession.getInstance().getActiveRecord().getDetails().getFacility().getType(), FieldIntakeSession.getInstance().getActiveRecord().getDetails().getFacility().getCode() );
			}
		}else if(dataKey == 60){
			AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- DOB AGE update");
			// With no record or no birth info the age falls back to 0, so the adapter receives
			// "0".
			String age = String.valueOf(FieldIntakeSession.getInstance().getActiveRecord() != null && FieldIntakeSession.getInstance().getActiveRecord().getBirthInfo() != null ? FieldIntakeSession.getInstance().getActiveRecord().getBirthInfo().getAge() : 0 );
			adapter.updateAge(age, selectedData);
		}else{
			// Any other key copies its value into the first matching row, with null turned into
			// "". The form cache is not written here.
			AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- Find data to update, dataKey:"+dataKey+", selection:"+(selectedData != null ? selectedData : "") );
			for(int i = 0 ; i < adapter.getCount() ; i++ )
			{
				if(adapter.getItem(i) != null && adapter.getItem(i) instanceof FormItem)
				{
					FormItem formItem = (FormItem)adapter.getItem(i);
					
					if(formItem.getKey() == dataKey )
					{
						AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- matches data key");
						formItem.setValue(selectedData != null ? selectedData : "");
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}		
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		AppLogger.getInstance().info("RFE_FG", "OAC --- START");
		// In query mode the query opens as soon as the activity is ready, without waiting for the
		// query button.
		if(isQueryMode && presenter != null)
		{
			presenter.openQuery();
		}
	}
	
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Both casts throw ClassCastException unless the host implements NavigationHost and
		// FieldIntakeCallbacks.
		this.hostListener = (NavigationHost)context;		
		this.presenter = (FieldIntakeCallbacks)context;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With no activity there is nothing to build from, so the base class view is used.
		if(getActivity() == null)
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		
		int height = 0;
		
		if(getArguments() != null)
		{
			// The header height comes from the arguments, or 0 when they lack it.
			height = getArguments().getInt("VIEW_HEIGHT", 0);
		}
		
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// The list sits below the divider, and the divider is created below the header, giving a
		// header, divider, list stack.
		params.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		
		ListView list = new ListView(getActivity());
		list.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.form_background));
		list.setId(ViewIds.form_list);
		list.setLayoutParams(params);
		list.setDivider(null);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Taps on rows that are not FormItem objects are ignored.
				if(parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof FormEntryAdapter)
				{
					if(parent.getItemAtPosition(position) != null && (parent.getItemAtPosition(position) instanceof FormItem))
					{
						FormItem formItem = (FormItem)parent.getItemAtPosition(position);
						
						handleOptionSelected(formItem.getKey());
					}
				}
			}
		});
		
		// Must be set before the header icon is built and before onActivityCreated reads it.
		isQueryMode = presenter != null && presenter.isQueryMode();
		
		if(presenter != null)
		{
			presenter.onFormDisplayed();
		}
		
		// Builds the first adapter. The later methods that look up the list depend on it.
		showIndividualRecords(list, false);
		
		
		ImageView headerIcon = CommonViews.createImageButton(getActivity(), ViewIds.query_button, DrawableIds.ic_query, ViewUtils.getIconSize(getActivity()), RegistrationFormEntryFragment.this);
		
		headerIcon.setVisibility(isQueryMode ? View.VISIBLE : View.INVISIBLE);
		
		RelativeLayout headerLayout = LayoutFactory.createHeaderLayout(getActivity(), ViewIds.header_layout, ViewUtils.getColor(getActivity(), 
				ColorIds.form_background), height, ViewGroup.LayoutParams.MATCH_PARENT);
		
		headerLayout.addView(LayoutFactory.createTitleButton(getActivity(), StringResolver.getString(getActivity(), StringIds.registration_form_title), this));
		
		headerLayout.addView(headerIcon);
		
		RelativeLayout baseLayout = LayoutFactory.createBaseLayout(getActivity(), ViewUtils.getColor(getActivity(), 
				ColorIds.screen_background), null, null);
		
		baseLayout.addView(headerLayout);
		
		baseLayout.addView(LayoutFactory.createDivider(getActivity(), ViewIds.header_divider, ViewIds.header_layout));
		
		baseLayout.addView(list);
		
		return baseLayout;
	}
	

	@Override
	public void onClick(View v)
	{
		AppLogger.getInstance().info("RFE_FG", "onClick --- START");
		if(v == null)
		{
			return;
		}
		
		// The back button and the header title behave like the hardware back action.
		if(v.getId() == ViewIds.back_button || v.getId() == ViewIds.header_title)
		{
			onHardwareAction();
		}else if(v.getId() == ViewIds.query_button && isQueryMode)
		{
			if(presenter != null)
			{
				presenter.openQuery();
			}
		}
	}

	
	/**
	 * Leaves the form by closing the query in query mode, or by navigating from this fragment's
	 * tag otherwise. In both cases the pending record, query and selection are then cleared in the
	 * session.
	 */
	@Override
	public void onHardwareAction()
	{
		super.onHardwareAction();	
		
		if(isQueryMode)
		{
			if(presenter != null)
			{
				presenter.onQueryClosed();
			}
		}else if(hostListener != null){
			hostListener.navigateTo("RegistrationFormEntryFG", 1);	
		}
		
		FieldIntakeSession.getInstance().setPendingRecord(null);
		FieldIntakeSession.getInstance().setPendingQuery(null);
		FieldIntakeSession.getInstance().setPendingSelection(null);
	}

}
