/*
 * Shows the location held in AppHolder as four tappable rows (city, county, state, zip) under a
 * header with a back button, and asks the hosting activity to open a picker for whichever row is
 * tapped. onCreateView reads AppHolder's location once to fill the rows. After a pick, the host
 * can call setLocationText to show the picked name and blank the related rows, without changing
 * the stored location. Leaving through back, close or goBack runs returnFromLocation, which closes
 * the fragment only when the stored location is valid and otherwise shows an alert dialog. That
 * dialog is the only state kept between calls: a new one replaces the old, and onPause or onStop
 * dismiss it.
 */
package app.intake.locationdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import c.a.a.j.l.AppConfig;
import app.job.util.AppHolder;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import client.app.main.ui.fragments.HostActivity;
import app.filebrowser.BaseFragment;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import com.dranetro.common.services.core.search.SearchLocationFactory;

/**
 * Implements OnClickListener so that the back button and the four rows created in onCreateView
 * report to onClick.
 */
public class LocationDetailFragment extends BaseFragment implements OnClickListener {

  /**
   * Holds the dialog shown by returnFromLocation, or null when there is none; dismissDialog always
   * resets it to null.
   */
  private AlertDialog loadingDialog = null;
  /**
   * The hosting activity, cast in onAttach; it stays null before attach, which the null checks in
   * onClick and returnFromLocation cover.
   */
  protected HostActivity listener = null;

  /**
   * Can be called any number of times: after the first call the field is null and nothing more
   * happens.
   */
  private void dismissDialog( ) {
    if ( loadingDialog != null ) {
      if ( loadingDialog.isShowing() ) {
        loadingDialog.dismiss();
      }
      loadingDialog = null;
    }
  }

  @Override
  public void onAttach( Context c ) {

    super.onAttach( c );

    // The context must be a HostActivity; otherwise this cast throws ClassCastException and
    // attaching fails.
    listener = (HostActivity) c;

  }

  @SuppressWarnings("deprecation")
  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

    RelativeLayout headerLayout = LayoutFactory.createHeaderLayout( getActivity(), ViewIds.detailHeaderLayout, ViewUtils.getColor(getActivity(), ColorIds.background ), LayoutFactory.getHeaderHeight( getActivity(), ViewIds.headerBar ), RelativeLayout.LayoutParams.MATCH_PARENT );

    headerLayout.addView(
        LayoutFactory.createBackButton(
            getActivity(),
            StringResolver.getString(
                getActivity(), StringIds.back ),
            this ) );

    headerLayout.addView(
        LayoutFactory.createTitleView(
            getActivity(),
            0,
            ViewUtils.getPrimaryTextColor( getActivity() ),
            StringResolver.getString( getContext(), StringIds.locationTitle ),
            ViewUtils.getColor(getActivity(), ColorIds.background )
        )
    );

    // Each row gets 10 dp side padding on its texts and 10 dp above and below its content.
    int rowPadding = ViewUtils.dpToPx( 10, AppConfig.getInstance().getDensity() );
    int rowBottomMargin = ViewUtils.dpToPx( 10, AppConfig.getInstance().getDensity() );

    TextView cityValue = new TextView( getActivity() );
    cityValue.setId( ViewIds.cityValue );
    // The city text is set only when both the location and its city are non-null; otherwise the
    // row shows an empty value.
    if ( ( AppHolder.getInstance().getLocation() != null ) && ( AppHolder.getInstance().getLocation().getCity() != null ) ) {
      cityValue.setText( AppHolder.getInstance().getLocation().getCity() );
    }
    cityValue.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ) );
    cityValue.setPadding( rowPadding, 0, rowPadding, 0 );
    cityValue.setTextColor( ViewUtils.getPrimaryTextColor( getActivity() ) );
    cityValue.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );

    TextView cityLabel = new TextView( getActivity() );
    String cityStr = StringResolver.getString( getActivity(), StringIds.cityLabel );
    cityLabel.setPadding( rowPadding, 0, rowPadding, 0 );
    // The label's colons are removed, or the label is trimmed when it has none, but never both.
    // For example, "City:" becomes "City", " City " becomes "City", and "City :" becomes "City "
    // with its trailing space kept.
    cityLabel.setText( ( cityStr.contains(":") ) ? cityStr.replace(":", "") : cityStr.trim() );
    cityLabel.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
    cityLabel.setTextColor( ViewUtils.getColor(getActivity(), ColorIds.secondaryText ) );

    RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    // Inside each row, the 18 sp value sits on top and the 12 sp label below it, anchored by the
    // value's id.
    cityLabelParams.addRule( RelativeLayout.BELOW, ViewIds.cityValue );

    cityLabel.setLayoutParams( cityLabelParams );

    RelativeLayout cityLayout = new RelativeLayout( getActivity() );
    cityLayout.setBackgroundColor(ViewUtils.getColor( getActivity(), ColorIds.background ) );
    cityLayout.setPadding( 0, rowBottomMargin, 0, rowBottomMargin );
    cityLayout.setId( ViewIds.cityRow );
    // The row's id is what onClick uses to choose the picker type.
    cityLayout.setOnClickListener( this );

    RelativeLayout.LayoutParams cityLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    // The first row hangs below the header divider added later to detailLayout; the other rows
    // chain down from it, each with a 2 dp top margin.
    cityLayoutParams.addRule( RelativeLayout.BELOW, ViewIds.headerDivider );
    cityLayout.setLayoutParams(cityLayoutParams);
    cityLayout.addView( cityValue );
    cityLayout.addView( cityLabel );

    TextView countyValue = new TextView( getActivity() );
    countyValue.setId( ViewIds.countyValue );
    countyValue.setPadding( rowPadding, 0, rowPadding, 0 );
    countyValue.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
    countyValue.setTextColor( ViewUtils.getPrimaryTextColor( getActivity() ) );
    // As with city, a null location or county leaves this value empty.
    if ( ( AppHolder.getInstance().getLocation() != null ) && ( AppHolder.getInstance().getLocation().getCounty() != null ) ) {
      countyValue.setText( AppHolder.getInstance().getLocation().getCounty() );
    }
    countyValue.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ) );

    TextView countyLabel = new TextView( getActivity() );
    countyLabel.setPadding( rowPadding, 0, rowPadding, 0 );
    String countyStr = StringResolver.getString( getActivity(), StringIds.countyLabel );
    countyLabel.setText( ( countyStr.contains(":") ) ? countyStr.replace(":", "") : countyStr.trim() );
    countyLabel.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
    countyLabel.setTextColor( ViewUtils.getColor( getActivity(), ColorIds.secondaryText ) );
    RelativeLayout.LayoutParams countyLabelParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    countyLabelParams.addRule( RelativeLayout.BELOW, ViewIds.countyValue );
    countyLabel.setLayoutParams( countyLabelParams );

    RelativeLayout countyLayout = new RelativeLayout( getActivity() );
    countyLayout.setPadding( 0, rowBottomMargin, 0, rowBottomMargin );
    countyLayout.setBackgroundColor(ViewUtils.getColor( getActivity(), ColorIds.background ) );
    countyLayout.setId( ViewIds.countyRow );
    countyLayout.setOnClickListener( this );

    RelativeLayout.LayoutParams countyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    // County hangs below the city row, state below county and zip below state, so the order of
    // these ids fixes the on-screen order.
    countyLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.cityRow );
    countyLayoutParams.topMargin = ViewUtils.dpToPx( 2, AppConfig.getInstance().getDensity() );

    countyLayout.setLayoutParams(countyLayoutParams);
    countyLayout.addView( countyValue );
    countyLayout.addView( countyLabel );

    TextView stateValue = new TextView( getActivity() );
    stateValue.setId( ViewIds.stateValue );
    stateValue.setPadding( rowPadding, 0, rowPadding, 0 );
    stateValue.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
    stateValue.setTextColor( ViewUtils.getPrimaryTextColor( getActivity() ) );
    // The state name is preferred, then the state code, each only when it is non-blank after
    // trimming. For example, name "  " and code "TX" shows "TX"; both blank shows "". With no
    // location the text is not set at all.
    if ( AppHolder.getInstance().getLocation() != null ) {

      if ( AppHolder.getInstance().getLocation().getStateName() != null && !"".equals( AppHolder.getInstance().getLocation().getStateName().trim() ) ) {
        stateValue.setText( AppHolder.getInstance().getLocation().getStateName() );
      } else if ( AppHolder.getInstance().getLocation().getStateCode()  != null && !"".equals( AppHolder.getInstance().getLocation().getStateCode().trim() ) ) {
        stateValue.setText( AppHolder.getInstance().getLocation().getStateCode() );
      } else {
        stateValue.setText("");
      }

    }

    stateValue.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ) );

    TextView stateLabel = new TextView( getActivity() );
    stateLabel.setPadding( rowPadding, 0, rowPadding, 0 );
    stateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 );
    stateLabel.setTextColor( ViewUtils.getColor( getActivity(), ColorIds.secondaryText ) );
    String stateStr = StringResolver.getString( getActivity(), StringIds.stateLabel );
    stateLabel.setText( ( stateStr.contains(":") ) ? stateStr.replace(":", "") : stateStr.trim() );

    RelativeLayout.LayoutParams stateLabelParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    stateLabelParams.addRule(RelativeLayout.BELOW, ViewIds.stateValue );

    stateLabel.setLayoutParams(stateLabelParams);

    RelativeLayout stateLayout = new RelativeLayout( getActivity() );
    stateLayout.setBackgroundColor(ViewUtils.getColor( getActivity(), ColorIds.background ) );
    stateLayout.setPadding( 0, rowBottomMargin, 0, rowBottomMargin );
    stateLayout.setId( ViewIds.stateRow );
    stateLayout.setOnClickListener( this );

    RelativeLayout.LayoutParams stateLayoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    stateLayoutParams.addRule( RelativeLayout.BELOW, ViewIds.countyRow );
    stateLayoutParams.topMargin = ViewUtils.dpToPx( 2, AppConfig.getInstance().getDensity() );
    stateLayout.setLayoutParams( stateLayoutParams );
    stateLayout.addView( stateValue );
    stateLayout.addView( stateLabel );

    TextView zipValue = new TextView( getActivity() );
    zipValue.setId( ViewIds.zipValue );
    zipValue.setPadding( rowPadding, 0, rowPadding, 0 );
    zipValue.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
    zipValue.setTextColor( ViewUtils.getPrimaryTextColor( getActivity() ) );
    // As with city, a null location or zip leaves this value empty.
    if ( ( AppHolder.getInstance().getLocation() != null ) && ( AppHolder.getInstance().getLocation().getZip() != null ) ) {
      zipValue.setText( AppHolder.getInstance().getLocation().getZip() );
    }
    zipValue.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ) );

    TextView zipLabel = new TextView( getActivity() );
    zipLabel.setPadding( rowPadding, 0, rowPadding, 0 );
    zipLabel.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
    zipLabel.setTextColor( ViewUtils.getColor( getActivity(), ColorIds.secondaryText ) );
    String zipStr = StringResolver.getString( getActivity(), StringIds.zipLabel );
    zipLabel.setText( ( zipStr.contains(":") ) ? zipStr.replace(":", "") : zipStr.trim() );

    RelativeLayout.LayoutParams zipLabelParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    zipLabelParams.addRule(RelativeLayout.BELOW, ViewIds.zipValue );

    zipLabel.setLayoutParams(zipLabelParams);

    RelativeLayout zipLayout = new RelativeLayout( getActivity() );
    zipLayout.setBackgroundColor(ViewUtils.getColor( getActivity(), ColorIds.background ) );
    zipLayout.setPadding( 0, rowBottomMargin, 0, rowBottomMargin );
    zipLayout.setId( ViewIds.zipRow );
    zipLayout.setOnClickListener( this );

    RelativeLayout.LayoutParams zipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    zipLayoutParams.addRule( RelativeLayout.BELOW, ViewIds.stateRow );
    zipLayoutParams.topMargin = ViewUtils.dpToPx( 2, AppConfig.getInstance().getDensity() );
    // Only the zip row has a bottom margin, which leaves 2 dp below the last row.
    zipLayoutParams.bottomMargin = ViewUtils.dpToPx( 2, AppConfig.getInstance().getDensity() );

    zipLayout.setLayoutParams( zipLayoutParams );
    zipLayout.addView( zipValue );
    zipLayout.addView( zipLabel );

    RelativeLayout detailLayout = new RelativeLayout( getActivity() );
    detailLayout.setBackgroundColor( 0xFFEBE4E4 );
    RelativeLayout.LayoutParams detailLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    detailLayout.setLayoutParams( detailLayoutParams );
    detailLayout.addView(headerLayout);

    // The divider gets the headerDivider id that the city row's BELOW rule anchors to, so it must
    // be added to the same parent as the rows.
    detailLayout.addView(
        LayoutFactory.createLine(
            getActivity(),
            ViewIds.headerDivider,
            ViewIds.detailHeaderLayout,
            ViewUtils.getColor(getActivity(), ColorIds.secondaryText),
            2,
            RelativeLayout.LayoutParams.MATCH_PARENT, null, false ) );


    // All four rows must share detailLayout with the divider, or their BELOW rules would not find
    // their anchors.
    detailLayout.addView( cityLayout );
    detailLayout.addView( countyLayout );
    detailLayout.addView( stateLayout );
    detailLayout.addView( zipLayout );

    // "LocationDetailFG" is the same name that returnFromLocation passes to closeFragment.
    RelativeLayout outerLayout = LayoutFactory.createRootLayout( getActivity(), ViewUtils.getColor( getActivity(), ColorIds.background ), this, "LocationDetailFG" );
    outerLayout.addView( detailLayout );

    return outerLayout;
  }

  @Override
  public void onClick( View v ) {
    if ( v == null ) return;
    // All three ids go through returnFromLocation, so a close tap is also blocked while the
    // location is not valid.
    if ( ( v.getId() == ViewIds.backAction)  ||
         ( v.getId() == ViewIds.closeButton ) ||
         ( v.getId() == ViewIds.backButton ) ) {
      returnFromLocation();
    } else if ( v.getId() == ViewIds.cityRow ) {
      addFragmentTrace( "|pickCity Touched" );
      if ( listener != null ) {
        // The codes sent here are the same type ids that setLocationText switches on, so the
        // picked value returns to the row that was tapped.
        listener.showLocationPicker( 11 );
      }
    } else if ( v.getId() == ViewIds.zipRow ) {
      addFragmentTrace( "|pickZip Touched" );
      if ( listener != null ) {
        listener.showLocationPicker( 13 );
      }
    } else if ( v.getId() == ViewIds.stateRow ) {
      addFragmentTrace( "|pickState Touched" );
      if ( listener != null ) {
        listener.showLocationPicker( 10 );
      }
    } else if ( v.getId() == ViewIds.countyRow ) {
      addFragmentTrace( "|pickCounty Touched" );
      if ( listener != null ) {
        listener.showLocationPicker( 12 );
      }
    }
  }

  @Override
  public void onPause() {

    // The dialog is only dropped here when getActivity() is finishing; onStop dismisses it unconditionally.
    if ( ( getActivity() != null ) && getActivity().isFinishing() ) {
      dismissDialog();
    }

    super.onPause();

  }

  /**
   * A public way to leave the screen, taking the same path as the back button.
   */
  public void goBack() {

    returnFromLocation();

  }

  protected void returnFromLocation() {

    final String tag = "LDFG";
    addFragmentTrace( "|backFromLocation" );

    // The location's own isValid result decides whether the fragment may close; the log line only
    // reports the value.
    if ( ( AppHolder.getInstance().getLocation() != null ) && AppHolder.getInstance().getLocation().isValid( ) ) {
      AppLogger.getInstance().i( tag, "onff --- sd ok ---:" + ( ( AppHolder.getInstance().getLocation() != null ) ? AppHolder.getInstance().getLocation() : "" ) );
      if ( listener != null ) {
        listener.closeFragment( "LocationDetailFG" );
      }
    } else {
      if ( AppHolder.getInstance().getLocation() == null ) {
        // A missing location is replaced by one built from the activity. The alert is still shown
        // in this call, and the next back press checks isValid on the new location.
        AppHolder.getInstance().setLocation(
            SearchLocationFactory.fromContext( getActivity() ) );
      }
      // no valid location yet: the user is told instead of leaving the screen
      if ( getActivity() != null && !getActivity().isFinishing() ) {
        // Any earlier dialog is dismissed first, so the field never loses track of a dialog that
        // is still showing.
        dismissDialog();
        // The dialog that show() returns is kept so that onPause and onStop can dismiss it later.
        loadingDialog = new ThemedAlertBuilder( getActivity(), 40 )
            .setPositiveButton( StringResolver.getString( getActivity(), StringIds.close ), null ).show();
      }
    }
  }

  @Override
  public void onStop() {

    // Dismissed before super.onStop so the dialog does not outlive the visible screen.
    dismissDialog();

    super.onStop();

  }

  // shows the picked value for its type (10 state, 11 city, 12 county, 13 zip) and clears the related rows
  public void setLocationText( int typeId, String name ) {

    // Nothing changes when getView() is missing or name is null, and an unknown typeId leaves every row
    // as it is. Only the views change here; AppHolder's location is not touched.
    if ( getView() == null ) return;
    if ( name == null ) return;

    // Example: setLocationText(11, "Austin") shows "Austin" in the city row and blanks county and
    // zip, while state is left unchanged. Only case 10 writes the state row, and it blanks the
    // other three rows.
    switch ( typeId ) {
      case 11:
        // Each row lookup is null-checked on its own, so a row missing from the view is skipped
        // without stopping the others.
        if ( getView().findViewById( ViewIds.cityValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.cityValue ) )
              .setText( name );
        }
        if ( getView().findViewById( ViewIds.countyValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.countyValue ) )
              .setText("");
        }
        if ( getView().findViewById( ViewIds.zipValue ) != null ) {
          ( (TextView) getView().findViewById( ViewIds.zipValue ) )
              .setText( "" );
        }
        break;
      case 12:
        if ( getView().findViewById( ViewIds.cityValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.cityValue ) )
              .setText("");
        }
        if ( getView().findViewById( ViewIds.countyValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.countyValue ) )
              .setText( name );
        }
        if ( getView().findViewById( ViewIds.zipValue ) != null ) {
          ( (TextView) getView().findViewById( ViewIds.zipValue ) )
              .setText( "" );
        }
        break;
      case 10:
        if ( getView().findViewById( ViewIds.cityValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.cityValue ) )
              .setText("");
        }
        if ( getView().findViewById( ViewIds.countyValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.countyValue ) )
              .setText( "" );
        }
        if ( getView().findViewById( ViewIds.stateValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.stateValue ) )
              .setText( name );
        }
        if ( getView().findViewById( ViewIds.zipValue ) != null ) {
          ( (TextView) getView().findViewById( ViewIds.zipValue ) )
              .setText("" );
        }
        break;
      case 13:
        if ( getView().findViewById( ViewIds.cityValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.cityValue ) )
              .setText("");
        }
        if ( getView().findViewById( ViewIds.countyValue ) != null )
        {
          ( (TextView) getView().findViewById( ViewIds.countyValue ) )
              .setText("");
        }
        if ( getView().findViewById( ViewIds.zipValue ) != null ) {
          ( (TextView) getView().findViewById( ViewIds.zipValue ) )
              .setText( name );
        }
        break;
    }

  }

}
