/*
 * Builds SOAP requests for screen content and parses the replies, using named entries in a
 * response cache. Each loader either goes through fetchScreenItems with its own cache name and
 * method suffix or builds its request directly. A request is filled with encrypted parameters only
 * when the cache lookup returns false, and callService runs afterwards with the same cache file
 * and token either way. loadInit and loadScreenKey remove entries under the same WSScreen_ names
 * the loaders use, and loadTitles leaves its results in fields read by the getters.
 */
package app.webservice;

import android.content.Context;

import app.events.Event;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.data.DataStore;
import app.location.GeoPosition;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScreenClient extends SoapClient {

    public String soapActionBase;

    public String methodNameTemplate;

    public String serviceNamespace;

    public String servicePath;

    /**
     * Passed to every Event built by fetchScreenItems; the superclass constructor does not receive
     * it.
     */
    public Context context;

    public ScreenClient(Context context, DataStore cipher, AppInfo appInfo, LabelLoader labels) {
        super(cipher, false, appInfo, labels);

        // The four request coordinates are taken from AppInfo's screen settings; they are passed
        // unchanged to initRequestWithSuffix in every call below.
        this.soapActionBase = appInfo.getScreenUrlPattern();
        this.methodNameTemplate = appInfo.getScreenUrlPlaceholder();
        this.serviceNamespace = appInfo.getScreenUrlBase();
        this.servicePath = appInfo.getScreenServiceFile();

        this.context = context;
    }

    /**
     * Removes WSScreen_getInit, the exact name loadInitScreens produces from its cache name
     * getInit, so the two pair up.
     */
    public void loadInit(File cache) {
        getResponseCache().remove(cache, "WSScreen_getInit");
    }

    /**
     * Removes WSScreen_ plus key; the same string given to loadScreenItemsByKey as pKeyScreenItem
     * targets that loader's entry, because there the key is the cache name.
     */
    public void loadScreenKey(File cache, String key) {
        getResponseCache().remove(cache, "WSScreen_" + key);
    }

    public String detail;

    /**
     * Returns the decrypted Title from the last loadTitles reply, "" if the tag could not be read,
     * and null before loadTitles has parsed any reply.
     */
    public String getTitle() {

        return title;

    }

    public String title;

    /**
     * Returns the value decoded from the "Detail" tag by loadTitles, or "" if that tag was missing.
     */
    public String getDetail() {

        return detail;

    }


    /**
     * Both ids are -1, so fetchScreenItems sends neither iIDScreenItem nor iIDSecondary; the cache
     * name is always getInit with 360 as cache time.
     */
    public boolean loadInitScreens(File cache, String pToken, int pidDevideAccount, List <Event> pScreen,
            GeoPosition geoPosition, int distanceSelected, String search) {

        return this.fetchScreenItems(cache, pToken, pidDevideAccount, pScreen, "Init", "", -1, -1, "getInit", 360,
                geoPosition, distanceSelected, search);
    }

    public boolean loadScreenGet(File cache, String pToken, int pidDevideAccount, List <Event> pScreen,
            int idScreenItem, int idMenuItem, GeoPosition geoPosition, int distanceSelected, String search) {
        String type = "Screen_Get";

        // For example idScreenItem 12 and idMenuItem 3 give getScreenGet_12_3, looked up as
        // WSScreen_getScreenGet_12_3, so each screen and menu pair has its own entry.
        String cacheName = "getScreenGet_" + String.valueOf(idScreenItem) + "_" + String.valueOf(idMenuItem);
        int cacheTime = 360;
        return this.fetchScreenItems(cache, pToken, pidDevideAccount, pScreen, type, "", idScreenItem, idMenuItem,
                cacheName, cacheTime, geoPosition, distanceSelected, search);

    }

    /**
     * methodName becomes the request suffix and pKeyScreenItem only names the cache entry; the key
     * handed on is empty, so iKeyScreenItem is not added for this call.
     */
    public boolean loadScreenItemsByKey(File cache, String pToken, int pidDevideAccount, List <Event> pScreen,
            String pKeyScreenItem, int cacheMinutes, String methodName, GeoPosition geoPosition, int distanceSelected,
            String search) {
        return this.fetchScreenItems(cache, pToken, pidDevideAccount, pScreen, methodName, "", -1, -1, pKeyScreenItem,
                cacheMinutes, geoPosition, distanceSelected, search);
    }

    /**
     * Returns true only when the call succeeds, WSScreenCollection is found and every child
     * becomes an Event; any exception gives false.
     */
    public boolean fetchScreenItems(File cache, String pToken, int pidDevideAccount, List <Event> pScreen,
            String methodSuffix, String keyScreenItem, int idScreenItem, int idSecondary, String cacheName,
            int cacheMinutes, GeoPosition geoPosition, int distanceSelected, String search) {
        final SoapToken token;

        boolean res = false;
        try {
            token = new SoapToken(pToken);

            // A true result from loadCacheEntry skips building the request, but callService below
            // still runs with the same cache and token.
            if (!this.getResponseCache().loadCacheEntry(cache, "WSScreen_" + cacheName, true, cacheMinutes, false, true)) {

                this.initRequestWithSuffix(this.soapActionBase, this.methodNameTemplate, this.serviceNamespace, this.servicePath,
                        methodSuffix);
                // SoapToken serializes as a single string property named Token carrying pToken.
                this.addObjectProperty("iToken", token);

                // Remote IP, client type and language go in as their getters return them, while
                // the ids, coordinates and search text below are encrypted here.
                this.addProperty("iRemoteIP", this.getRemoteIp());

                this.addProperty("iIDClientType", this.getClientType());

                this.addProperty("iIDDeviceAccount", getCipher().encrypt(Integer.toString(pidDevideAccount)));

                // An empty key leaves the property out entirely; none of the three loaders in this
                // class pass a non-empty key.
                if (keyScreenItem.length() > 0) {
                    this.addProperty("iKeyScreenItem", getCipher().encrypt(keyScreenItem));
                }

                // Only positive ids are sent, so both -1 from loadInitScreens and 0 are skipped.
                if (idScreenItem > 0) {
                    this.addProperty("iIDScreenItem", getCipher().encrypt(Integer.toString(idScreenItem)));
                }

                this.addProperty("iIDLanguage", this.getLanguage());

                // Unlike the screen id, zero is sent here: idMenuItem 0 from loadScreenGet adds
                // iIDSecondary, while -1 leaves it out.
                if (idSecondary >= 0) {
                    this.addProperty("iIDSecondary", getCipher().encrypt(Integer.toString(idSecondary)));
                }

                // Without a position each of the three coordinates is sent as the encrypted word
                // NULL, so the request always carries all three.
                if (geoPosition.hasPosition()) {
                    // Latitud
                    this.addProperty("iPosLatitude", getCipher().encrypt(geoPosition.getLatitude()));

                    // Longitud
                    this.addProperty("iPosLongitude", getCipher().encrypt(geoPosition.getLongitude()));

                    // Altitud
                    this.addProperty("iPosAltitude", getCipher().encrypt(geoPosition.getAltitude()));
                } else {
                    // Latitud
                    this.addProperty("iPosLatitude", getCipher().encrypt("NULL"));

                    // Longitud
                    this.addProperty("iPosLongitude", getCipher().encrypt("NULL"));

                    // Altitud
                    this.addProperty("iPosAltitude", getCipher().encrypt("NULL"));
                }

                this.addProperty("iDistanceSelector", getCipher().encrypt(String.valueOf(distanceSelected)));

                this.addProperty("iSearch", getCipher().encrypt(search));

            }
            final org.w3c.dom.Document doc = this.callService(cache, token);

            // Only the first WSScreenCollection is read; if there is none, item(0) gives null and
            // the next line throws, returning false with pScreen untouched.
            Node wsScreenNode = doc.getElementsByTagName("WSScreenCollection").item(0);
            NodeList wsScreenList = wsScreenNode.getChildNodes();

            // Clearing only after the collection is found keeps the old list on earlier failures.
            // Each child must be an Element; any other node throws mid-loop and leaves pScreen
            // with just the items added so far.
            pScreen.clear();
            for (int i = 0; i < wsScreenList.getLength(); i++) {
                Node el = wsScreenList.item(i);
                pScreen.add(new Event(context, this.getCipher(), (Element) el, this.getResponseCache()
                        .getAgeMinutes()));
            }
            res = true;
        } catch (final Exception e) {
            res = false;

        }
        return res;
    }

    /**
     * Cached as WSScreen_getScreenTitles_<item>_<secondary> with 14400 as cache time; for example
     * 7 and 0 give WSScreen_getScreenTitles_7_0. Both ids are sent without the positivity checks
     * of fetchScreenItems.
     */
    public boolean loadTitles(File cache, String pToken, int pidDevideAccount, int pIDScreenItem, int pIDSecondary) {
        final SoapToken token;

        boolean res = false;
        try {
            token = new SoapToken(pToken);

            String cacheName = "WSScreen_getScreenTitles_" + String.valueOf(pIDScreenItem) + "_" + String.valueOf
                    (pIDSecondary);
            int cacheMinutes = 14400;

            if (!this.getResponseCache().loadCacheEntry(cache, cacheName, true, cacheMinutes, false, true)) {
                String methodSuffix = "Screen_Titles_Get";

                this.initRequestWithSuffix(this.soapActionBase, this.methodNameTemplate, this.serviceNamespace, this.servicePath,
                        methodSuffix);
                this.addObjectProperty("iToken", token);

                this.addProperty("iRemoteIP", this.getRemoteIp());

                this.addProperty("iIDClientType", this.getClientType());

                this.addProperty("iIDDeviceAccount", getCipher().encrypt(Integer.toString(pidDevideAccount)));

                this.addProperty("iIDScreenItem", getCipher().encrypt(Integer.toString(pIDScreenItem)));

                this.addProperty("iIDLanguage", this.getLanguage());

                this.addProperty("iIDSecondary", getCipher().encrypt(Integer.toString(pIDSecondary)));

            }
            final org.w3c.dom.Document doc = this.callService(cache, token);

            // Title and Detail are read in separate try blocks, so a missing or undecryptable tag
            // blanks only its own field and the method still returns true.
            try {
                Node wsScreenNode = doc.getElementsByTagName("Title").item(0);
                wsScreenNode = wsScreenNode.getChildNodes().item(0);
                this.title = getCipher().decrypt(wsScreenNode.getNodeValue());

            } catch (final Exception e) {
                this.title = "";

            }
            try {
                Node wsScreenNode = doc.getElementsByTagName("Detail").item(0);
                wsScreenNode = wsScreenNode.getChildNodes().item(0);
                this.detail = getCipher().decrypt(wsScreenNode.getNodeValue());

            } catch (final Exception e) {
                this.detail = "";

            }
            res = true;
        } catch (final Exception e) {
            res = false;

        }
        return res;
    }

    /**
     * Sends an Action_Add request for a screen key and an action key. The cache is probed with
     * loadCache(cache) instead of a named entry. The method returns false only when an exception
     * escapes before the tag reads.
     */
    public boolean addAction(File cache, String pToken, int pidDevideAccount, String pKeyScreenItem,
            String pKeyActionItem, int pIDSecondary) {
        final SoapToken token;
        org.w3c.dom.Document doc = null;

        boolean res = false;
        try {
            token = new SoapToken(pToken);

            if (!this.getResponseCache().loadCache(cache)) {
                String methodSuffix = "Action_Add";

                this.initRequestWithSuffix(this.soapActionBase, this.methodNameTemplate, this.serviceNamespace, this.servicePath,
                        methodSuffix);
                this.addObjectProperty("iToken", token);

                this.addProperty("iRemoteIP", this.getRemoteIp());

                this.addProperty("iIDClientType", this.getClientType());

                this.addProperty("iIDDeviceAccount", getCipher().encrypt(Integer.toString(pidDevideAccount)));

                this.addProperty("iKeyScreenItem", getCipher().encrypt(pKeyScreenItem));

                this.addProperty("iKeyAction", getCipher().encrypt(pKeyActionItem));

                this.addProperty("iIDLanguage", this.getLanguage());

                this.addProperty("iIDSecondary", getCipher().encrypt(Integer.toString(pIDSecondary)));
            }

            doc = this.callService(cache, token);

            try {
                Node wsScreenNode = doc.getElementsByTagName("Result").item(0);
                wsScreenNode = wsScreenNode.getChildNodes().item(0);
                int tempRes = Integer.parseInt(getCipher().decrypt(wsScreenNode.getNodeValue()));

            } catch (final Exception n) {

            }

            try {
                Node wsScreenNode = doc.getElementsByTagName("ResultError").item(0);
                wsScreenNode = wsScreenNode.getChildNodes().item(0);
                String tempRes = getCipher().decrypt(wsScreenNode.getNodeValue());

            } catch (final Exception n) {

            }

            res = true;
        } catch (final Exception e) {
            res = false;

        }
        return res;
    }

}
