package app.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Encapsula los atributos con los que se construye el objeto token necesario para todas las llamadas al servicio.
 */
public class SoapToken implements KvmSerializable {
    /**
     * Token de acceso al servicio.
     */
    public String token;

    /**
     * Constructs a new SoapToken object, using the specified token.
     * 
     * @param pToken
     *        the token to be stored within the object.
     */
    public SoapToken(String pToken) {
        this.token = pToken;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.token;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable pHash, PropertyInfo infos) {
        switch (index) {
            case 0:
                infos.type = PropertyInfo.STRING_CLASS;
                infos.name = "Token";
                infos.setValue(this.token);
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value must not be null, since toString is called on it.
                this.token = value.toString();
                break;
            default:
                break;
        }
    }
}
