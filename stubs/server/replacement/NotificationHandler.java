// Local stand-in for the app's SOAP web service (for tests and the start command):
// wsnotification.asmx, the notifications other clients' actions left for an account.
package replacement;

import java.util.ArrayList;
import java.util.List;

/**
 * Get_Record(iIDDeviceAccount, iIDPivot, iExcludeIDType, iExcludeID) answers the caller's
 * notifications with an id above the pivot, oldest first:
 * {@code <WSNotificationCollection><WSNotification><ID/><Title/><Body/><Image/><IDType/><IDIcon/>
 * <AdditionalData/><IDSecondary/></WSNotification>...} (NotificationItem's tags). IDType 15 is a
 * new entity (AdditionalData {@code <OneEntity><IDOneEntity/>...}, what Main reads), 23 a
 * message. IDIcon is 2, the level ResourceIds gives a notification icon. The exclude filters are
 * off at 0 or below; otherwise a notification is left out when it matches both given filters:
 * its IDType equals iExcludeIDType and the device account that caused it equals iExcludeID.
 */
final class NotificationHandler implements WebServiceReplacement.Service {

    static final int ICON_LEVEL = 2;

    private final Store store;

    NotificationHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        if (!r.method.equals("Get_Record")) {
            throw r.unknownMethod();
        }
        Store.Account a = store.caller(r);
        int pivot = r.integer("iIDPivot", 0);
        int excludeType = r.integer("iExcludeIDType", -1);
        int excludeFrom = r.integer("iExcludeID", -1);
        boolean filtering = excludeType > 0 || excludeFrom > 0;
        List<String> items = new ArrayList<>();
        for (Store.Notice n : store.notices) {
            if (n.to != a.id || n.id <= pivot) {
                continue;
            }
            if (filtering && (excludeType <= 0 || n.idType == excludeType) && (excludeFrom <= 0 || n.from == excludeFrom)) {
                continue;
            }
            items.add(Xml.wrap("WSNotification",
                    Xml.el("ID", n.id),
                    Xml.el("Title", n.title),
                    Xml.el("Body", n.body),
                    Xml.el("Image", n.image),
                    Xml.el("IDType", n.idType),
                    Xml.el("IDIcon", ICON_LEVEL),
                    Xml.el("AdditionalData", n.additionalData),
                    Xml.el("IDSecondary", n.recordId)));
        }
        return Xml.wrap("WSNotificationCollection", items);
    }
}
