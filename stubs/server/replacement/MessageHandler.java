// Local stand-in for the app's SOAP web service (for tests and the start command):
// wsmessage.asmx, conversations between two device accounts.
package replacement;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Get_Record(iIDDeviceAccount, iIDDeviceAccountTo, iIDPivot) answers the messages between the two
 * accounts from the pivot id on (the first id the client still lacks), oldest first; Add(iIDDeviceAccount, iIDDeviceAccountTo,
 * iMessage, iPos*) stores a message, notifies the recipient (IDType 23) and answers just that
 * message. Both answer {@code <WSMessageCollection><WSMessage>...</WSMessage>...}, each item in
 * the list-item shape Event reads (IDType 23, IDAlignment 2 for the caller's own messages and 1
 * for the other's, Subject = the text, IDSecondary = the other account, AdditionalData
 * {@code <Message><IDDeviceAccount/><Name/><LastName/><Detail/><Photo/><Date/></Message>}, the tags
 * DetailView reads, Detail being the text). Add refuses (a
 * fault) a blank text, an unknown recipient or a message to oneself.
 */
final class MessageHandler implements WebServiceReplacement.Service {

    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Store store;

    MessageHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        Store.Account me = store.caller(r);
        int other = r.integer("iIDDeviceAccountTo", 0);
        List<String> items = new ArrayList<>();
        switch (r.method) {
            case "Get_Record": {
                int pivot = r.integer("iIDPivot", 0);
                for (Store.Message m : store.messages) {
                    boolean between = (m.from == me.id && m.to == other) || (m.from == other && m.to == me.id);
                    if (between && m.id >= pivot) {
                        items.add(item(m, me.id));
                    }
                }
                break;
            }
            case "Add": {
                Store.Account to = store.accounts.get(other);
                if (to == null || to.id == me.id) {
                    throw SoapRequest.Fault.client("Unknown recipient " + r.text("iIDDeviceAccountTo"));
                }
                if (r.text("iMessage").isEmpty()) {
                    throw SoapRequest.Fault.client("The message is empty");
                }
                Store.Message m = new Store.Message();
                m.id = store.nextId();
                m.from = me.id;
                m.to = to.id;
                m.text = r.text("iMessage");
                m.latitude = r.text("iPosLatitude");
                m.longitude = r.text("iPosLongitude");
                m.altitude = r.text("iPosAltitude");
                store.messages.add(m);
                store.notify(to.id, me.id, ScreenHandler.MESSAGE, m.id, "Message from " + store.displayName(me),
                        m.text, store.photoUrl(me.photoId), data(m));
                items.add(item(m, me.id));
                break;
            }
            default:
                throw r.unknownMethod();
        }
        return Xml.wrap("WSMessageCollection", items);
    }

    private String item(Store.Message m, int viewer) {
        return ScreenHandler.row("WSMessage", m.id, ScreenHandler.MESSAGE,
                m.from == viewer ? ScreenHandler.ALIGN_RIGHT : ScreenHandler.ALIGN_LEFT, m.text,
                new String[] {m.latitude, m.longitude, m.altitude}, data(m), m.from == viewer ? m.to : m.from);
    }

    private String data(Store.Message m) {
        Store.Account from = store.accounts.get(m.from);
        return Xml.wrap("Message",
                Xml.el("IDDeviceAccount", m.from),
                Xml.el("Name", from == null ? "" : (from.name + from.lastName).isEmpty() ? store.displayName(from) : from.name),
                Xml.el("LastName", from == null ? "" : from.lastName),
                Xml.el("Detail", m.text),
                Xml.el("Photo", from == null ? "" : store.photoUrl(from.photoId)),
                Xml.el("Date", m.sent.format(SENT)));
    }
}
