// Local stand-in for the app's SOAP web service (for tests and the start command): wssecurity.asmx,
// a plain sign-in stand-in. Login issues a fresh token for the user name and password sent.
package replacement;

import java.util.UUID;

/**
 * Login(iIDClientType, iNickName, iPassword) answers {@code <Token><Token>token</Token></Token>}
 * (LoginClient reads the text two levels below the first Token element). Both names must be
 * non-empty; the password itself is not checked.
 */
final class SecurityHandler implements WebServiceReplacement.Service {

    private final Store store;

    SecurityHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        if (!r.method.equals("Login")) {
            throw r.unknownMethod();
        }
        String user = r.text("iNickName");
        if (user.isEmpty() || r.text("iPassword").isEmpty()) {
            throw SoapRequest.Fault.client("User name and password are required");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, user);
        return Xml.wrap("Token", Xml.el("Token", token)) + Xml.el("NickName", user);
    }
}
