package app.filter.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.detail.DetailDataHeader;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.geography.model.LocationDataBundle;
import com.dranetro.common.services.geography.model.LocationOptions;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.MocDataBundle;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.OnetDataBundle;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocDataBundle;
import com.dranetro.common.services.storage.model.SelectionComparator;
import com.dranetro.gsimobilewslib.services.exception.ExceptionFormatter;

import common.model.InputSelection;
import app.common.text.format.AnswerFormatter;
import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.core.model.SearchFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Helper class for preparing data options as user selects fields, etc.
 */
public class FilterDataLoader {

    private SearchFilter filter;
    private AssetManager assetManager;

    public FilterDataLoader(Context context, SearchFilter filter) {
        // A null context leaves the asset manager null. loadFilterData then returns an empty
        // bundle, and openAsset returns null.
        this.assetManager = context != null ? context.getAssets() : null;
        this.filter = filter;
    }

    /**
     * Retrieve the full data file name based on the filter options and selection
     * @param bTranslated	boolean whether the data should be translated
     * @param strFilterData	String holding the user selection
     * @param arstrParams	String array holding parameters (if any)
     * @return String 	holding the data file name
     */
    private String buildFileName(boolean bTranslated, String strFilterData, String... arstrParams) {
        // Returns "" when the filter or data is null, or the field type is not 10, 20, 11, 12 or
        // 13. openAsset treats "" as no file.
        AppLogger.getInstance().i("AD", "getFileName --- START");

        if (filter != null && strFilterData != null) {
            AppLogger.getInstance().i("AD", "getFileName --- has params, strFilterData:" + strFilterData +
                    ", bTranslated:" + bTranslated);

            String strFileName = "";

            switch (filter.getFieldType()) {
                case 10: // states
                    AppLogger.getInstance().i("AD", "obtainLocationOptions --- START");

                    // States ignore strFilterData and take the first parameter as country code. A
                    // blank code gives "admin/areas.txt"; " us" gives "countries/US/areas.txt".
                    String strCountryCode = "";
                    if (arstrParams != null && arstrParams.length > 0) {
                        strCountryCode = arstrParams[0] != null ? arstrParams[0] : "";
                    }

                    if ("".equals(strCountryCode.trim())) {
                        strFileName = "admin/areas.txt";
                    } else {
                        strFileName = "countries/" +
                                strCountryCode.toUpperCase(Locale.US).trim() +
                                "/areas.txt";
                    }
                    break;
                case 20: // countries
                    // Here bTranslated picks the Spanish list, while loadFilterData chooses it by
                    // the filter's language.
                    strFileName = "countries/" +
                            (bTranslated ? "countries_es" : "countries") + ".txt";
                    break;
                case 11: // cities
                    strFileName = "cities/" + AnswerFormatter.formatKey(strFilterData.toUpperCase(
                            Locale.US).trim()) + ".txt";
                    break;
                case 12: // counties
                    strFileName = "counties/" + AnswerFormatter.formatKey(strFilterData.toUpperCase(
                            Locale.US).trim()) + ".txt";
                    break;
                case 13: // zip codes
                    strFileName = "zips/" + AnswerFormatter.formatKey(strFilterData.toUpperCase(
                            Locale.US).trim()) + ".txt";
                    break;
            }

            return strFileName;
        }
        return "";
    }

    /**
     * Read asset at designated location and return
     * @param strFilePath   String holding the asset file path
     * @return InputStream holding the asset
     */
    private InputStream openAsset(String strFilePath) {
        // Returns null for no asset manager, a blank path or a failed open. Callers must check for
        // null and close the stream.
        if (assetManager != null && strFilePath != null &&
                !"".equals(strFilePath.trim())) {

            AppLogger.getInstance().i("AD", "getInputStreamFromAsset --- has asset manager " +
                    "and file name parameter");

            try {
                return assetManager.open(strFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Get location information
     * @param nType     int for the location type
     * @param reader    BufferedReader holding the lines of text
     * @param arPairs   Array to hold the location data
     * @param strData   String holding the user entry, if any
     * @throws IOException
     */
    private void readLocationInfo(int nType, BufferedReader reader, ArrayList<InputSelection> arPairs,
                           String strData) throws IOException {

        AppLogger.getInstance().i("AD", "getLocationInfo --- START");

        if (reader == null)
            return;

        AppLogger.getInstance().i("AD", "getLocationInfo --- has reader");

        String strCurLine;
        InputSelection inputSelection;
        // The accepted line shape depends on the type. Types 20 and 10 take only pipe lines, and
        // "US|United States" becomes ("", "United States", "US"). Types 11, 12 and 13 take only
        // lines without a pipe, each paired with the trimmed user entry. Any other line or type is
        // skipped silently. arPairs must be non-null.
        while ((strCurLine = reader.readLine()) != null) {
            if ("".equals(strCurLine.trim())) continue;

            if (strCurLine.contains("|")) {
                // String.split drops trailing empty fields, so "US|" yields one element and is
                // skipped by the length check.
                String[] arstrPair = strCurLine.split("\\|");
                if (arstrPair.length < 2) continue;

                switch (nType) {
                    case 20: // countries
                        inputSelection = new InputSelection(
                                "",
                                arstrPair[1].trim(),
                                arstrPair[0].trim());
                        break;
                    case 10: // states
                        inputSelection = new InputSelection(
                                "",
                                arstrPair[1].trim(),
                                arstrPair[0].trim());
                        break;
                    default:
                        inputSelection = null;
                        break;
                }

                if (inputSelection == null) continue;
            } else {
                switch (nType) {
                    case 11: // cities
                        inputSelection = new InputSelection(
                                "",
                                strCurLine.trim(),
                                strData != null ? strData.trim() : "");
                        break;
                    case 13: // zip codes
                        inputSelection = new InputSelection(
                                "",
                                strCurLine.trim(),
                                strData != null ? strData.trim() : "");
                        break;
                    case 12: // counties
                        inputSelection = new InputSelection(
                                "",
                                strCurLine.trim(),
                                strData != null ? strData.trim() : "");
                        break;
                    default:
                        inputSelection = null;
                        break;
                }

                if (inputSelection == null) continue;
            }

            arPairs.add(inputSelection);
        }

        AppLogger.getInstance().i("AD", "getLocationInfo --- pairs:" + arPairs.size());
    }

    /**
     * Parse the MOC data from the file
     *
     * @param reader            BufferedReader to read the data
     * @param arDetailDataList  ArrayList to store the parsed data
     * @param strData           String holding the branch name
     * @throws IOException IO exception
     */
    private void readMocData(BufferedReader reader, ArrayList<DetailData> arDetailDataList,
                             String strData) throws IOException {

        String strCurLine;
        while ((strCurLine = reader.readLine()) != null) {
            if ("".equals(strCurLine.trim())) continue;

            MocData mocData = new MocData(filter.getFieldType());

            if (strCurLine.contains("|")) {
                String[] arstrLine = strCurLine.split("\\|");
                // Needs at least five pipe-separated columns; columns 0 and 3 are ignored.
                // "a|b|c|d|e" gives key "c b" and data "e". String.split drops trailing empty
                // fields, so "a|b|c|d|" has four and is skipped.
                if (arstrLine.length < 5) continue;

                // Key joins the third and second columns
                mocData.setKey((arstrLine[2] != null ? arstrLine[2].trim() : "") +
                        " " +
                        (arstrLine[1] != null ? arstrLine[1].trim() : ""));

                mocData.setData(arstrLine[4] != null ? arstrLine[4].trim() : "");
                mocData.setBranchName(strData);
            } else {
                continue;
            }

            arDetailDataList.add(mocData);
        }
    }

    /**
     * Parse the ONET data from the file
     *
     * @param reader            BufferedReader to read the data
     * @param arDetailDataList  ArrayList to store the parsed data
     * @param strCode           String holding the selected code
     * @throws IOException IO exception
     */
    private void readOnetData(BufferedReader reader, ArrayList<DetailData> arDetailDataList,
                            String strCode) throws IOException {

        String strCurLine;
        while ((strCurLine = reader.readLine()) != null) {
            if ("".equals(strCurLine.trim())) continue;

            OnetData onetData;

            if (strCurLine.contains("|")) {
                String[] arstrLine = strCurLine.split("\\|");
                // Columns beyond the second are ignored, and lines without a pipe are skipped.
                // strCode is trimmed for every row, so it must be non-null.
                if (arstrLine.length <= 1) continue;

                // Second column holds the title, first the code
                onetData = new OnetData(
                        strCode.trim(),
                        arstrLine[1] != null ? arstrLine[1].trim() : "",
                        arstrLine[0] != null ? arstrLine[0].trim() : "");
            } else {
                continue;
            }

            arDetailDataList.add(onetData);
        }
    }

    /**
     * Add appropriate header sections to the list of data
     * @param arDetailDataList  ArrayList holding the detail data
     * @param bTranslated       boolean whether to add section headers
     */
    private void addSectionHeaders(ArrayList<DetailData> arDetailDataList, boolean bTranslated) {
        // Does nothing when bTranslated is false, the list is empty, or the field type is 13 or
        // 14. filter must be non-null.
        AppLogger.getInstance().i("AD", "getSections --- START");

        // Return, if empty list or field option without grouped data (zip codes, MOC branches)
        if (!bTranslated || arDetailDataList.size() <= 0 ||
                filter.getFieldType() == 13 ||
                filter.getFieldType() == 14) return;

        final String[] arstrEng = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        // Headers are collected separately and appended after all data rows, not interleaved.
        // There is one header per letter A to Z that starts at least one key, in alphabetical
        // order. For keys "Bear", "Apple", "apricot" the list gains "A" then "B" at its end.
        ArrayList<DetailData> arDetailData = new ArrayList<>();
        for (String strLetter : arstrEng) {
            if (strLetter == null || "".equals(strLetter.trim())) continue;

            for (DetailData data : arDetailDataList) {
                if (data == null || data.getKey() == null ||
                        "".equals(data.getKey().trim()))
                    continue;

                // Only the first character is compared, and case matters, so keys beginning with a
                // lower-case letter, a digit or an accented letter get no header.
                if (data.getKey().substring(0, 1).contains(strLetter.trim())) {
                    DetailDataHeader dataHeader = new DetailDataHeader(strLetter.trim());
                    arDetailData.add(dataHeader);
                    break;
                }
            }
        }

        // If available, add index of matching first letters to end of list
        arDetailDataList.addAll(arDetailData);
    }

    /**
     * Read the SOC data from the file
     * @param reader            BufferedReader to read the data
     * @param arDetailDataList  ArrayList to store the parsed data
     * @throws IOException IO exception
     */
    private void readSocData(BufferedReader reader, ArrayList<DetailData> arDetailDataList)
            throws IOException {

        String strCurLine;
        while ((strCurLine = reader.readLine()) != null) {
            if ("".equals(strCurLine.trim())) continue;

            SocData socData;

            if (strCurLine.contains("|")) {
                String[] arstrLine = strCurLine.split("\\|");
                // Columns beyond the second are ignored, and lines without a pipe are skipped.
                if (arstrLine.length <= 1) continue;

                // Second column holds the title, first the code
                socData = new SocData(
                        arstrLine[1] != null ? arstrLine[1].trim() : "",
                        arstrLine[0] != null ? arstrLine[0].trim() : "");
            } else {
                continue;
            }

            arDetailDataList.add(socData);
        }
    }

    /**
     * Read file of locations
     * @param reader        BufferedReader holding lines of data
     * @param arDetailData  ArrayList holding the retrieved data
     * @param strFilterData String holding selected filter data
     * @throws IOException
     */
    private void readLocationData(BufferedReader reader, ArrayList<DetailData> arDetailData,
                                  String strFilterData) throws IOException {
        AppLogger.getInstance().i("AD", "obtainLocationData --- START");

        String strCurLine;
        // Every non-blank line produces one entry. strFilterData must be non-null; it is only
        // attached to lines without a pipe.
        while ((strCurLine = reader.readLine()) != null) {
            if ("".equals(strCurLine.trim())) continue;

            // Pipe-separated lines hold two columns
            if (strCurLine.contains("|")) {
                String[] arstrLine = strCurLine.split("\\|");
                // A pipe line with fewer than two columns after splitting, such as "X|", is kept
                // whole as both values rather than dropped.
                if (arstrLine.length >= 2) {
                    arDetailData.add(new LocationData(
                            arstrLine[1] != null ? arstrLine[1].trim() : "",
                            arstrLine[0] != null ? arstrLine[0].trim() : "",
                            "",
                            filter.getFieldType()));
                } else {
                    arDetailData.add(new LocationData(
                            strCurLine.trim(),
                            strCurLine.trim(),
                            "",
                            filter.getFieldType()));
                }

                continue;
            }

            // Otherwise, attach the selected filter data in upper case
            arDetailData.add(new LocationData(strCurLine.trim(),
                    strCurLine.trim(),
                    strFilterData.toUpperCase(Locale.US).trim(),
                    filter.getFieldType()));
        }

        AppLogger.getInstance().i("AD", "obtainLocationData --- pairs:" +
                (arDetailData != null ? arDetailData.size() : ""));
    }

    /**
     * Retrieve an InputSelection based on provided values
     * @param bTranslated   boolean whether to search translated data
     * @param strData       String holding query value
     * @return InputSelection holding data, if found
     */
    public InputSelection findCountry(boolean bTranslated, String strData) {
        AppLogger.getInstance().i("AD", "findCountry --- START, strData:" +
                (strData != null ? strData : ""));

        // The countries list is only read when the filter's field type is 20. Each call reloads
        // and re-sorts the file.
        LocationOptions countries = obtainLocationOptions(bTranslated);

        // Search the list of countries if available
        if (strData != null && countries != null && countries.getOptions() != null
                && countries.getOptions().size() > 0) {
            for (InputSelection iselection : countries.getOptions()) {
                AppLogger.getInstance().i("AD", "findCountry --- input option:" +
                        (iselection != null ? iselection.toString() : ""));

                // Return, if match is found
                if (iselection != null && iselection.getCode() != null &&
                        strData.toLowerCase().trim().equals(iselection.getCode().toLowerCase().trim())) {

                    AppLogger.getInstance().i("AD", "findCountry --- match:" + iselection.toString());
                    return iselection;
                }
            }
        }

        return null;
    }

    /**
     * Retrieve an InputSelection based on provided values
     * @param bTranslated   boolean whether to search translated data
     * @param arStrData       String holding query value(s)
     * @return InputSelection holding data, if found
     */
    public InputSelection findState(boolean bTranslated, String... arStrData) {
        AppLogger.getInstance().i("AD", "findState --- START");

        String strCountryCode =
                arStrData != null && arStrData.length > 0 && arStrData[0] != null ?
                        arStrData[0].trim() : "";
        // The second parameter counts as a state code only when it is exactly two characters long
        // before trimming, and as a name when longer. So " CA" counts as a name. Only the code is
        // searched; the name is only logged.
        String strStateCode =
                arStrData != null && arStrData.length > 1 && arStrData[1] != null &&
                        arStrData[1].length() == 2 ? arStrData[1].trim() : "";
        String strStateName =
                arStrData != null && arStrData.length > 1 && arStrData[1] != null &&
                        arStrData[1].length() > 2 ? arStrData[1].trim() : "";

        AppLogger.getInstance().i("AD", "findState --- START, strStateName:" + strStateName +
                        ", strStateCode:" + strStateCode);

        // The file read is chosen by the filter's field type, not by this method. A per-country
        // states file is only read when the filter's type is 10. With ("us", "CA") and type 10,
        // this searches "countries/US/areas.txt" for code "ca", ignoring case.
        LocationOptions states = obtainLocationOptions(bTranslated, strCountryCode);

        // Search the list of states if available
        if (!"".equals(strStateCode.trim()) && states != null
                && states.getOptions() != null && states.getOptions().size() > 0) {
            for (InputSelection iselection : states.getOptions()) {
                AppLogger.getInstance().i("AD", "findState --- input option:" +
                        (iselection != null ? iselection.toString() : ""));

                // Return, if match is found
                if (iselection != null && iselection.getCode() != null &&
                        strStateCode.toLowerCase().trim().equals(iselection.getCode().toLowerCase().trim())) {

                    AppLogger.getInstance().i("AD", "findState --- match:" + iselection.toString());
                    return iselection;
                }
            }
        }

        return null;
    }

    /**
     * Retrieve the user selected filter data
     *
     * @param bTranslated   boolean that when true, adds section headers
     * @return DetailDataBundle holding the data
     */
    public DetailDataBundle loadFilterData(boolean bTranslated) {
        AppLogger.getInstance().i("AD", "gatherFilterData --- START");

        DetailDataBundle dataBundle = null;

        if (assetManager == null || filter == null)
            return new DetailDataBundle();

        // The language of the data file comes from the filter, while bTranslated only decides
        // whether section headers are added.
        boolean bIsSpanish = filter.isSpanish();

        String strFilterData =
                filter.getFilterData() != null ? filter.getFilterData() : "";
        String strFileName = "";

        InputStream fis = null;
        BufferedReader reader = null;
        try {
            ArrayList<DetailData> arDetailData = new ArrayList<>();

            // Based on SearchFilter selection value, open respective data file
            switch (filter.getFieldType()) {
                case 10: // states
                    AppLogger.getInstance().i("AD", "gatherFilterData --- STATES");

                    dataBundle = new LocationDataBundle(filter.getFieldType());

                    // States always come from this one file. The filter data only reaches lines
                    // without a pipe.
                    strFileName = "admin/areas.txt";

                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readLocationData(reader, arDetailData, strFilterData);
                    break;
                case 20: // countries
                    AppLogger.getInstance().i("AD", "gatherFilterData --- COUNTRIES");

                    dataBundle = new LocationDataBundle(filter.getFieldType());

                    // Read countries list
                    strFileName = "countries/" +
                            (bIsSpanish ? "countries_es" : "countries") + ".txt";
                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readLocationData(reader, arDetailData, strFilterData);
                    break;
                case 11: // cities
                    AppLogger.getInstance().i("AD", "gatherFilterData --- CITIES");

                    dataBundle = new LocationDataBundle(filter.getFieldType());

                    // Read city file, e.g., by currently selected state
                    strFileName = "cities/" +
                            AnswerFormatter.formatKey(strFilterData.toUpperCase(Locale.US).trim()) +
                            ".txt";
                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readLocationData(reader, arDetailData, strFilterData);
                    break;
                case 12: // counties
                    AppLogger.getInstance().i("AD", "gatherFilterData --- COUNTIES");

                    dataBundle = new LocationDataBundle(filter.getFieldType());

                    // Read counties (e.g., by currently selected state)
                    strFileName = "counties/" +
                            AnswerFormatter.formatKey(strFilterData.toUpperCase(Locale.US).trim()) +
                            ".txt";
                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readLocationData(reader, arDetailData, strFilterData);
                    break;
                case 13: // zip codes
                    AppLogger.getInstance().i("AD", "gatherFilterData --- ZIPS");

                    dataBundle = new LocationDataBundle(filter.getFieldType());

                    // Read zip file, e.g., by currently selected state
                    strFileName = "zips/" +
                            AnswerFormatter.formatKey(strFilterData.toUpperCase(Locale.US).trim()) +
                            ".txt";
                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readLocationData(reader, arDetailData, strFilterData);
                    break;
                case 14: // MOC branch names
                    AppLogger.getInstance().i("AD", "gatherFilterData --- MOC_BRANCH_NAME");

                    dataBundle = new MocDataBundle(filter.getFieldType());

                    // Read MOC branches from the filter
                    String[] arstrBranch = filter.getBranchNames();
                    // An absent or empty branch list leaves the bundle with an empty list.
                    if (arstrBranch == null || arstrBranch.length <= 0) break;

                    for (String strBranch : arstrBranch) {
                        if (strBranch == null || "".equals(strBranch.trim())) continue;

                        MocData mocBranchData =
                                new MocData(14, strBranch.trim());
                        arDetailData.add(mocBranchData);
                    }
                    break;
                case 15: // MOC data
                    AppLogger.getInstance().i("AD", "gatherFilterData --- MOC_DATA");

                    dataBundle = new MocDataBundle(filter.getFieldType());

                    // Read MOC codes of the selected branch
                    strFileName = "mcode/" +
                            strFilterData.toLowerCase(Locale.US).
                                    replace(" ", "") + ".txt";
                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readMocData(reader, arDetailData, strFilterData);
                    break;
                case 16: // SOC data
                    AppLogger.getInstance().i("AD", "gatherFilterData --- SOC_DATA");

                    dataBundle = new SocDataBundle(filter.getFieldType());

                    // For SOC, read the titles file
                    strFileName = bIsSpanish ? "onet-es/onet_titles.txt" : "onet/onet_titles.txt";
                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readSocData(reader, arDetailData);
                    break;
                case 17: // ONET data
                    AppLogger.getInstance().i("AD", "gatherFilterData --- ONET_DATA");

                    dataBundle = new OnetDataBundle(filter.getFieldType());

                    // Read the file of the selected code
                    strFileName = (bIsSpanish ? "onet-es/" : "onet/") +
                            strFilterData.trim() +
                            ".txt";

                    fis = assetManager.open(strFileName);

                    reader = new BufferedReader(new InputStreamReader(fis));
                    readOnetData(reader, arDetailData, strFilterData);
                    break;
                default:
            }

            // Add sections with headers depending upon filter option
            addSectionHeaders(arDetailData, bTranslated);

            // If no exception, set loaded SearchOption list
            if (dataBundle != null) {
                // Only reached when every step succeeded. After an exception, the typed bundle
                // created above is returned without key/value data set.
                dataBundle.setKeyValueData(arDetailData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().i("AD", "gatherFilterData --- exception:" +
                    ExceptionFormatter.format(e));
        } finally {
            try {
                // The reader is closed first; closing a BufferedReader also closes the stream it
                // wraps.
                if (reader != null) reader.close();
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Still null only for a field type outside the cases above, so the result is never null. A
        // null asset manager or filter returns an empty bundle without a field type instead.
        if (dataBundle == null) {
            dataBundle = new DetailDataBundle(filter.getFieldType());
        }
        return dataBundle;
    }

    /**
     * After user selects an option, obtain data for the next field
     *
     * @param bTranslated   boolean whether to translate user selection
     * @param arStrParams   String list holding parameters (if any)
     *
     * @return LocationOptions holding InputSelection objects
     */
    public LocationOptions obtainLocationOptions(
            boolean bTranslated, String... arStrParams) {
        AppLogger.getInstance().i("AD", "obtainLocationOptions --- START");

        // Build basic details about data to be loaded
        LocationOptions data = new LocationOptions(
                        filter.getFieldType(), filter.getFieldName());

        // Build the file name based on the filter data
        String strFilterData = filter != null && filter.getFilterData() != null ? filter.getFilterData() : "";
        // An empty name, from a field type buildFileName does not handle, leads to an empty option
        // list rather than an error.
        String strFileName = buildFileName(bTranslated, strFilterData, arStrParams);
        data.setFilterData(strFilterData);

        // Prepare data option list
        ArrayList<InputSelection> arInputOptions = new ArrayList<>();

        data.setFileName(strFileName);

        BufferedReader reader = null;

        // Open the associated file to obtain data
        try (InputStream fis = openAsset(strFileName)) {
            if (!"".equals(strFileName) && fis != null) {
                AppLogger.getInstance().i("AD", "obtainLocationOptions --- has input stream");

                switch (filter.getFieldType()) {
                    case 20: // countries
                    case 10: // states
                    case 11: // cities
                    case 12: // counties
                    case 13: // zip codes
                        // The reader wraps fis. It is closed in finally, and fis is closed by the
                        // try-with-resources.
                        reader = new BufferedReader(new InputStreamReader(fis));
                        // Retrieve data for next field value
                        readLocationInfo(filter.getFieldType(), reader, arInputOptions, strFilterData);
                        break;
                    default:
                        AppLogger.getInstance().i("AD", "obtainLocationOptions --- not " +
                                "a valid search filter option");
                        break;
                }
            }

            // Order is set by SelectionComparator after reading, so the order of lines in the file
            // does not matter.
            if (arInputOptions.size() > 0) {
                Collections.sort(arInputOptions,
                        new SelectionComparator(false));
            }

            data.setOptions(arInputOptions);

            // Returning here still runs finally and closes the stream. After an exception, only a
            // LocationOptions holding the field type is returned, without options or file name.
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return new LocationOptions(
                filter.getFieldType());
    }
}
