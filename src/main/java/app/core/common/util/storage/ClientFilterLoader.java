package app.core.common.util.storage;

import android.content.Context;

import app.core.common.util.data.DataRequest;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Loads the client's location list for a filter from the app assets: mode 11 regions
 * ("regions/"), 12 zones ("zones/"), 13 areas ("areas/"), otherwise the state list
 * "admin/areas.txt". Each line is "CODE|Name" or a name.
 */
public class ClientFilterLoader {

    private final Context context;
    private final DataRequest request;

    public ClientFilterLoader(Context context, DataRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    String fileName() {
        String id = request.getAddress() == null ? "" : request.getAddress().trim().toUpperCase(Locale.US);
        switch (request.getSource()) {
            case 11: return "regions/" + id + ".txt";
            case 12: return "zones/" + id + ".txt";
            case 13: return "areas/" + id + ".txt";
            default: return "admin/areas.txt";
        }
    }

    /** The entries as key/value data; an empty bundle when the file is missing. */
    public DetailDataBundle load(boolean allowEmpty) {
        DetailDataBundle bundle = new DetailDataBundle(request.getSource());
        ArrayList<DetailData> items = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName()), "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if ("".equals(line.trim())) {
                    continue;
                }
                String[] p = line.split("\\|");
                String key = p[0].trim();
                String value = p.length > 1 ? p[1].trim() : key;
                items.add(new DetailData(key, value, request.getSource()));
            }
        } catch (IOException e) {
            // no list for this filter
        }
        if (!items.isEmpty() || allowEmpty) {
            bundle.setKeyValueData(items);
        }
        return bundle;
    }
}
