/*
 * Lets the user browse either external storage or the app's own storage, pick one supported file
 * and hand it to the host activity. The first listing of the start folder runs on a background
 * thread (DirectoryLoader) and is applied on the UI thread, which sets rootPath, parentPath and
 * currentPath. Later taps and back navigation list directories synchronously and update the same
 * three paths. Selecting a file enables the header save button, which opens a SaveFileDialog;
 * saving passes the file's Uri to the StorageHost and closes the fragment through the
 * NavigationHost. The isActive flag is set in onStart and onResume, cleared in onPause and onStop,
 * and gates clicks and asynchronous callbacks.
 */
package app.filebrowser;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.adapter.FileListAdapter;
import app.mobile.client.ui.fragment.NavigationHost;
import app.progress.ProgressListener;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.util.PermissionHelper;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import lib.mobile.common.utils.messaging.PendingShareStore;
import lib.mobile.common.utils.messaging.MessageUtils.UriFormatter;
import app.dialog.SaveFileDialog;
import app.dialog.UriPickerDialog;
import app.ui.TextViewBuilder;
import app.jobapply.util.ViewUtils;
import shared.files.MimeTypes;
import app.filter.data.FileStorage;
import app.filter.data.StorageHost;
import app.jobapply.view.LayoutFactory;
import com.dranetro.common.services.storage.model.FileEntry;
import com.dranetro.common.services.storage.model.FileNames;

import java.io.File;

public class FileViewFragment extends BaseFragment implements View.OnClickListener {

    private NavigationHost navigationHost;

    private StorageHost storageHost;

    private ProgressListener progressListener;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructed the fragment; the worker threads use it to send their results back.
     */
    Handler mainHandler = new Handler();

    /**
     * rootPath holds the start directory's parent and is the limit navigateUp will not go past.
     * All three paths are empty until the first load is applied, and an empty rootPath or
     * parentPath makes navigateUp close the browser.
     */
    String rootPath = "", parentPath = "", currentPath = "";

    /**
     * At most one dialog of each kind is referenced; dismissDialogs closes and nulls both before a
     * new one is shown.
     */
    private SaveFileDialog saveDialog = null;

    private UriPickerDialog shareDialog = null;

    /**
     * isActive gates clicks and async results. useAppStorage picks the start directory and skips
     * the permission check. isWideLayout adds the storage switch row and its divider.
     */
    private boolean isActive = true, useAppStorage = false, isWideLayout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // storageHost is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        useAppStorage = storageHost != null && storageHost.hasPermissions();
        // A host offers both storages, so the switch between them is shown.
        isWideLayout = storageHost != null;
        // Starts the first listing before the view is built; the result is applied later on the UI
        // thread through DirectoryLoader.
        requestStorageAndLoad();
    }

    @Override
    public void onAttach( Context context ){
        // Each cast throws ClassCastException if the host lacks that interface, so the hosting
        // activity must implement all three.
        navigationHost = (NavigationHost)context;
        storageHost = (StorageHost)context;
        progressListener = (ProgressListener)context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.getInstance().log("FV", "onCreateView --- START");
        if( getActivity() == null ) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        // 5 dp converted to pixels with the app's configured scale; it becomes the save button's
        // end margin.
        int nMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getScale());
        //Save button shown in the header
        TextView textViewSave = new TextViewBuilder(getActivity()).setText(StringResolver.getString(getActivity(), StringIds.save)).setId(ViewIds.saveButton).setLayoutParams(LayoutFactory.createParams(LayoutParams.MATCH_PARENT, true, true, new int[]{0, 0, nMargin, 0})).setOnClickListener(this).setContentDescription(StringResolver.getString(getActivity(), StringIds.save)).setTextColor(ViewUtils.getColor(getActivity(), ColorIds.inactive)).setTextSize(18f).build();
        //Header bar
        RelativeLayout hyperHeader = LayoutFactory.createHeader(getActivity(), ViewIds.header, ViewUtils.getColor(getActivity(), ColorIds.background), LayoutFactory.getHeaderBackground(getActivity(), ViewIds.headerBar), LayoutParams.MATCH_PARENT);
        //Back button
        hyperHeader.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString( getActivity(), StringIds.back), this));
        //Title
        hyperHeader.addView(LayoutFactory.createTitle(getActivity(), 0, ViewUtils.getPrimaryColor(getActivity()), "Files", ViewUtils.getColor(getActivity(), ColorIds.background) ));
        //Add save button
        hyperHeader.addView(textViewSave);

        //LAYOUT PARAMS 1---START
        // Define layout parameters for list
        RelativeLayout.LayoutParams llListParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        // The list anchors below the last divider added: the switch row's divider in the wide
        // layout, otherwise the path divider.
        llListParams.addRule(RelativeLayout.BELOW, isWideLayout ? ViewIds.dividerSwitch : ViewIds.dividerPath);
        ListView listEntries = new ListView(getActivity());
        listEntries.setId(ViewIds.fileList);
        listEntries.setLayoutParams(llListParams);
        // Starts with no entries; showEntries later replaces them in the same adapter.
        listEntries.setAdapter( new FileListAdapter(getActivity(), new FileEntry[0]) );
        //LAYOUT PARAMS 1---END

        /**
         * When a list item is tapped, it is checked if it is a directory
         * If it is, then the tapped directory list is set, a supported file toggles its selection
         */
        listEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppLogger.getInstance().log("FV", "onItemClick --- START");
                // Positions whose item is missing or is not a FileEntry are ignored.
                if( adapterView != null && adapterView.getAdapter() != null && adapterView.getAdapter().getItem( i ) != null && adapterView.getAdapter().getItem( i ) instanceof FileEntry) {
                    FileEntry file = (FileEntry) adapterView.getAdapter().getItem(i);
                    AppLogger.getInstance().log("FV", "onItemClick --- file:" + FileNames.describe(file.getFile()) + ", strCurrentPath:" + (currentPath != null ? currentPath : "") + ", strPreviousPath:" + (parentPath != null ? parentPath : ""));
                    if( file.getFile() != null ) {
                        AppLogger.getInstance().log("FV", "onItemClick --- file is available");
                        if (file.getFile().isDirectory()) {
                            AppLogger.getInstance().log("FV", "onItemClick --- file isDirectory");
                            FileEntry[] files;
                            // mkdirs() returns false for a directory that already exists, so the
                            // isDirectory() check is what usually passes. The tapped folder
                            // becomes current, and its parent becomes the next Up target.
                            if (file.getFile().mkdirs() || file.getFile().isDirectory()) {
                                currentPath = file.getFile().getPath();
                                parentPath = file.getFile().getParent();
                                files = listEntries(file.getFile());
                            } else {
                                files = new FileEntry[0];
                            }
                            // showEntries also disables the save button, since freshly listed
                            // entries are all unselected.
                            showEntries(files);
                        } else if (MimeTypes.isSupported(file.getFile())) {
                            // A supported file toggles as the only selection; any other
                            // non-directory is logged and ignored.
                            selectExclusive(i);
                        }
                        else{
                            AppLogger.getInstance().log("FV", "onItemClick --- file type not supported");
                        }
                    }
                }
            }
        });

        // The same 5 dp value, used for the path label margins and the switch row spacing.
        int nMarginThin = ViewUtils.dpToPx(5, AppConfig.getInstance().getScale());
        //LAYOUT PARAMS 2---START
        // Define layout parameters to position the path label below the header divider
        RelativeLayout.LayoutParams llPathParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llPathParams.addRule(RelativeLayout.BELOW, ViewIds.dividerHeader);
        llPathParams.topMargin = nMarginThin;
        llPathParams.bottomMargin = nMarginThin;
        //Current path label
        TextView textViewPath = new TextViewBuilder(getActivity()).setText(StringResolver.getString(getActivity(), StringIds.currentDirectory)).setGravity(Gravity.CENTER_HORIZONTAL).setId(ViewIds.pathLabel).setLayoutParams(llPathParams).setTextColor(ViewUtils.getPrimaryColor(getActivity())).setTextSize(14f).setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD) ).build();
        //LAYOUT PARAMS 2---END

        //LAYOUT PARAMS 3---START
        // Define layout parameters for the storage switch
        RelativeLayout.LayoutParams ll1Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The switch sits at the end edge of its row, vertically centred; its label further down
        // fills the space to its left.
        ll1Params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        ll1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ll1Params.rightMargin = nMarginThin;
        ll1Params.leftMargin = nMarginThin;
        Switch switchStorage = new Switch(getActivity());
        int nSwitchId = ViewIds.storageSwitch;
        switchStorage.setId( nSwitchId );
        switchStorage.setLayoutParams(ll1Params);
        // Built unchecked whatever the value of useAppStorage. Each toggle sets the storage,
        // relabels the switch and reloads from that storage's start directory.
        switchStorage.setChecked(false);
        switchStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                useAppStorage = b;
                updateSwitchLabel(b);
                requestStorageAndLoad();
            }
        });
        //LAYOUT PARAMS 3---END
        //LAYOUT PARAMS 4---START
        // Define layout parameters for the storage switch label
        RelativeLayout.LayoutParams ll2Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll2Params.addRule(RelativeLayout.LEFT_OF, nSwitchId);
        ll2Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ll2Params.rightMargin = nMarginThin;
        //Label of the storage switch
        TextView textSwitchLabel = new TextViewBuilder(getActivity()).setText(StringResolver.getString(getActivity(), StringIds.deviceStorage)).setGravity(Gravity.END).setId(ViewIds.storageSwitchLabel).setLayoutParams(ll2Params).setContentDescription(StringResolver.getString(getActivity(), StringIds.deviceStorage)).setTextColor(ViewUtils.getPrimaryColor(getActivity())).setTextSize(14.0f).build();
        //LAYOUT PARAMS 4---END
        //LAYOUT PARAMS 5---START
        // Define layout parameters to position switch section below the path divider
        RelativeLayout.LayoutParams ll3Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The switch row anchors below the path divider; it is added to the layout only in the
        // wide layout.
        ll3Params.addRule(RelativeLayout.BELOW, ViewIds.dividerPath);
        RelativeLayout switchSection = new RelativeLayout(getActivity());
        switchSection.setId( ViewIds.switchSection );
        switchSection.setLayoutParams( ll3Params );
        switchSection.addView( switchStorage );
        switchSection.addView( textSwitchLabel );
        //LAYOUT PARAMS 5---END

        RelativeLayout mainLayout = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), this);
        /**
         * Add header, path label, optional storage switch and the file list
         */
        mainLayout.addView( hyperHeader );
        // Views are positioned by BELOW rules on ids (path label below dividerHeader, switch row
        // below dividerPath, list below dividerSwitch or dividerPath). So dividerSwitch is
        // referenced only when isWideLayout adds it.
        mainLayout.addView( LayoutFactory.createDivider(getActivity(), ViewIds.dividerHeader, ViewIds.header) );
        mainLayout.addView(textViewPath);
        mainLayout.addView( LayoutFactory.createDivider(getActivity(), ViewIds.dividerPath, ViewIds.pathLabel) );
        if( isWideLayout) {
            mainLayout.addView( switchSection );
            mainLayout.addView(LayoutFactory.createDivider(getActivity(), ViewIds.dividerSwitch, ViewIds.switchSection));
        }
        //Add files list
        mainLayout.addView(listEntries);

        return mainLayout;
    }

    /**
     * Handles the back buttons and the save button
     * @param view
     */
    @Override
    public void onClick( View view ){
        AppLogger.getInstance().log("FV", "onClick --- START");
        // Clicks while the fragment is paused, stopped or detached are ignored.
        if( view != null && isActive && getActivity() != null ) {
            //Back buttons
            if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.cancelButton || view.getId() == ViewIds.closeButton ) {
                // All three close-style buttons share navigateUp, so they go up one directory
                // before they close the browser.
                navigateUp();
            }
            else if( view.getId() == ViewIds.saveButton ){
                File selection = getSelectedFile();
                AppLogger.getInstance().log("FV", "onClick --- save, selectionsFound:" + (selection != null));
                if( selection != null ){
                    // Any open dialog is dismissed first, so only the new save dialog stays
                    // referenced.
                    dismissDialogs();
                    saveDialog = new SaveFileDialog(getActivity(), selection, new SaveFileDialog.SaveFileListener(){
                        @Override
                        public void onPreview(File file){
                            if( isActive && getActivity() != null && file != null ){
                                // Preview saves a copy of the file and opens it in a viewer, as
                                // previewFile does.
                                previewFile( file );
                            }
                        }

                        @Override
                        public void onSaved( File file ){
                            if( isActive && getActivity() != null ) {
                                if( storageHost != null && file != null ){
                                    // The host receives a file Uri for the saved file, and the
                                    // browser then closes.
                                    storageHost.onSelectFile( Uri.fromFile( file ) );
                                }
                                notifyClosed();
                            }
                        }
                    } );
                    saveDialog.show();
                }
                else{
                    // No entry is selected, so the button is greyed out and disabled again.
                    updateSaveButton(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        isActive = false;
        // Dialogs survive a plain pause but are dismissed when the activity is finishing; onStop
        // dismisses them in every case.
        if( getActivity() != null && getActivity().isFinishing() ){
            dismissDialogs();
        }
        super.onPause();
    }

    @Override
    public void onHardwareAction() {
        super.onHardwareAction();
        // Back goes up one directory, and closes the browser at the top.
        navigateUp();
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
        // previewFile stores the file's Uri here before opening the viewer, so on resume a picker
        // dialog offers it. Cancelling clears the pending Uri.
        if( PendingShareStore.getInstance().getPendingUri() != null ){
            dismissDialogs();
            shareDialog = new UriPickerDialog(getActivity(), PendingShareStore.getInstance().getPendingUri(), new UriPickerDialog.UriPickerListener(){
                @Override
                public void onCancel(){
                    PendingShareStore.getInstance().setPendingUri(null);
                }

                @Override
                public void onUriSelected( Uri uri ){
                    if( storageHost != null && uri != null ){
                        storageHost.onSelectFile( uri );
                    }
                    // Picking a Uri hands it to the host and then closes the browser.
                    notifyClosed();
                }
            } );
            shareDialog.show();
        }
    }

    @Override
    public void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isActive = false;
        // Every stop dismisses and drops both dialogs, whether or not the activity is finishing.
        dismissDialogs();
        super.onStop();
    }

    /**
     * Returns the file of the selected list entry, if any
     */
    private File getSelectedFile(){
        if( getActivity() != null && getView() != null && getView().findViewById(ViewIds.fileList) != null ){
            ListView list = (ListView)getView().findViewById( ViewIds.fileList );
            if( list.getAdapter() != null && list.getAdapter().getCount() > 0 ){
                FileEntry entry = null;
                // entry is reset to null after each unselected FileEntry, so it survives the loop
                // only when a selected one breaks out, and the first selected entry wins. For
                // example, [a, b*, c] returns b's file and [a, b, c] returns null.
                for( int i = 0; i < list.getAdapter().getCount(); i++ ){
                    if( list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof FileEntry ){
                        entry = (FileEntry)list.getAdapter().getItem(i);
                        if( entry.isSelected() ){
                            break;
                        }
                        entry = null;
                    }
                }
                if( entry != null && entry.getFile() != null ){
                    return entry.getFile();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Stores the file in the save folder on a background thread and opens it
     * @param file
     */
    private void previewFile( File file ){
        if( file == null ){
            return;
        }
        // The save folder name comes from string resources and is passed on to
        // FileStorage.saveFile.
        final String strSavePath = StringResolver.getString(getActivity(), StringIds.saveFolder);
        // Recorded before the viewer opens so that onResume can offer this file in the picker
        // dialog.
        PendingShareStore.getInstance().setPendingUri(Uri.fromFile( file ));
        String strMimeType = "";
        // The extension is the text after the last dot of the file's name, without the dot:
        // "/sdcard/docs/report.pdf" gives "pdf". A name with no dot leaves the MIME type empty.
        if (file.getName().contains(".")) {
            strMimeType = MimeTypes.fromExtension(file.getName().substring(file.getName().lastIndexOf(".")).replace(".", ""));
        }
        if( progressListener != null ){
            // The progress indicator stays up until the save result reaches the UI thread.
            progressListener.showProgress(true, false, "");
        }
        final String mime = strMimeType;
        // Saving runs off the UI thread. The result comes back through mainHandler and
        // runOnUiThread, with isActive checked at each hop, so a result arriving after a pause is
        // dropped (its progress is hidden).
        new Thread( new Runnable(){
            @Override
            public void run(){
                // Nothing is saved when the fragment is already inactive or detached as the thread
                // begins.
                if( isActive && mainHandler != null && getActivity() != null && getActivity().getApplicationContext() != null ){
                    // saveFile runs on this worker thread; the Uri it returns is what the viewer
                    // opens.
                    Uri stream = new FileStorage(getActivity().getApplicationContext()).saveFile( file, strSavePath, mime);
                    mainHandler.post( new Runnable(){
                        @Override
                        public void run(){
                            if( isActive && getActivity() != null ) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( isActive && getActivity() != null ) {
                                            if( progressListener != null ){
                                                progressListener.hideProgress();
                                            }
                                            AppLogger.getInstance().log("FV", "previewFileSelection --- print URI --- " + UriFormatter.describe( stream ) + ", strMimeType:" + mime );
                                            // A null Uri is passed on as an empty string, together
                                            // with the MIME type derived above.
                                            UrlOpener.open(getActivity(), stream != null ? stream.toString() : "", mime, 0);
                                        }
                                    }
                                });
                            } else if( getActivity() != null && progressListener != null ){
                                // Paused during the save: the viewer is not opened, but the
                                // progress shown for it goes.
                                progressListener.hideProgress();
                            }
                        }
                    });
                }
            }
        } ).start();
    }

    /**
     * Wraps every entry of the given directory in an unselected list entry
     * @param dir
     * @return
     */
    final FileEntry[] listEntries(File dir ) {
        // Entries follow listFiles() order, which is unspecified, and every entry starts
        // unselected.
        AppLogger.getInstance().log("FV", "getAccessListFromDir --- START,directory: " + dir.toString() );
        FileEntry[] list;
            File[] listDirs = dir.listFiles();
            // listFiles() returns null for unreadable directories
            if( listDirs == null ){
                return new FileEntry[0];
            }
            list = new FileEntry[listDirs.length];
            for ( int i = 0; i < listDirs.length; i++ ) {
                list[i] = new FileEntry(listDirs[i], false);
            }
            return list;
    }

    final File getStartDirectory(){
        AppLogger.getInstance().log("FV", "getDirectory --- START");
        File fileNew;
        String strState = Environment.getExternalStorageState();;
        // App storage wins when chosen. Otherwise external storage is used only when mounted, else
        // null, which DirectoryLoader turns into an empty list with empty paths.
        if( useAppStorage && getActivity() != null && getActivity().getApplicationContext() != null ){
            AppLogger.getInstance().log("FV", "getDirectory --- getFilesDirectory");
            fileNew = new FileStorage(getActivity().getApplicationContext()).getDirectory(true);
        }
        else if( strState.equals( Environment.MEDIA_MOUNTED ) ){
            AppLogger.getInstance().log("FV", "getDirectory --- getExternalStorageDirectory");
            fileNew = Environment.getExternalStorageDirectory();
        }
        else{
            fileNew = null;
        }
        return fileNew;
    }

    private void requestStorageAndLoad(){
        if( getActivity() == null ){
            return;
        }
        // App storage needs no permission check here. Other storage loads only when
        // PermissionHelper reports the permission as granted; otherwise a request is made and
        // nothing loads in this call.
        if( useAppStorage || PermissionHelper.hasPermission( getActivity(), 6) ){
            // Each call starts a new loader thread whose result is applied later on the UI thread.
            new Thread( new DirectoryLoader(this) ).start();
        }
        else{
            PermissionHelper.requestPermission(getActivity(), 1070);
        }
    }

    /**
     * Returns back to parent directory, or closes the browser at the top directory
     */
    private void navigateUp(){
        // Goes up only while the parent lies strictly below rootPath. For example, start at
        // /storage/emulated/0, so root and parent are both /storage/emulated, and back closes the
        // browser. After opening /storage/emulated/0/Docs, the parent /storage/emulated/0 is
        // longer than the root, so back lists it and the parent becomes /storage/emulated again.
        if( "".equals(rootPath) == false && "".equals(parentPath) == false && parentPath.equals(rootPath) == false && parentPath.length() > rootPath.length() && parentPath.equals(currentPath) == false ) {
            File file = new File(parentPath);
            if( file.isDirectory() ) {
                FileEntry[] files;
                // The same create-or-accept check as a tapped directory: the parent becomes
                // current and its own parent becomes the next Up target.
                if (file.mkdirs() || file.isDirectory()) {
                    currentPath = file.getPath();
                    parentPath = file.getParent();
                    files = listEntries(file);
                } else {
                    files = new FileEntry[0];
                }
                showEntries(files);
                return;
            }
        }
        // Reached at the top directory, before any listing has been applied, or when the parent is
        // no longer a directory.
        notifyClosed();
    }

    /**
     * Position of the tapped list item is passed in.
     * It becomes selected unless it already was; the rest are de-selected.
     * @param position
     */
    private void selectExclusive(int position) {
        AppLogger.getInstance().log("FV", "resetSelections --- START");
        boolean selectionsFound = false;
        if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.fileList) != null) {
            ListView list = (ListView) getView().findViewById(ViewIds.fileList);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                AppLogger.getInstance().log("FV", "resetSelections --- valid collection size, continue");
                FileEntry file;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) == null || list.getAdapter().getItem(i) instanceof FileEntry == false) {
                        continue;
                    }
                    file = (FileEntry) list.getAdapter().getItem(i);
                    // Toggle: with item 1 selected, tapping 1 clears every entry, while tapping 2
                    // selects 2 and clears 1. Entries other than the tapped one are always
                    // cleared.
                    if( i == position && file.isSelected() == false ){
                        file.setSelected(true);
                        selectionsFound = true;
                    }
                    else{
                        file.setSelected(false);
                    }
                }
                ((FileListAdapter) list.getAdapter()).notifyDataSetChanged();
            }
            // Enabled only if this tap newly selected an entry; tapping the selected entry again
            // disables saving.
            updateSaveButton(selectionsFound);
        }
    }

    /**
     * Show entries
     * @param entries
     */
    final void showEntries( FileEntry[] entries ){
        // The label shows currentPath, so callers set the paths before calling this.
        updatePathLabel();
        //Update list entries
        if( getActivity() != null && getView() != null && getView().findViewById(ViewIds.fileList) != null ){
            ListView list = (ListView)getView().findViewById( ViewIds.fileList );
            if( list.getAdapter() != null && list.getAdapter() instanceof FileListAdapter ){
                FileListAdapter adapter = (FileListAdapter)list.getAdapter();
                adapter.clear();
                // A null array is replaced by an empty one before it reaches the adapter.
                adapter.setEntries( entries != null ? entries : new FileEntry[0] );
                adapter.notifyDataSetChanged();
            }
            else{
                // Without a FileListAdapter in place, a new one is built around the entries.
                list.setAdapter( new FileListAdapter(getActivity(), entries) );
            }
        }
        // New entries arrive unselected, so saving stays disabled until the next tap on a file.
        updateSaveButton( false );
    }

    /**
     * Notify that file selection ended
     */
    protected void notifyClosed(){
        if( navigationHost != null ){
            navigationHost.closeFragment( "FileViewFG" );
        }
    }

    private void dismissDialogs(){
        if( saveDialog != null ){
            saveDialog.dismiss();
            saveDialog = null;
        }
        if( shareDialog != null ){
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private void updateSwitchLabel( boolean isChecked ){
        if( getActivity() != null && getView() != null && getView().findViewById(ViewIds.storageSwitchLabel) != null ){
            TextView switchLabel = (TextView)getView().findViewById(ViewIds.storageSwitchLabel);
            // Unchecked shows the device storage label, checked shows the app storage label.
            String strText = StringResolver.getString(getActivity(), !isChecked? StringIds.deviceStorage : StringIds.appStorage);
            switchLabel.setText( strText );
        }
    }

    /**
     * Update the path at the top that identifies the current directory path
     */
    private void updatePathLabel(){
        if( getActivity() != null && getView() != null && getView().findViewById(ViewIds.pathLabel) != null ){
            TextView textViewSelectedPath = (TextView)getView().findViewById(ViewIds.pathLabel);
            textViewSelectedPath.setText(currentPath != null ? currentPath :"");
        }
    }

    private void updateSaveButton( boolean isEnabled ){
        AppLogger.getInstance().log("FV", "updateOptionsUI --- START");
        if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.saveButton) != null && getView().findViewById(ViewIds.saveButton) instanceof TextView) {
            TextView textViewSave = (TextView)getView().findViewById( ViewIds.saveButton );
            // Enabling also switches the text colour between the primary colour and the inactive
            // colour.
            textViewSave.setTextColor(isEnabled ? ViewUtils.getPrimaryColor(getActivity()) : ViewUtils.getColor(getActivity(), ColorIds.inactive) );
            textViewSave.setEnabled( isEnabled );
        }
    }

    /**
     * A static nested class holding the fragment explicitly; it runs getStartDirectory and
     * listEntries off the UI thread.
     */
    private static class DirectoryLoader implements Runnable{

        final FileViewFragment fragment;

        DirectoryLoader( FileViewFragment fragment ){
            this.fragment = fragment;
        }

        @Override
        public void run(){
            File dir = fragment.getStartDirectory();
            FileEntry[] files;
            String strParentPath = "", strCurrentPath = "";
            // mkdirs() creates a missing start directory. If the directory is neither created nor
            // found, an empty list with empty paths is posted, and back presses then close the
            // browser.
            if( dir != null && ( dir.mkdirs() || dir.isDirectory() ) ){
                AppLogger.getInstance().log("FV", "initDirectoryList --- File directory!=null" );
                files = fragment.listEntries( dir );
                strParentPath = dir.getParent();
                strCurrentPath = dir.getPath();
            }
            else{
                files = new FileEntry[0];
            }
            // The result goes first to mainHandler's thread and then through runOnUiThread, so the
            // fragment's path fields are written on the UI thread.
            if( fragment.mainHandler != null ) {
                fragment.mainHandler.post( new DirectoryResultPoster(this, strParentPath, strCurrentPath, files) );
            }
        }

        private static class DirectoryResultPoster implements Runnable{

            final DirectoryLoader loader;
            final FileEntry[] entries;
            final String parentPath;
            final String currentPath;

            DirectoryResultPoster( DirectoryLoader loader, String parentPath, String currentPath, FileEntry[] entries ){
                this.loader = loader;
                this.parentPath = parentPath;
                this.currentPath = currentPath;
                this.entries = entries;
            }

            @Override
            public void run(){
                // Skipped when the fragment has been detached by then, so the listing is
                // discarded.
                if( loader.fragment.getActivity() != null ) {
                    loader.fragment.getActivity().runOnUiThread( new DirectoryResultApplier(this) );
                }
            }

            private static class DirectoryResultApplier implements Runnable{

                final DirectoryResultPoster poster;

                DirectoryResultApplier( DirectoryResultPoster poster ){
                    this.poster = poster;
                }

                @Override
                public void run(){
                    // rootPath equals parentPath here, so navigateUp closes the browser at the
                    // start directory until the user has gone deeper.
                    poster.loader.fragment.rootPath = poster.parentPath;
                    poster.loader.fragment.parentPath = poster.parentPath;
                    poster.loader.fragment.currentPath = poster.currentPath;
                    AppLogger.getInstance().log("FV", "run -- files" + (poster.entries != null && poster.entries.length > 0 ? ("+" + poster.entries.length) : ""));
                    poster.loader.fragment.showEntries( poster.entries );
                }
            }
        }
    }
}
