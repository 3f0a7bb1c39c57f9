// Local stand-in for the app's SOAP web service (for tests and the start command):
// wscountry.asmx, the country list read from countries.txt at start.
package replacement;

import java.util.ArrayList;
import java.util.List;

/**
 * Countrys_Get answers {@code <WSCountryCollection><WSCountry><ID/><Description/></WSCountry>...}
 * (Country reads ID and Description).
 */
final class CountryHandler implements WebServiceReplacement.Service {

    private final Store store;

    CountryHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        if (!r.method.equals("Countrys_Get")) {
            throw r.unknownMethod();
        }
        List<String> items = new ArrayList<>();
        for (String[] c : store.countries) {
            items.add(Xml.wrap("WSCountry", Xml.el("ID", c[0]), Xml.el("Description", c[1])));
        }
        return Xml.wrap("WSCountryCollection", items);
    }
}
