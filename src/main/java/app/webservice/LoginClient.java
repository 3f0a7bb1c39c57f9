package app.webservice;

import java.io.File;

import org.w3c.dom.Node;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;

/**
 * Encapsula los métodos necesarios para realizar llamadas al servicio con el objeto de controlar el acceso al mismo.
 */
public class LoginClient extends SoapClient {
	
    public static String loginNamespace = "http://www.service-host.example/apps/cloud/security/";

    public static String serviceFile = "wssecurity.asmx";

    public static String loginMethod = "Login";

    public static String loginAction = loginNamespace + loginMethod;

    public String token;

    public LoginClient(DataStore cipher, AppInfo appInfo, LabelLoader labels) {
		super(cipher, false, appInfo, labels);
	}

	/**
     * Dado un identificador de usuario ({@code pNickName}) y una contraseña ({@code pPassword}), obtiene el token de
     * acceso al servicio y lo guarda.
     * 
     * @param pNickName
     *        el identificador del usuario.
     * @param pPassword
     *        la contraseña del usuario.
     */
    public void login(File cache, String pNickName, String pPassword) {
        // Any failure leaves token as it was, null on the first call, and is not reported.
        try {
            // A login reply stays in the cache for 14400 minutes, ten days, and is then reused
            // without sending the credentials again.
            if (!getResponseCache().loadCacheEntry(cache, "WSSecurity_login", true, 14400, false, true)) {
                this.initRequest(loginAction, loginMethod, loginNamespace, serviceFile);

                this.addProperty("iIDClientType", getCipher().encrypt("2"));

                this.addProperty("iNickName", getCipher().encrypt(pNickName));

                this.addProperty("iPassword", getCipher().encrypt(pPassword));

            }
            final org.w3c.dom.Document doc = this.callService(cache, (SoapToken) null);

            // The token text sits two levels below the Token element, so two getChildNodes steps
            // are taken.
            Node wsSecurityNode = doc.getElementsByTagName("Token").item(0);
            wsSecurityNode = wsSecurityNode.getChildNodes().item(0);
            wsSecurityNode = wsSecurityNode.getChildNodes().item(0);
            this.token = wsSecurityNode.getNodeValue();
        } catch (final Exception e) {
        }
    }

    /**
     * Lee el token de acceso previamente obtenido tras la llamada a login.
     * 
     * @return el token previamente obtenido o null si login no lo ha obtenido.
     */
    public String getToken() {
        return this.token;
    }
}
