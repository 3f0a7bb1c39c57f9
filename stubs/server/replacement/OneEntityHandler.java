// Local stand-in for the app's SOAP web service (for tests and the start command):
// wsoneentity.asmx, "one entity" posts with a photo.
package replacement;

import java.time.format.DateTimeFormatter;

/**
 * Methods and replies (as OneEntityService parses them):
 * <ul>
 * <li>Add(iIDDeviceAccount, iTitle, iBody, iContent base64, iFileName): stores the entity and its
 * photo, and notifies every OTHER device account (IDType 15, AdditionalData with IDOneEntity);
 * {@code <WSOneEntityAddCollection><WSOneEntityAdd><Result>1</Result><ResultError/><ID/>}.
 * A blank title gives Result 0 without ID.</li>
 * <li>OneEntity_Get(iIDOneEntity): {@code <WSOneEntityCollection><WSOneEntity><Result/>
 * <ResultError/><ID/><EntryDate/><Photo/><Title/><Body/><PromotionalCode/>} (the owner's code);
 * an unknown id gives Result 0 without ID, which the client counts as a failure.</li>
 * </ul>
 */
final class OneEntityHandler implements WebServiceReplacement.Service {

    /** The notification type Main opens OneEntity_View for. */
    static final int NOTIFICATION_NEW_ENTITY = 15;
    static final DateTimeFormatter ENTRY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    OneEntityHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        Store.Account a = store.caller(r);
        switch (r.method) {
            case "Add": return add(r, a);
            case "OneEntity_Get": return get(r);
            default: throw r.unknownMethod();
        }
    }

    private String add(SoapRequest r, Store.Account a) {
        if (r.text("iTitle").isEmpty()) {
            return Xml.result("WSOneEntityAdd", false, "A title is required", 0);
        }
        Store.Entity e = new Store.Entity();
        e.id = store.nextId();
        e.owner = a.id;
        e.title = r.text("iTitle");
        e.body = r.text("iBody");
        e.photoId = store.savePhoto(r.bytes("iContent"));
        store.entities.put(e.id, e);
        for (Store.Account other : store.accounts.values()) {
            if (other.id != a.id) {
                store.notify(other.id, a.id, NOTIFICATION_NEW_ENTITY, e.id, e.title, e.body,
                        store.photoUrl(e.photoId), data(store, e));
            }
        }
        return Xml.result("WSOneEntityAdd", true, "", e.id);
    }

    private String get(SoapRequest r) {
        Store.Entity e = store.entities.get(r.integer("iIDOneEntity", 0));
        if (e == null) {
            return Xml.wrap("WSOneEntityCollection", Xml.wrap("WSOneEntity",
                    Xml.el("Result", 0), Xml.el("ResultError", "Unknown entity " + r.text("iIDOneEntity"))));
        }
        Store.Account owner = store.accounts.get(e.owner);
        return Xml.wrap("WSOneEntityCollection", Xml.wrap("WSOneEntity",
                Xml.el("Result", 1),
                Xml.el("ResultError", ""),
                Xml.el("ID", e.id),
                Xml.el("EntryDate", e.entered.format(ENTRY_DATE)),
                Xml.el("Photo", store.photoUrl(e.photoId)),
                Xml.el("Title", e.title),
                Xml.el("Body", e.body),
                Xml.el("PromotionalCode", owner == null ? "" : owner.promotionalCode)));
    }

    /** The AdditionalData document of an entity (EntityView reads IDOneEntity, Photo, Title, Body). */
    static String data(Store store, Store.Entity e) {
        return Xml.wrap("OneEntity", Xml.el("IDOneEntity", e.id), Xml.el("Photo", store.photoUrl(e.photoId)),
                Xml.el("Title", e.title), Xml.el("Body", e.body));
    }
}
