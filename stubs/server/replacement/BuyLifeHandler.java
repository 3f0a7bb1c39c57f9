// Local stand-in for the app's SOAP web service (for tests and the start command):
// wsbuylife.asmx, "buy life" offers with a photo.
package replacement;

/**
 * Methods and replies (as BuyLifeService parses them):
 * <ul>
 * <li>Add(iIDDeviceAccount, iTitle, iBody, iLifeWon, iEnabled 1/0, iContent base64, iFileName):
 * {@code <WSBuyLifeAddCollection><WSBuyLifeAdd><Result>1</Result><ResultError/><ID/>}.</li>
 * <li>BuyLife_Update(iID, same values): only the owner may change an offer; a new photo replaces
 * the old one, no photo keeps it; {@code <WSBuyLifeUpdateCollection><WSBuyLifeUpdate>...}.</li>
 * <li>BuyLife_Get(iIDBuyLife): {@code <WSBuyLifeCollection><WSBuyLife><Result/><ResultError/><ID/>
 * <EntryDate/><Photo/><Title/><Body/><LifeWon/><Enabled>True|False</Enabled><PromotionalCode/>}
 * (the owner's code).</li>
 * </ul>
 * A blank title or a LifeWon that is not a whole number of 0 or more gives Result 0 without ID.
 */
final class BuyLifeHandler implements WebServiceReplacement.Service {

    private final Store store;

    BuyLifeHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        Store.Account a = store.caller(r);
        switch (r.method) {
            case "Add": {
                String error = check(r);
                if (error != null) {
                    return Xml.result("WSBuyLifeAdd", false, error, 0);
                }
                Store.Offer o = new Store.Offer();
                o.id = store.nextId();
                o.owner = a.id;
                fill(r, o);
                store.offers.put(o.id, o);
                return Xml.result("WSBuyLifeAdd", true, "", o.id);
            }
            case "BuyLife_Update": {
                Store.Offer o = store.offers.get(r.integer("iID", 0));
                String error = o == null ? "Unknown offer " + r.text("iID")
                        : o.owner != a.id ? "Only the owner may change this offer" : check(r);
                if (error != null) {
                    return Xml.result("WSBuyLifeUpdate", false, error, 0);
                }
                fill(r, o);
                return Xml.result("WSBuyLifeUpdate", true, "", o.id);
            }
            case "BuyLife_Get": return get(r);
            default: throw r.unknownMethod();
        }
    }

    private static String check(SoapRequest r) {
        if (r.text("iTitle").isEmpty()) {
            return "A title is required";
        }
        if (r.integer("iLifeWon", -1) < 0) {
            return "LifeWon must be a whole number, 0 or more";
        }
        return null;
    }

    private void fill(SoapRequest r, Store.Offer o) {
        o.title = r.text("iTitle");
        o.body = r.text("iBody");
        o.lifeWon = r.integer("iLifeWon", 0);
        o.enabled = r.text("iEnabled").equals("1");
        int photo = store.savePhoto(r.bytes("iContent"));
        if (photo != 0) {
            o.photoId = photo;
        }
    }

    private String get(SoapRequest r) {
        Store.Offer o = store.offers.get(r.integer("iIDBuyLife", 0));
        if (o == null) {
            return Xml.wrap("WSBuyLifeCollection", Xml.wrap("WSBuyLife",
                    Xml.el("Result", 0), Xml.el("ResultError", "Unknown offer " + r.text("iIDBuyLife"))));
        }
        Store.Account owner = store.accounts.get(o.owner);
        return Xml.wrap("WSBuyLifeCollection", Xml.wrap("WSBuyLife",
                Xml.el("Result", 1),
                Xml.el("ResultError", ""),
                Xml.el("ID", o.id),
                Xml.el("EntryDate", o.entered.format(OneEntityHandler.ENTRY_DATE)),
                Xml.el("Photo", store.photoUrl(o.photoId)),
                Xml.el("Title", o.title),
                Xml.el("Body", o.body),
                Xml.el("LifeWon", o.lifeWon),
                Xml.el("Enabled", o.enabled ? "True" : "False"),
                Xml.el("PromotionalCode", owner == null ? "" : owner.promotionalCode)));
    }

    /** The AdditionalData document of an offer row as the viewer sees it (PersonCard's tags). */
    static String data(Store store, Store.Offer o, Store.Account viewer) {
        Store.Account owner = store.accounts.get(o.owner);
        return Xml.wrap("BuyLife",
                Xml.el("IDBuyLife", o.id),
                Xml.el("DA_Photo", owner == null ? "" : store.photoUrl(owner.photoId)),
                Xml.el("DA_Name", owner == null ? "" : store.displayName(owner)),
                Xml.el("Photo", store.photoUrl(o.photoId)),
                Xml.el("Title", o.title),
                Xml.el("Body", o.body),
                Xml.el("LifeWon", o.lifeWon),
                Xml.el("CanModify", o.owner == viewer.id ? 1 : 0),
                Xml.el("Enabled", o.enabled ? "True" : "False"));
    }
}
