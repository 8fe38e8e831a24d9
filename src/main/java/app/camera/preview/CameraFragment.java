/*
 * Runs a camera screen that starts the live preview once the camera permission and the preview
 * surface are both available, feeds frames to a barcode detector and forwards non-empty results to
 * the scan listener. Every camera start goes through initializeCamera, which is reached from
 * surfaceCreated, from onResume when the surface already exists, from a granted permission result
 * and from the switch-camera button. The flags bSurfaceCreated, bActive and bScanEnabled are
 * shared between the lifecycle callbacks and the detector callback. onCreateView clears the
 * surface flag, onResume sets the other two, and onStop releases the camera so that the next
 * onResume starts it again.
 */
package app.camera.preview;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ViewIds;
import app.jobapply.view.LayoutBuilder;
import com.app.client.services.camera.CameraController;
import com.app.client.services.camera.CameraSupport;
import com.app.client.services.camera.components.CameraFeatures;
import com.app.client.services.camera.components.CameraPreviewView;
import com.app.client.services.detection.DetectorFactory;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import core.app.common.util.helpers.AppLogger;
import com.app.client.ui.screens.common.BaseFragment;
import com.app.client.ui.screens.common.HandheldTerminalFragment;


// Camera screen: shows the live preview, runs the detector on each frame and
// hands detected items to the scan listener while scanning is enabled and active.
public class CameraFragment extends BaseFragment implements View.OnClickListener
{
	
	/**
	 * Builds a detector and a camera source for the given facing, sized to the preview's current
	 * width and height, then starts the preview on the preview's holder. It returns without
	 * starting anything when there is no activity, no preview view of the expected type or no
	 * holder. A denied permission goes to handleCameraPermissionDenied, and a missing camera shows
	 * a toast.
	 */
	private void initializeCamera(int nFaceIndex)   {
		
		AppLogger.getInstance().i("HTFG", "initialize --- START");
		if (getActivity() == null)   return;
		
		// insure permissions are accepted and given
		int rc = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
		// Returning here leaves the camera stopped; onPermissionResult calls initializeCamera(0)
		// again if the permission is later granted.
		if (rc != PackageManager.PERMISSION_GRANTED)   {
			
			AppLogger.getInstance().i("HTFG", "initialize --- check self permission is not a go");
			handleCameraPermissionDenied();
			return;
		}
		CameraFeatures features = CameraSupport.getCameraFeatures(getActivity());
		AppLogger.getInstance().i("HTFG", "initialize --- check self permission is permission_granted, here is the featureSet:"
				+ ((features != null) ? features.toString()  :  ""));
		if (features != null && features.hasCamera())   {
			// The cast below depends on this check, since the id may find no view or a view of
			// another type.
			if (getActivity().findViewById(ViewIds.cameraPreview) != null && getActivity().findViewById(ViewIds.cameraPreview) instanceof CameraPreviewView)
			{
				CameraPreviewView preview = (CameraPreviewView)getActivity().findViewById(ViewIds.cameraPreview);
				if (preview.getHolder() != null)
				{
			        BarcodeDetector barcodeDetector= DetectorFactory.createBarcodeDetector(getActivity(), new Detector.Processor<Barcode>()   {
		
			        	@Override
			        	public void release() {
			        		AppLogger.getInstance().i("HTFG", "release --- detector cleanup");
			            }
		
			            @Override
			            public void receiveDetections(Detector.Detections<Barcode> detections) {
			            	SparseArray<Barcode> array = detections.getDetectedItems();
			            	AppLogger.getInstance().i("HTFG", "receiveDetections --- scan enable:" + bScanEnabled + ", detectedItems:" 
			                    	+ ((array != null && array.size() > 0) ? true : false) 
			                    	+ ", active:" + bActive + ", interface:" + (CameraFragment.this.scanListener != null));
			                // Frames with no items are dropped here, as are frames that arrive
			                // while paused or with scanning disabled, so the listener only ever
			                // receives a non-empty array.
			                if (bScanEnabled && array != null && array.size() != 0 && bActive && scanListener != null)
			                	scanListener.onDetectionsReceived(array);
			            }
					});
			        AppLogger.getInstance().i("HTFG", "initialize --- Detector state:" + barcodeDetector.isOperational());
			        CameraSource source = CameraController.createCameraSource(getActivity(), barcodeDetector, nFaceIndex, preview.getWidth(), preview.getHeight());
			        // cameraController is assigned even when it holds no source; the preview
			        // starts and the camera is marked running only when a source exists.
			        if ((cameraController = new CameraController(source)).getCameraSource() != null)   {
			        	AppLogger.getInstance().i("HTFG", "initialize --- <HAS CAMERA SOURCE>");
			        	cameraController.startPreview(preview.getHolder());
			        	setCameraRunning(true);
			        }
			        else
			        	AppLogger.getInstance().i("HTFG", "initialize --- <NO CAMERA SOURCE>");
				}
			}
		}
		else 
        {
			AppLogger.getInstance().i("HTFG", "initialize --- <NO CAMERA PRESENT>");
            Toast.makeText(getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();
        }
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)	{
		
		AppLogger.getInstance().i("CA", "onCreateView --- START");
		// Clearing the flag makes the next onResume register the surface callback instead of
		// starting the camera at once.
		bSurfaceCreated = false;
		bScanEnabled = true;
		return (new LayoutBuilder()).build(getActivity(), this);
	}
	
	@Override
	public void onClick(View view)   {
		
		if (view == null)
			return;
		if ((view.getId() == ViewIds.closeButton) || (view.getId() == ViewIds.backButton))
			showNextScreen();
		else if (view.getId() == ViewIds.switchCameraButton)   {
			AppLogger.getInstance().i("HTFG", "onClick --- reinitialize and switch cameras");
		    if (cameraController != null && cameraController.getCameraSource() != null)   {
	            // Facing is read from the current source before it is released, and the opposite
	            // value is passed on: 0, the back camera in CameraSource, becomes 1, and any other
	            // value becomes 0.
	            int facing = cameraController.getCameraSource().getCameraFacing();
	            setCameraRunning(false);
		    	releaseCamera();
	            if (facing == 0)
	            	initializeCamera(1);
	            else
	            	initializeCamera(0);
	        }
		}
		
	}
	
	@Override
	public void showNextScreen()   {
		
		// Without a navigation host the close and back buttons do nothing.
		if (navigationHost !=  null)   
			navigationHost.navigateTo("HandheldTerminalFG", 1);
	}
	
	@Override
	protected void onPermissionResult(boolean bSuccess)   {
		
		super.onPermissionResult(bSuccess);
		// A granted permission always starts facing 0, the back camera.
		if (bSuccess)
			initializeCamera(0);
		else
			handleCameraPermissionDenied();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)   {
		
		bSurfaceCreated = true;
		initializeCamera(0);
	}
	
	@Override
	public void onResume()   {
		super.onResume();
		
		if (getActivity() != null && getActivity().getResources() != null)   {
			AppLogger.getInstance().i("HTFG", "onResume --- configuration exists - set to landscape");
			// Landscape is requested only when it is not already set, which avoids a needless
			// orientation request on every resume.
			if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		bActive = true;
		bScanEnabled = true;
		// If the surface already exists, the camera starts now; otherwise surfaceCreated, reached
		// through the callback added below, sets the flag and starts it.
		if (bSurfaceCreated)   {
			AppLogger.getInstance().i("HTFG", "onResume --- bSurfaceCreated");
			initializeCamera(0);
		}
		else   {
			AppLogger.getInstance().i("HTFG", "onResume --- add callback");
			if (getActivity() != null && getActivity().findViewById(ViewIds.cameraPreview) != null && getActivity().findViewById(ViewIds.cameraPreview) instanceof CameraPreviewView)   {
				CameraPreviewView preview = (CameraPreviewView)getActivity().findViewById(ViewIds.cameraPreview);
				if (preview.getHolder() != null)
					preview.getHolder().addCallback(this);
			}
		}
	}
	
	@Override
	public void onStop()  {
		AppLogger.getInstance().i("HTFG", "onStop --- START");
		// The camera is released before super.onStop, so it is not held while the screen is
		// hidden; onResume starts it again.
		releaseCamera();
		super.onStop();
	}
	
}
