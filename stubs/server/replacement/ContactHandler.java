// Local stand-in for the app's SOAP web service (for tests and the start command):
// wscontact.asmx, the contact form.
package replacement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Add(iIDDeviceAccount, iTitle, iBody, iEmail, iPhone) stores the message and answers
 * {@code <WSContactCollection><WSContact><Result>1</Result><ResultError/><ID/>} (ContactService
 * counts Result 1 as sent). A blank title or body gives Result 0 and nothing is stored.
 */
final class ContactHandler implements WebServiceReplacement.Service {

    private final Store store;

    ContactHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        if (!r.method.equals("Add")) {
            throw r.unknownMethod();
        }
        Store.Account a = store.caller(r);
        if (r.text("iTitle").isEmpty() || r.text("iBody").isEmpty()) {
            return Xml.result("WSContact", false, "Title and body are required", 0);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : new String[] {"iTitle", "iBody", "iEmail", "iPhone"}) {
            values.put(key.substring(1), r.text(key));
        }
        Store.Record contact = Store.record(store.nextId(), a.id, values);
        store.contacts.add(contact);
        return Xml.result("WSContact", true, "", contact.id);
    }
}
