/*
 * Shows a searchable single-choice list of InputSelection items and hands the chosen item back to
 * the attached activity when the user leaves the screen. onAttach takes the activity as both the
 * navigation host and the data source. onCreateView builds a search field over a ListView with an
 * empty SelectionListAdapter, and onActivityCreated reads the data type and fills the list with an
 * empty filter. Each edit of the search text re-queries FieldIntakeSession through loadItems, and
 * row taps go to selectPosition, which sets selection flags on the adapter's items. Back, from the
 * header button or the hardware key, reads the selected item, delivers it with dataType and then
 * closes the fragment.
 */
package app.field.intake.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.client.main.core.fieldintake.FieldIntakeSession;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.mobile.common.ui.adapters.selection.SelectionListAdapter;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;
import common.model.InputSelection;

import com.dranetro.common.ui.activities.NativeRegistrationActivity;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that the header back button built in onCreateView reports to
 * onClick here.
 */
public class LocationSelectFragment extends BaseFragment implements OnClickListener {

  /**
   * Used only by the logs in onActivityCreated; the other methods log under their own local tag
   * instead.
   */
  private static final String tag = "ISL_FG";
  /**
   * Both this field and dataSource hold the hosting activity itself, set in onAttach, and stay
   * null until then, which is what the null checks in onHardwareAction cover.
   */
  private NavigationHost host = null;
  private FieldIntakeCallbacks dataSource = null;
  /**
   * Stays -1 until onActivityCreated runs, and also when no data source is attached. That value is then passed on
   * with the selection.
   */
  private int dataType = -1;

  /**
   * Re-queries the session on every call, including each text change, so the list always matches
   * the current filter. A null filter is treated as "", the same query onActivityCreated runs.
   */
  private void loadItems( final String filterText ) {

    String tag = "ISLFG";

    AppLogger.getInstance().i( tag, "findSelections --- START" );

    // Returns without touching the list when the fragment has no activity or view, for example
    // when a text change arrives after the view has gone.
    if ( (getActivity() == null) || ( getView() == null ) ||
         ( getView().findViewById( ViewIds.selectionList ) == null ) ) return;

    final ListView listView = (ListView) getView().findViewById( ViewIds.selectionList );

    if ( listView == null ) return;

    String filter = ( filterText == null ) ? "" : filterText ;
    ArrayList<InputSelection> items = FieldIntakeSession.getInstance().findSelections( filter );

    // The adapter installed in onCreateView is reused and given the new items; a new
    // SelectionListAdapter is created only when no adapter of that type is attached.
    if (( listView.getAdapter() != null ) &&
        ( listView.getAdapter() instanceof SelectionListAdapter ) ) {

      SelectionListAdapter adapter = (SelectionListAdapter) listView.getAdapter();
      adapter.update( true, items );

    } else {

      listView.setAdapter( new SelectionListAdapter( getActivity(), items ) );

    }
  }

  // returns the first selected item of the list, or an empty selection
  private InputSelection getSelectedItem() {

    // The local tag shadows the class field, so these logs carry a different tag from the
    // lifecycle logs.
    String tag = "ISLFG";

    AppLogger.getInstance().i( tag, "findSelections --- START" );

    // Without an activity or list, callers still get a non-null, empty InputSelection, so
    // deliverSelection never receives null from here.
    if ( (getActivity() == null) || ( getView() == null ) ||
         ( getView().findViewById( ViewIds.selectionList ) == null ) ) {
      return new InputSelection();
    }

    ListView listView = (ListView) getView().findViewById( ViewIds.selectionList );

    // Scans in adapter order and skips null rows. For items [A, B, C] with only B selected it
    // returns B; with none selected, or an empty adapter, it falls through to an empty selection.
    if (( listView.getAdapter() != null ) && ( listView.getAdapter().getCount() > 0 ) ) {

      InputSelection item;
      for ( int i = 0; i < listView.getAdapter().getCount(); i++ ) {
        if (listView.getAdapter().getItem( i ) == null) continue;
        // The cast relies on the adapter holding InputSelection items, as SelectionListAdapter is
        // built from an ArrayList of them.
        item = (InputSelection) listView.getAdapter().getItem( i );
        if (item.isSelected() ) {
          return item;
        }
      }
    }

    return new InputSelection();

  }

  /**
   * Called from the list's item click listener with the tapped row. Position indexes the adapter
   * directly, which matches the row order because this ListView has no header views added.
   */
  private void selectPosition( int position ) {

    String tag = "ISLFG";

    AppLogger.getInstance().i( tag, "setSelection --- START, position:"+position );

    if ( (getActivity() == null) || ( getView() == null ) ||
         ( getView().findViewById( ViewIds.selectionList ) == null ) ) {
      return;
    }
    AppLogger.getInstance().i( tag, "setSelection --- valid state" );

    ListView listView = (ListView) getView().findViewById( ViewIds.selectionList );

    // An empty or missing adapter leaves every selection flag as it was.
    if ( ( listView.getAdapter() == null ) ||
         ( listView.getAdapter().getCount() <= 0 ) ) {
      return;
    }
    AppLogger.getInstance().i( tag, "setSelection --- valid adapter state" );

    // The cast is unchecked here; the click listener only calls this after confirming the adapter
    // is a SelectionListAdapter.
    SelectionListAdapter adapter = (SelectionListAdapter) listView.getAdapter();

    // the tapped item toggles, every other item is deselected
    InputSelection item;
    // Example: with row 2 unselected, tapping it selects row 2 and clears rows 0, 1 and 3. Tapping
    // row 2 again clears it too, leaving nothing selected.
    for ( int i = 0; i < adapter.getCount(); i++) {
      if ( adapter.getItem( i ) == null ) continue;
      item = (InputSelection) adapter.getItem( i );
      if ((i == position) && !item.isSelected()) {
        item.setSelected( true );
      } else {
        item.setSelected( false );
      }
    }
    // The flags are changed on the items in place, so the rows must be told to redraw to show the
    // new state.
    adapter.notifyDataSetChanged();

  }

  @Override
  public void onActivityCreated( Bundle savedInstanceState ) {
    super.onActivityCreated( savedInstanceState );

    AppLogger.getInstance().i( tag, "onActivityCreated --- run override code" );

    // The type is fixed once here, after attach, so each later deliverSelection call carries the
    // same value.
    dataType = ( dataSource != null ) ? dataSource.getDataType() : -1;

    AppLogger.getInstance().i( tag, "onResume --- dataType:" + dataType );

    // The adapter from onCreateView starts empty, so this first query with an empty filter is what
    // fills the list.
    loadItems( "" );

  }

  @Override
  public void onAttach( Context c ) {

    super.onAttach( c );

    // The context must implement both NavigationHost and FieldIntakeCallbacks; otherwise these
    // casts throw ClassCastException and attaching fails.
    host = (NavigationHost) c;
    dataSource = (FieldIntakeCallbacks) c;

  }

  @SuppressWarnings({ "deprecation" })
  @Override
  public View onCreateView( LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState ) {

    // Without getActivity(), no custom view is built and the base class's view is returned.
    if ( getActivity() == null ) {
      return super.onCreateView( inflater, container, savedInstanceState );
    }

    // Used as the header's height.
    final int sectionHeight = AppConfig.getInstance().getSectionHeight();

    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    // Margins of 17 dp above and below the search field, converted to pixels with the configured
    // density.
    textParams.topMargin = ViewUtils.dpToPx( 17, AppConfig.getInstance().getDensity() );
    textParams.bottomMargin = ViewUtils.dpToPx( 17, AppConfig.getInstance().getDensity() );
    EditText searchField = new EditText( getContext() );

    searchField.setBackgroundColor( ViewUtils.getColor( getActivity(), ColorIds.background ) );
    searchField.setGravity( Gravity.CENTER_VERTICAL );
    searchField.setHint( StringResolver.getString( getContext(), StringIds.searchHint ) );
    searchField.setId( ViewIds.searchField );
    searchField.setInputType(EditorInfo.TYPE_CLASS_TEXT );
    searchField.setLayoutParams( textParams );
    searchField.setLines( 1 );
    searchField.setMaxLines( 1 );
    searchField.setPadding( ViewUtils.dpToPx( 10, AppConfig.getInstance().getDensity()), 0, 0, 0 );
    searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    searchField.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    // afterTextChanged re-runs the query with the whole current text on every edit. Typing "Sp"
    // therefore queries "S" and then "Sp", and clearing the field queries "" again.
    searchField.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        final String tag = "ISLFG";
        AppLogger.getInstance().i( tag, "afterTextChanged --- START" );

        loadItems( s.toString() );

      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOTHING HERE
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // DO NOTHING HERE
      }
    });
    searchField.clearFocus();

    RelativeLayout.LayoutParams searchFieldParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    // The RelativeLayout rules form a chain: header, headerDivider, search row, searchDivider,
    // list. They resolve only because every view is a sibling in outerLayout.
    searchFieldParams.addRule( RelativeLayout.BELOW, ViewIds.headerDivider );

    RelativeLayout searchFieldLayout = new RelativeLayout( getActivity() );
    searchFieldLayout.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background ));
    searchFieldLayout.setId(ViewIds.searchFieldLayout);
    searchFieldLayout.setLayoutParams(searchFieldParams);
    searchFieldLayout.addView(searchField);

    RelativeLayout.LayoutParams itemsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    itemsLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.searchDivider );

    ListView itemsListView = new ListView( getActivity() );
    itemsListView.setId(ViewIds.selectionList );
    itemsListView.setLayoutParams( itemsLayoutParams );
    // Starting with an empty SelectionListAdapter lets loadItems update this adapter in place
    // rather than replace it.
    itemsListView.setAdapter(new SelectionListAdapter( getActivity(), new ArrayList<InputSelection>() ) );
    itemsListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with a non-null item under a SelectionListAdapter reach selectPosition; other
        // taps are ignored.
        if (( parent != null ) &&
            ( parent.getAdapter() != null ) &&
            ( parent.getAdapter() instanceof SelectionListAdapter ) &&
            ( parent.getItemAtPosition( position ) != null ) ) {

          selectPosition( position );

        }
      }
    });

    RelativeLayout headerLayout  = LayoutFactory.createHeaderLayout( getActivity(), ViewIds.selectHeaderLayout, ViewUtils.getColor(getActivity(), ColorIds.background ), sectionHeight, RelativeLayout.LayoutParams.MATCH_PARENT );

    // Passing this as the listener routes back taps to onClick, which ends in onHardwareAction.
    headerLayout.addView(
        LayoutFactory.createBackButton(
            getActivity(),
            StringResolver.getString(
                getActivity(), StringIds.back ),
            this ) );

    RelativeLayout outerLayout = LayoutFactory.createRootLayout( getActivity(), ViewUtils.getColor(getActivity(), ColorIds.rootBackground ), null, null );
    outerLayout.addView( headerLayout );
    outerLayout.addView( LayoutFactory.createDivider( getActivity(), ViewIds.headerDivider, ViewIds.selectHeaderLayout ) );
    outerLayout.addView( searchFieldLayout );
    outerLayout.addView( LayoutFactory.createDivider( getActivity(), ViewIds.searchDivider, ViewIds.searchFieldLayout ) );
    outerLayout.addView( itemsListView );

    return outerLayout;

  }

  @Override
  public void onClick( View v ) {
    if ( v == null ) return;
    // Both back ids take the same path as the hardware back key.
    if ( ( v.getId() == ViewIds.backAction) ||
         ( v.getId() == ViewIds.backButton) ) {
      onHardwareAction();
    }
  }

  @Override
  public void onHardwareAction( ) {

    super.onHardwareAction();

    // The delivery target depends on the hosting activity: the registration form when it is a
    // NativeRegistrationActivity, the event detail otherwise. In both branches the same fragment
    // is then closed.
    if ( getActivity() instanceof NativeRegistrationActivity ) {

      if ( dataSource != null ) {

        // Delivery runs before closeFragment because getSelectedItem reads the ListView through
        // getView(), which must still exist at that point.
        dataSource.deliverSelection( "RegistrationFormEntryFG", dataType, getSelectedItem() );

      }

      if ( host != null ) {

        host.closeFragment( "IntakeSelectLocFG" );

      }

    } else {

      if ( dataSource != null ) {

        dataSource.deliverSelection( "FieldIntakeEventDetailFG", dataType, getSelectedItem() );

      }

      if ( host != null ) {

        host.closeFragment( "IntakeSelectLocFG" );

      }

    }

  }
}
