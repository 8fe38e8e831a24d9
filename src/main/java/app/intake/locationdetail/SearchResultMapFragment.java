/*
 * Shows job search results as markers on a Google map inside a bottom panel, and passes the user's
 * map actions to the host activity. onCreateView builds the panel with a map container, then
 * onActivityCreated places a SupportMapFragment in that container. The map field is set only when
 * the map reports ready, so setResults and moveCamera do nothing before that. setResults groups
 * headers that share a latitude and longitude into one pin each and draws one marker per pin. A
 * marker tap looks up the matching headers in the search results held by AppHolder, then either
 * opens one job through the host or hands the host a list of pins.
 */
package app.intake.locationdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.job.map.MarkerIconFactory;
import app.util.AccessibilityHelper;
import c.a.a.j.l.AppConfig;
import app.job.util.AppHolder;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import client.app.main.ui.fragments.HostActivity;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;

import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class SearchResultMapFragment extends BaseFragment  {

	/**
	 * Set only in the onMapReady callback and null until then; each method that uses it checks for
	 * null first, so calls made earlier are dropped rather than queued.
	 */
	private com.google.android.gms.maps.GoogleMap map = null;

	/**
	 * Set in onAttach from the attaching context; every callback checks it for null before calling
	 * into the host.
	 */
	protected HostActivity hostListener = null;

	//	Groups the headers into pins keyed by "lat,lng"
	private ArrayList<MapJobPin> buildPins(ArrayList<VosJobSearchHeader> headers){

		// Works in two passes: the first collects one pin per distinct key, the second puts each
		// header into the pin whose key matches. Headers that are null, suppressed or have a zero
		// latitude or zero longitude are skipped in both passes. Null is returned when the input
		// is null or empty or no header passes. Example: headers A and B at 1.5,2.5 and C at
		// 3.0,4.0 give two pins, the first holding A and B, the second holding C.
		AppLogger.getInstance().i("SRMFG","getPins --- start, headers:" + (headers != null ? headers.toString() : ""));

		if(headers == null  || headers.size() == 0 ){
			return null;
		}

		ArrayList<MapJobPin> pins = new ArrayList<MapJobPin>();
		//	Run through the Headers
		//	Look for a set of unique locations
		//	There are many Jobs for the same lat long occasionally but they can be
		//	considered as a single collection
		for (VosJobSearchHeader header : headers) {

			if(
					header != null
					&& !header.isSuppressed()
					&& header != null
					&& header.getLatitude() != 0
					&& header.getLongitude() != 0){

				boolean found = false;

				if(pins.size() > 0){
					for (MapJobPin mapJobPin : pins) {
						if (
								mapJobPin != null
										&& mapJobPin.getKey() != null
										&& !"".equals(mapJobPin.getKey().trim())
										&& mapJobPin.getKey().equals(header.getLatitude() + "," + header.getLongitude())) {
							found = true;
							break;
						}
					}
				}

				// Only a key not seen yet gets a new pin, so repeated locations share one pin; its
				// job list starts empty and is filled in the second pass.
				if(!found){
					MapJobPin pin = new MapJobPin();
					pin.setKey(header.getLatitude() + "," + header.getLongitude());
					pin.setJobs(new ArrayList<VosJobSearchHeader>());
					//	Add a new pin to the collection of pins
					pins.add(pin);
				}
			}
		}
		if(pins.size() == 0){
			return null;
		}
		AppLogger.getInstance().i("SRMFG","getPins --- pins:" + pins.toString());
		//	Keys are now populated
		//	Handle the addition of headers ito the respective pins objects
		int added = 0;
		for (VosJobSearchHeader header : headers) {
			//	is the header valid?
			if(
					header != null
							&& !header.isSuppressed()
							&& header != null
							&& header.getLatitude() != 0
							&& header.getLongitude() != 0){
				//	Walk through the pins and find the associated pin based on the lat and longitude
				for(int inx = 0; inx < pins.size(); inx++){
					if(pins.get(inx) != null
							&& pins.get(inx).getKey() != null
							&& !"".equals(pins.get(inx).getKey().trim())){
						// Keys are unique after the first pass and every valid header's key is
						// among them, so each valid header lands in exactly one pin and added ends
						// up equal to the number of valid headers.
						if(pins.get(inx).getKey().equals(header.getLatitude() + "," + header.getLongitude())){
							if(pins.get(inx).getJobs() != null){
								pins.get(inx).getJobs().add(header);
								added++;
							} else {
								ArrayList<VosJobSearchHeader> tempHeaders = new ArrayList<VosJobSearchHeader>();
								tempHeaders.add(header);
								pins.get(inx).setJobs(tempHeaders);
								added++;
							}
						}
					}
				}
			}
		}
		AppLogger.getInstance().i("SRMFG","getPins --- added headers count:" + added);
		return pins;
	}

	private void handleMarkerClick(Marker marker){
		// A marker with no position cannot be matched to any header, so the tap is ignored.
		if (marker == null || marker.getPosition() == null) {
			AppLogger.getInstance().i("SRMF", "HME --- START AND END");
			return;
		}
		AppLogger.getInstance().i("SRMF", "HME --- marker ->"
				+ (marker.getPosition() != null ? marker.getPosition().toString() : "")
				+ ", title:"
				+ (marker.getTitle() != null ? marker.getTitle() : "")
				+ ", snippet:"
				+ (marker.getSnippet() != null ? marker.getSnippet() : "")
				+ ", id:"
				+ (marker.getId() != null ? marker.getId() : "")
		);
		ArrayList<VosJobSearchHeader> headers = new ArrayList<VosJobSearchHeader>();
		// The location key is built the same way as the pin keys in buildPins. The snippet holds
		// the display id that setResults gives single-job markers; multi-job markers have no
		// snippet, so markerId is empty and they can match only by location.
		String locationId = marker.getPosition().latitude + "," + marker.getPosition().longitude;
		String markerId = marker.getSnippet() != null ? marker.getSnippet().trim() : "";
		if("".equals(locationId)){
			return;
		}
		//	Do we have access to the search results object
		//	This will allow us to get the job header information associated
		//	with this marker
		if(AppHolder.getInstance().getSearchResults() != null){
			AppLogger.getInstance().i("SRMF", "HME ---- search results have been assigned to key data");
			if(AppHolder.getInstance().getSearchResults().getHeaders() != null
					&& AppHolder.getInstance().getSearchResults().getHeaders().size() > 0){
				AppLogger.getInstance().i("SRMF", "HME --- search results are valid");
				// Only headers with a non-zero location and a non-blank display id are considered.
				// A header is taken when its display id equals the snippet, or failing that when
				// its location key equals the marker's. Suppressed headers are not excluded here,
				// but buildPins drops them in the many-match branch.
				for(VosJobSearchHeader header : AppHolder.getInstance().getSearchResults().getHeaders()){
					if(
							header != null
									&& header.getLatitude() != 0
									&& header.getLongitude() != 0
									&& header.getDisplayId() != null
									&& !"".equals(header.getDisplayId().trim())){
						//	Here we can the jobs that have the same exact lat long location
						//	Use the display id first
						if(markerId.equals(header.getDisplayId().trim())){
							AppLogger.getInstance().i("SRMF", "HME --- ids match");
							headers.add(header);
						} else if(locationId.equals(header.getLatitude() + "," + header.getLongitude())){
							AppLogger.getInstance().i("SRMF", "HME --- lat lng key matches");
							headers.add(header);
						}
					}
				}
			}
		}

		// One match opens that location through session action 7 with the "lat,lng" text. Several
		// matches are regrouped into pins and passed to the host with showJobPins. No match leaves
		// the tap with no effect beyond the log.
		if(headers.size() == 1) {
			AppLogger.getInstance().i("SRMF", "HME --- headers.size()==1");

			if (this.hostListener != null) {
				this.hostListener.requestSessionAction(7,
						(marker.getPosition().latitude + "," + marker.getPosition().longitude));
			}
		} else if (headers.size() > 1){
			AppLogger.getInstance().i("SRMF", "HME --- headers.size() greater than 1");

			ArrayList<MapJobPin> pins = buildPins(headers);
			if(pins != null && pins.size() != 0){
				if(this.hostListener != null){
					this.hostListener.showJobPins(pins);
				}
			}
		} else {
			AppLogger.getInstance().i("SRMF", "HME ---- headers collection invalid --- END");
		}

	}

	private void setupMap(){

		AppLogger.getInstance().i("SRMFG","setupMapUI --- START");

		SupportMapFragment mapFragment = null;

		// The map fragment is looked up by its tag in the activity's fragment manager, so a repeat
		// call reuses it instead of adding a second one. ViewIds.mapContainer is the container
		// built in onCreateView, and it must exist in the layout for the add to find it.
		if(getActivity() != null
				&& getActivity().getSupportFragmentManager().findFragmentByTag("SupportMapFragment") == null){
			//	Get a reference to the map fragment
			//	add the fragment to the map frame
			SupportMapFragment m = new SupportMapFragment();
			FragmentTransaction ft =
					getActivity().getSupportFragmentManager().beginTransaction();
			ft.add(ViewIds.mapContainer, m, "SupportMapFragment");
			ft.commit();
			mapFragment = m;
		} else if(getActivity() != null){
			mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
					"SupportMapFragment");
		}

		if(mapFragment == null){
			return;
		}

		// The callback fires once the map is ready. Only then is the map field set, the gestures
		// and listeners installed, the camera moved to the default place when needed, and the host
		// told through onMapLoaded.
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
				AppLogger.getInstance().i("SRMFG", "onMapReady --- START, googleMap:" + (googleMap != null));
				map = googleMap;
				if (map == null) {
					return;
				}
				////////////////// Customize UI Settings ///////////////////////////
				// paramters for how the map should function and appear
				map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
				map.setBuildingsEnabled(true);
				map.getUiSettings().setCompassEnabled(false);
				map.getUiSettings().setMapToolbarEnabled(false);
				map.getUiSettings().setMyLocationButtonEnabled(true);
				map.getUiSettings().setRotateGesturesEnabled(true);
				// Scrolling is switched off here and switched on again after the info window
				// listener is set, so the map ends up scrollable.
				map.getUiSettings().setScrollGesturesEnabled(false);
				map.getUiSettings().setTiltGesturesEnabled(true);
				map.getUiSettings().setZoomControlsEnabled(false);
				map.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						addFragmentTrace("|InfoWindowClick");
						AppLogger.getInstance().i("SRMFG", "onInfoWindowClick --- START");
						// Info window taps are handled only when AccessibilityHelper reports the
						// activity as accessible; otherwise marker taps are handled directly by
						// the marker click listener below.
						if (getActivity() != null && AccessibilityHelper.isAccessible(getActivity())) {
							handleMarkerClick(marker);
						}
					}
				});
				map.getUiSettings().setScrollGesturesEnabled(true);

				map.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						addFragmentTrace("|onMapClick");
						AppLogger.getInstance().i("SRMFG", "MCD --- START --- Ll:" + (latLng == null ? "" : latLng));
						// A map click while the map mode is 0 or 3 asks the host to set mode 3;
						// other modes are left unchanged.
						if (AppHolder.getInstance().getMapMode() == 3
								|| AppHolder.getInstance().getMapMode() == 0) {
							if (hostListener != null) {
								hostListener.setMapMode(3);
							}
						}
					}
				});

				// When the activity is accessible, the tap is consumed by returning true, which
				// stops the map's default behaviour of opening the info window and centring on the
				// marker, and nothing else is done. Otherwise the tap is handled here, and
				// returning false lets that default behaviour run as well.
				map.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker m) {
						AppLogger.getInstance().i("SRMFG",
								"onMarkerClick --- START --- marker:"
										+ (m != null ? m.toString() : ""));
						addFragmentTrace("|onMarkerClick");
						if (getActivity() != null) {
							if (AccessibilityHelper.isAccessible(getActivity())) {
								AppLogger.getInstance().i("SRMFG",
										"onMarkerClick --- isAccessible and listener consumed the event");
								return true;
							}
						}

						AppLogger.getInstance().i("SRMFG",
								"onMarkerClick --- is not accessible");
						handleMarkerClick(m);

						return false;
					}
				});

				// Each time the camera stops moving, its centre is sent to the host as map task 4,
				// so panning, zooming and the moves made by moveCamera all report the new centre.
				map.setOnCameraIdleListener(new com.google.android.gms.maps.GoogleMap.OnCameraIdleListener() {
					@Override
					public void onCameraIdle() {
						if (map == null || map.getCameraPosition() == null) {
							return;
						}

						CameraPosition cp = map.getCameraPosition();

						AppLogger.getInstance().i("SRMFG", "onCameraIdle --- START, cameraPosition:" + (cp != null ? cp.toString() : ""));

						if(cp != null){

							LatLng latLng = cp.target;

							if(latLng != null){

								if (hostListener != null) {
									hostListener.runMapTask(4, new GeoCoordinates(latLng.latitude, latLng.longitude));
								}
							}
						}
					}
				});

				map.setOnMapLongClickListener(new com.google.android.gms.maps.GoogleMap.OnMapLongClickListener() {
					@Override
					public void onMapLongClick(LatLng latLng) {
						addFragmentTrace("|onMapLongPress");
						// A long press toggles the zoom: any zoom above 7 goes to 7, and a zoom of
						// 7 or below goes to 16. For example, 12 becomes 7 and 7 becomes 16. Mode
						// 1 with null coordinates only zooms, animated, and keeps the current
						// centre.
						float zoomLevel = 0;

						float zoomLevelMax = 16;
						float zoomLevelMin = 7;

						//	Switch between the minimum and the maximum zoom level
						if (map.getCameraPosition().zoom > zoomLevelMin) {
							zoomLevel = zoomLevelMin;
						} else if (map.getCameraPosition().zoom < zoomLevelMax) {
							zoomLevel = zoomLevelMax;
						} else {
							return;
						}

						moveCamera(1, null, true, zoomLevel);
					}
				});

				// A camera with no target, or with a zero latitude or longitude, counts as not yet
				// placed and is moved to the default location. The -1 zoom passes through the
				// clamp, but mode 0 uses its own zoom.
				if (map.getCameraPosition() == null
						|| map.getCameraPosition().target == null
						|| map.getCameraPosition().target.latitude == 0
						|| map.getCameraPosition().target.longitude == 0) {

					AppLogger.getInstance().i("SRMFG", "onMapReady --- condition 0, default lat lng pair");

					moveCamera(0, null, false, -1);
				}

				if (hostListener != null) {
					hostListener.onMapLoaded();
				}
			}
		});

	}

	/**
	 * Modes: 0 goes to the default location, 1 zooms with an optional centre, 2 pans and keeps the
	 * current zoom, 3 centres and zooms through a camera position, and 4 centres at zoom 10; any
	 * other mode does nothing. Coordinates with a zero latitude or longitude are treated as
	 * missing in every mode that takes them.
	 */
	public void moveCamera(int mode, GeoCoordinates coordinates, boolean animate, float zoomLevel){

		if(map == null){
			return;
		}

		// The zoom is clamped to 7..16, the same bounds the long press toggles between; for
		// example, 20 becomes 16 and -1 becomes 7. Modes 0 and 4 use fixed zooms of 16 and 10
		// instead.
		if(zoomLevel > 16){
			zoomLevel = 16;
		} else if (zoomLevel < 7){
			zoomLevel = 7;
		}

		CameraUpdate cu = null;

		switch (mode){
			//	Default location from the string resources
			case 0:
				// The default latitude and longitude come from string resources. Blank values stop
				// the move, and text that is not a number makes Double.valueOf throw
				// NumberFormatException. This mode always animates, whatever animate says.
				String lat = StringResolver.getString(getActivity(), StringIds.defaultLatitude);
				String lng = StringResolver.getString(getActivity(), StringIds.defaultLongitude);
				if ("".equals(lat.trim())
						|| "".equals(lng.trim())) {
					return;
				}
				AppLogger.getInstance().i("SRMFG", "changeMapDisplay display map --- lat:" + lat
						+ ", lng:" + lng);
				double latDoub = Double.valueOf(lat);
				double lngDoub = Double.valueOf(lng);
				AppLogger.getInstance().i("SRMFG", "changeMapDisplay display map --- lat:" + latDoub
						+ ", lng:" + lngDoub);

				cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latDoub, lngDoub), 16);

				map.animateCamera(cu);
				break;

			// Centres on valid coordinates at the zoom; without them (the long press) it only zooms.
			case 1:

				cu = coordinates != null && coordinates.getLat() != 0 && coordinates.getLng() != 0
						? CameraUpdateFactory.newLatLngZoom(new LatLng(coordinates.getLat(), coordinates.getLng()), zoomLevel)
						: CameraUpdateFactory.zoomTo(zoomLevel);

				// animate chooses between an instant jump with moveCamera and a smooth transition
				// with animateCamera, here and in modes 2, 3 and 4.
				if(!animate){
					map.moveCamera(cu);
				} else {
					map.animateCamera(cu);
				}

				break;
			// Centres and zooms like mode 1 but builds a CameraPosition; invalid coordinates stop
			// the move instead of falling back to a zoom alone.
			case 3:

				//	Is the marker data valid?
				if(coordinates == null){
					return;
				}

				if(coordinates.getLat() == 0 || coordinates.getLng() == 0){
					return;
				}

				//	Use the Google Map fields to create and update Google Map objects
				if(animate){
					CameraPosition.Builder builder = CameraPosition.builder();
					builder.zoom(zoomLevel);
					builder.target(new LatLng(coordinates.getLat(), coordinates.getLng()));
					CameraPosition cameraPosition = builder.build();
					cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
					map.animateCamera(cu);
				} else {
					CameraPosition.Builder builder = CameraPosition.builder();
					builder.zoom(zoomLevel);
					builder.target(new LatLng(coordinates.getLat(), coordinates.getLng()));
					CameraPosition cameraPosition = builder.build();
					cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
					map.moveCamera(cu);
				}

				break;
			// Pans to the coordinates and keeps the current zoom, so the clamped zoomLevel is not
			// used here.
			case 2:

				//	Is the marker data valid?
				if(coordinates == null){
					return;
				}

				if(coordinates.getLat() == 0 || coordinates.getLng() == 0){
					return;
				}

				if(animate){
					cu = CameraUpdateFactory.newLatLng(new LatLng(coordinates.getLat(), coordinates.getLng()));
					map.animateCamera(cu);
				} else {
					cu = CameraUpdateFactory.newLatLng(new LatLng(coordinates.getLat(), coordinates.getLng()));

					map.moveCamera(cu);
				}

				break;

			case 4:

				//	Is the marker data valid?
				if(coordinates == null){
					return;
				}

				if(coordinates.getLat() == 0 || coordinates.getLng() == 0){
					return;
				}

				// The zoom is fixed at 10, so the zoomLevel argument has no effect in this mode.
				cu = CameraUpdateFactory.newLatLngZoom(new LatLng(coordinates.getLat(), coordinates.getLng()), 10);

				if(animate){
					map.animateCamera(cu);
				} else {
					map.moveCamera(cu);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Replaces all markers with ones for the given headers. The map is cleared before grouping, so
	 * an empty or null list removes the old markers. When the map is not ready, the headers are
	 * dropped and nothing is kept for later.
	 */
	public void setResults(ArrayList<VosJobSearchHeader> headers){
		AppLogger.getInstance().i("SRMFG","setResults --- START");

		if(map != null){
			map.clear();
		}

		ArrayList<MapJobPin> pins = buildPins(headers);

		if(map == null || pins == null || pins.size() == 0){
			return;
		}

		AppLogger.getInstance().i("SRMFG","setResults --- GoogleMap is initialized, pins collection is not null and has a size greater than 0");


		for(MapJobPin pin : pins){
			if(pin == null
					|| pin.getJobs() == null
					|| pin.getJobs().size() == 0){
				continue;
			}

			LatLng startLoc = null;

			MarkerOptions markerOptions = new MarkerOptions();
			//	If the jobs collections only contains one item
			//	Ithen all the marker can be interactive with the job information
			//	anything that has more than one will force te user to drill down to more details
			if(pin.getJobs().size() == 1){
				// A pin with one job gets that job's title, and its display id as the snippet;
				// handleMarkerClick reads the snippet back to find the job. A pin with several
				// jobs gets a generic title and no snippet, so a tap on it matches by location.
				markerOptions.icon(MarkerIconFactory.createMarkerIcon(getActivity(), pin.getJobs(), null));
				markerOptions.title(pin != null
						&& pin.getJobs() != null
						&& pin.getJobs().get(0).getJobTitle() != null
						? pin.getJobs().get(0).getJobTitle() : "");
				markerOptions.snippet(
						pin != null
								&& pin.getJobs() != null
								&& pin.getJobs().get(0) != null
								&& pin.getJobs().get(0).getDisplayId() != null
								? pin.getJobs().get(0).getDisplayId() : "");
				// The marker sits at the first job's location, which shares its key with every
				// other job in the pin; the coordinates pass through text before becoming doubles.
				startLoc =
						new LatLng(
								Double.valueOf(String.valueOf(pin.getJobs().get(0).getLatitude())),
								Double.valueOf(String.valueOf(pin.getJobs().get(0).getLongitude()))
						);
			} else {
				markerOptions.icon(MarkerIconFactory.createMarkerIcon(getActivity(), pin.getJobs(), null));
				markerOptions.title(StringResolver.getString(getActivity(), StringIds.multipleJobs));
				startLoc =
						new LatLng(
								Double.valueOf(String.valueOf(pin.getJobs().get(0).getLatitude())),
								Double.valueOf(String.valueOf(pin.getJobs().get(0).getLongitude()))
						);
			}

			markerOptions.position(startLoc);

			// Add them to the Google Map !!
			map.addMarker(markerOptions);
		}
		//	At this point the map should be showing "Google Markers"
		//	If the User taps on one of the markers then the job id in the marker should be compared
		//	When the User taps the custom marker then the marker object in the event should hold the id
		//	If this id matches any of the ids in the headers collections then the job should be consider as selected
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the map container already exists when
		// setupMap adds the map fragment to it.
		setupMap();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the context is not a HostActivity, so this
		// fragment can only be attached to one.
		this.hostListener = (HostActivity) activity;
	}

	/**
	 * Builds the view in code as a bottom-aligned layer holding, in order, the map container, two
	 * thin divider strips, a label at the top right and a centred icon. The layer's height is half
	 * of the screen's shorter side when display metrics are available; otherwise it fills the
	 * parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		RelativeLayout relMap = new RelativeLayout(getActivity());
		// This id lets setupMap add the SupportMapFragment into this container.
		relMap.setId(ViewIds.mapContainer);

		RelativeLayout.LayoutParams paramsMap =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		paramsMap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relMap.setLayoutParams(paramsMap);

		TextView txt = new TextView(getActivity());
		txt.setText(StringResolver.getString(getActivity(), StringIds.mapLabel));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txt.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.labelText));

		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Both margins are 10 dp converted to pixels with the density held in AppConfig.
		params.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
		params.rightMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
		txt.setLayoutParams(params);

		RelativeLayout.LayoutParams paramsCenter =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsCenter.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		paramsCenter.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		ImageView imgCenter = new ImageView(getActivity()) {
			@Override
			public boolean performClick() {
				return super.performClick();
			}
		};
		imgCenter.setId(ViewIds.centerImage);
		imgCenter.setScaleType(ImageView.ScaleType.CENTER);
		imgCenter.setLayoutParams(paramsCenter);
		imgCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().i("SRMPFG", "onClick --- imgCenter");
			}
		});
		// Every touch event, not only a finished tap, calls performClick, so the logging click
		// listener runs for down, move and up events alike. Because a click listener is set,
		// performClick returns true and the touch counts as consumed.
		imgCenter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return v.performClick();
			}
		});
		// The icon and anything inside it are hidden from accessibility services.
		imgCenter.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		ViewUtils.applyDrawable(imgCenter, ViewUtils.getTintedDrawable(getActivity(), DrawableIds.centerIcon, ColorIds.centerIconTint, true));

		int padding = ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity());

		//	Divider line that will be shown above the map
		RelativeLayout relDivider = new RelativeLayout(getActivity());
		relDivider.setId(ViewIds.mapDivider);
		relDivider.setBackgroundColor(0xffe6c477);
		relDivider.setPadding(0, padding, 0, padding);
		// The height of 10 is raw pixels, not converted from dp as the padding is.
		relDivider.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 10));

		RelativeLayout relDivider2 = new RelativeLayout(getActivity());
		relDivider2.setBackgroundColor(0x44000000);
		relDivider2.setPadding(0, padding, 0, padding);
		RelativeLayout.LayoutParams paramsDivNext =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						10);
		// The second strip is placed below the first by its id, which is why the first strip is
		// given ViewIds.mapDivider.
		paramsDivNext.addRule(RelativeLayout.BELOW, ViewIds.mapDivider);
		relDivider2.setLayoutParams(paramsDivNext);


		//	Relative layout that holds the map content
		//	It should appear at the lowest point in the parent view holder
		RelativeLayout relBottomLayer = new RelativeLayout(getActivity()) {
			@Override
			public boolean performClick() {
				return super.performClick();
			}
		};
		relBottomLayer.setId(ViewIds.mapLayer);
		//	Add params to the relative layout
		//	Set estimated height
		RelativeLayout.LayoutParams paramsBottomLayer = null;

		if (getActivity() != null
				&& getActivity().getWindowManager() != null
				&& getActivity().getWindowManager().getDefaultDisplay() != null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Half of the shorter side: a 1080 by 2340 screen gives 540 pixels in portrait and the
			// same 540 in landscape.
			if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
				paramsBottomLayer =
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								(displayMetrics.widthPixels / 2));
			} else {
				paramsBottomLayer =
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								(displayMetrics.heightPixels / 2));
			}
			relBottomLayer.setVisibility(View.VISIBLE);
		}
		if (paramsBottomLayer == null) {
			paramsBottomLayer =
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		paramsBottomLayer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relBottomLayer.setLayoutParams(paramsBottomLayer);

		// Add Map;
		relBottomLayer.addView(relMap);
		// Add divider;
		relBottomLayer.addView(relDivider);
		relBottomLayer.addView(relDivider2);
		// Add text;
		relBottomLayer.addView(txt);
		// Add center lay
		relBottomLayer.addView(imgCenter);
		relBottomLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().i("SRMPFG", "onClick --- relMainMapLayer");
			}
		});
		// Same touch handling as the centre icon: every touch event on the layer becomes a click
		// and is consumed.
		relBottomLayer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return v.performClick();
			}
		});
		relBottomLayer.setTag("SearchResultMapFG");

		return relBottomLayer;
	}

	@Override
	public void onStart() {
		// Only logs before passing on to the base class.
		AppLogger.getInstance().i("SRMFG","onStart --- START");
		super.onStart();
	}
}
