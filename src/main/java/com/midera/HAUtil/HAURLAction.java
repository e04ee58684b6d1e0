package com.midera.HAUtil;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs links of the form "protocol://entry?key=value&...": the protocol's entryMap names the
 * class that handles the entry.
 */
public class HAURLAction {

    /**
     * What an entry class named in entryMap implements; it needs a public no-argument constructor.
     */
    public interface HAURLActionEntry {
        /**
         * params holds the link's query, decoded.
         */
        void perform(Activity activity, HashMap<String, String> params);
    }

    public static class HAURLActionCenterProtocol {
        public String protocol;
        /**
         * entry name to the full name of its HAURLActionEntry class.
         */
        public HashMap<String, String> entryMap = new HashMap<String, String>();
    }

    public static class HAURLActionCenter {

        private static HAURLActionCenter instance;

        public ArrayList<HAURLActionCenterProtocol> actionProtocolArray = new ArrayList<HAURLActionCenterProtocol>();

        public static synchronized HAURLActionCenter getInstance() {
            if (instance == null) {
                instance = new HAURLActionCenter();
            }
            return instance;
        }

        /**
         * A link whose protocol or entry is not registered does nothing.
         */
        public void perform(Activity activity, String url) {
            Uri uri = Uri.parse(url);
            for (HAURLActionCenterProtocol actionProtocol : actionProtocolArray) {
                if (!actionProtocol.protocol.equals(uri.getScheme())) {
                    continue;
                }
                String className = actionProtocol.entryMap.get(uri.getHost());
                if (className == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                for (String key : uri.getQueryParameterNames()) {
                    params.put(key, uri.getQueryParameter(key));
                }
                HAURLActionEntry entry;
                try {
                    entry = (HAURLActionEntry) Class.forName(className).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                entry.perform(activity, params);
                return;
            }
        }
    }
}
