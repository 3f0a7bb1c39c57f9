/*
 * Builds ksoap2 requests from templated endpoint settings, sends them, and returns the parsed XML
 * reply, with a file cache in front of the network. Callers run initRequest or
 * initRequestWithSuffix first; that creates the SoapObject and fills the encrypted remote IP,
 * client type and client version. Callers then add properties and call callService. callService
 * either reads the cache content or posts the envelope, saves the reply when caching is enabled,
 * and decrypts IDResponse into responseId. Request fields are held per instance, so one request
 * must be built and sent before the next init.
 */
package app.webservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.cache.CacheStore;
import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SoapClient {
	public String endpointUrl;
	public String namespace;
	public String remoteIp;
	public String clientType;
	public String clientVersion;
	public int responseId;
    public DataStore cipher;
    public SoapObject soapRequest;
    public String soapAction;
	public String clientTypeCode = "1";
	public String clientVersionCode = "1";
	public String basePath;
    public Boolean encodeSoap;
	public AppInfo settings;
	/**
	 * Encrypted into remoteIp at every request init.
	 */
	public static String LOOPBACK_ADDRESS = "::1";
	public LabelLoader languageSource;
	public CacheStore responseCache;

    /**
     * The cache store is created once here and reused by every call on this client.
     */
    public SoapClient(DataStore ds, Boolean encodeSoapRequest, AppInfo aSettings, LabelLoader messages) {
        this.cipher = ds;
        this.encodeSoap = encodeSoapRequest;
        this.basePath = aSettings.getServerUrl();
        this.settings = aSettings;
        this.languageSource = messages;
        this.responseCache = new CacheStore(aSettings);
    }

    public DataStore getCipher() { return this.cipher; }
    public CacheStore getResponseCache() { return this.responseCache;}
	public String getClientType() { return this.clientType; }
	public String getLanguage() {
    	// Encrypted on each call, so it reflects the current language id.
    	return this.cipher.encrypt(this.languageSource.getLanguageId());
    }
	public int getResponseId() { return this.responseId; }
	public String getClientVersion() { return this.clientVersion; }
	public String getRemoteIp() { return this.remoteIp; }

    public final Document parseXml(String xml) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations so external entities are never resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException ex) {
            // The platform parser does not support this feature
        }
        // Reached even when the feature was rejected, in which case parsing uses the parser's
        // default settings.
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml));

        return builder.parse(is);
    }

	public final void logError(File cachePath, String xml){
		// cacheFilePath makes a folder named after connectionError.txt under the app's cache path
		// and returns a cache.dat path inside it, so each error replaces the previous one.
		String fileName = cacheFilePath(cachePath, "connectionError.txt");
		File file = new File(cachePath, fileName);
		if(file.exists()){
			file.delete();
		}
		this.writeFile(cachePath, fileName, xml);
	}

	public void addProperty(String name, String value){
		PropertyInfo property = new PropertyInfo();
		property.setName(name);
		property.setValue(value);
		property.setType(String.class);
		this.soapRequest.addProperty(property);
	}

	public void addObjectProperty(String name, Object value){
		PropertyInfo property = new PropertyInfo();
		property.setName(name);
		property.setValue(value);
		// The type comes from the runtime class, so value must not be null.
		property.setType(value.getClass());
		this.soapRequest.addProperty(property);
	}

	public void initRequest(String soapAction, String tagName, String namespace, String path) {
		this.initRequestWithSuffix(soapAction, tagName, namespace, path, "");
	}

	public void initRequestWithSuffix(String soapAction, String tagName, String namespace, String path, String suffix) {
		// Every *** in the templates is replaced by the suffix. For example, a path of
		// Service_***.asmx with suffix Add becomes Service_Add.asmx, appended to the server URL.
		this.soapAction = soapAction.replace("***",suffix);
		tagName.replace("***", suffix);
		this.namespace = namespace.replace("***", suffix);
		this.endpointUrl = this.basePath.concat(path.replace("***",suffix));
		this.soapRequest = new SoapObject(namespace.replace("***", suffix),tagName.replace("***", suffix));
		// These encrypted values are recomputed on every init and are read back by the getters.
		this.remoteIp = this.cipher.encrypt(LOOPBACK_ADDRESS);
		this.clientType = this.cipher.encrypt(this.clientTypeCode);
		this.clientVersion = this.cipher.encrypt(this.clientVersionCode);
	}

	public Document callService(File cachePath, SoapToken token) {

		String xml = "";

		//in case we have a cached response, than we need to load cached data
		if(!this.responseCache.isLoaded()) {

			// Need a network service
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

			// Customize the serialization, we may have a Base64 encoding
			envelope.dotNet = true;
			// With encoding on, byte arrays are sent as Base64 and the SOAP encoding style is
			// declared.
			if (this.encodeSoap) {
				MarshalBase64 marshalBase64 = new MarshalBase64();
				marshalBase64.register(envelope);
				envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			}
			envelope.setOutputSoapObject(this.soapRequest);

			//In this case, add the token as well
			if(token != null){
				envelope.implicitTypes = true;
				// Maps the Token element in the request namespace to the token's class so it
				// serializes as an object.
				envelope.addMapping(this.namespace,"Token", token.getClass());
			}

			try {
				HttpTransportSE androidHttpTransportSE = new HttpTransportSE(this.endpointUrl);
				androidHttpTransportSE.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				// ksoap2 fills responseDump only with debug on, and that raw reply text is what
				// gets cached and parsed.
				androidHttpTransportSE.debug = true;
				androidHttpTransportSE.call(this.soapAction, envelope);

				xml = androidHttpTransportSE.responseDump;

				//if we have a cache period set than we save the response as well
				if (this.responseCache.isEnabled()) {
					this.responseCache.save(cachePath, xml);
				}
			}
			catch (Exception ex) {
				// The exception text is logged and a fixed FAIL message replaces the reply. That
				// message has no IDResponse element, so the lookup below throws and the call
				// returns null.
				this.logError(cachePath, ex.toString());
				xml = "<?xml version='1.0' encoding='utf-8'?><Message response='FAIL' ErrorMessage='Error'></Message>";
			}
		}
		else{
			//Here we load the cached data
			xml = this.responseCache.getContent();
		}
		try {
			//Send the response as xml to the caller
			Document doc = this.parseXml(xml);
			// Reads the first IDResponse element's text, decrypts it and parses an int; a missing
			// element or a non-numeric result lands in the catch.
			this.responseId = Integer.parseInt(this.cipher.decrypt(doc.getElementsByTagName("IDResponse").item(0).getChildNodes().item(0).getNodeValue()));
			return doc;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	public final void writeFile(File cachePath, String fileName, String xml) {

		FileOutputStream stream = null;

        try {
            File file = new File(cachePath, fileName);
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            stream = new FileOutputStream(file);
            // Uses the platform default charset.
            stream.write(xml.getBytes());
            stream.close();
        } catch (Exception e) {
        	try {
				stream.close();
			}
        	catch (Exception ex) {
        		ex.printStackTrace();
			}
        }
	}

	public final String cacheFilePath(File cachePath, String fileName){
		// For example, appId x and fileName f give x/cache/f, created as folders under cachePath,
		// and the returned relative path is x/cache/f/cache.dat.
		String result = this.settings.getAppId() + File.separator + "cache" + File.separator + fileName;
		File file = new File(cachePath, result);
		file.mkdirs();
		result = result + File.separator + "cache.dat";
		return result;
	}
}
