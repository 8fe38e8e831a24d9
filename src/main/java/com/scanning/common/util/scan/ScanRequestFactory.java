/*
 * Turns terminal actions into Request objects and reads their JSON answers. The builders fill a
 * JSONObject body and wrap it in a Request, whose constructor fixes the URL and adds the session
 * token to the body. The worker later calls executeForJson on the request. The static readers map
 * an answer back to model objects, skipping array entries that are not objects and treating a
 * missing array as empty.
 */
package com.scanning.common.util.scan;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.cards.core.logic.model.scan.CardItem;
import app.core.common.util.RequestFactory;
import app.core.network.session.config.ServerConfig;
import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResponse;
import app.core.util.StringResolver;
import com.scanning.common.util.scan.model.ConfigurationData;
import com.scanning.shared.model.terminal.Terminal;
import com.scanning.shared.model.terminal.TerminalInfo;

/**
 * Builds the terminal's server requests (POSTs of JSON to {@code <base>vosAPI/<version>/<endpoint>}
 * with the session token), run on the terminal's worker:
 * <pre>
 *   terminals                       active terminals and the cards each knows
 *   terminals/scan                  post one scan record
 *   terminals/cards                 the card lookup list of a terminal
 *   terminals/configurations        the kiosk configurations
 *   terminals/configurations/add    add (or update, by name) a kiosk configuration
 * </pre>
 */
public class ScanRequestFactory {

    /** Whoever sends scan records; it gives the context the request is addressed in. */
    public interface RequestListener {
        Context getApplicationContext();
    }

    /** One request: address and body; execute() blocks, so it runs off the UI thread. */
    public static class Request {

        private final String url;
        private final JSONObject body;

        Request(Context ctx, String path, JSONObject body) {
            // Nothing is inserted between the base URL and the fixed path, so the base must end
            // with "/".
            this.url = ServerConfig.getBaseUrl(ctx) + "vosAPI/" + RequestFactory.apiVersion(ctx) + "/" + path;
            this.body = body;
            try {
                // The token is written into the caller's body object itself; a JSONException here
                // is only printed and the request is still built.
                body.put("sessionToken", StringResolver.Prefs.getSessionToken(ctx));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public HttpResponse execute() {
            // Blocks until HttpTask.post returns, and each call sends the same body again.
            return HttpTask.post(url, body, 30000, 15000);
        }

        /** The answer's JSON when the server accepted the request, else null. */
        public JSONObject executeForJson() {
            HttpResponse response = execute();
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (response.getStatusCode() != 200 || response.getBody() == null) {
                return null;
            }
            try {
                // An answer that is not a JSON object, such as a bare array, also gives null.
                return new JSONObject(response.getBody());
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** Posts the scan record of card. */
    public Request create(RequestListener listener, CardItem card) {
        JSONObject body = new JSONObject();
        try {
            // put returns the same object, so the fields chain; cardNumber is taken from
            // CardItem.getValue.
            body.put("terminalId", card.getTerminalId())
                    .put("deviceId", card.getDeviceId())
                    .put("timestamp", card.getTimestamp())
                    .put("sent", card.isSent())
                    .put("cardNumber", card.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the listener's context is used, for the URL and the session token.
        return new Request(listener.getApplicationContext(), "terminals/scan", body);
    }

    public Request findTerminals(Context ctx) {
        return new Request(ctx, "terminals", new JSONObject());
    }

    public Request lookup(Context ctx, Terminal terminal) {
        JSONObject body = new JSONObject();
        try {
            // A null terminal sends an empty id instead of failing.
            body.put("terminalId", terminal != null ? terminal.getId() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Request(ctx, "terminals/cards", body);
    }

    public Request configurations(Context ctx) {
        return new Request(ctx, "terminals/configurations", new JSONObject());
    }

    public Request addConfiguration(Context ctx, ConfigurationData configuration) {
        JSONObject body = new JSONObject();
        try {
            // The configuration is nested under one key as its own JSON object.
            body.put("configuration", configuration.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Request(ctx, "terminals/configurations/add", body);
    }

    /** The terminals of an answer to findTerminals; null when the request failed. */
    public static TerminalInfo readTerminals(JSONObject answer) {
        // Only a failed request gives null; an answer without a terminals array gives an empty
        // TerminalInfo.
        if (answer == null) {
            return null;
        }
        ArrayList<Terminal> terminals = new ArrayList<>();
        JSONArray list = answer.optJSONArray("terminals");
        // The null check sits in the loop condition, so a missing array runs zero times.
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i) != null) {
                terminals.add(new Terminal(list.optJSONObject(i)));
            }
        }
        return new TerminalInfo(terminals);
    }

    /** The cards of an answer to lookup. */
    public static ArrayList<CardItem> readCards(JSONObject answer) {
        ArrayList<CardItem> cards = new ArrayList<>();
        JSONArray list = answer != null ? answer.optJSONArray("cards") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject card = list.optJSONObject(i);
            if (card != null) {
                // The terminal id is read from the answer's top level and shared by every card,
                // while number, name and active come from each entry; missing fields become "" or
                // false.
                cards.add(new CardItem(answer.optString("terminalId"), card.optString("number"),
                        card.optString("name"), card.optBoolean("active")));
            }
        }
        return cards;
    }

    /** The configurations of an answer to configurations. */
    public static ArrayList<ConfigurationData> readConfigurations(JSONObject answer) {
        // Never null: a failed request and an answer without configurations both give an empty
        // list.
        ArrayList<ConfigurationData> configurations = new ArrayList<>();
        JSONArray list = answer != null ? answer.optJSONArray("configurations") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i) != null) {
                configurations.add(new ConfigurationData(list.optJSONObject(i)));
            }
        }
        return configurations;
    }
}
