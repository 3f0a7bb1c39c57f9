/*
 * Adds and fetches a single entity entry (title, body, photo, promotional code) for a device
 * account through the one entity SOAP service. Both methods build a request with cipher-encoded
 * fields only when the inherited response cache yields nothing, then pass the cache file and token
 * to callService and walk the child elements of a result collection. addOneEntity turns the Result
 * field into a yes or no answer, while getOneEntity decodes the entry into the public fields that
 * the getters return. The getters therefore hold server data only after getOneEntity has run on
 * the same instance.
 */
package app.deviceaccount;

import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.webservice.SoapClient;
import app.webservice.SoapToken;

import app.data.DataStore;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OneEntityService extends SoapClient {
	
	/**
	 * Attributes
	 */
	public static String urlTemplate = "http://www.appvendor.example/apps/mydead/oneentity/***";
	public static String urlPlaceholder = "***";
	public static String urlBase = "http://www.appvendor.example/apps/mydead/oneentity/";
	public static String serviceFile = "wsoneentity.asmx";
    /**
     * Filled only by getOneEntity: each stays null until then, and a field the response lacks or
     * that fails to decode becomes an empty string.
     */
    public String photo;
    public String title;
    public String body;
    public String promotionalCode;


    /**
     * Get the Title
     *
     * @return title
     */
    public String getTitle() {
    return title;
}


    /**
     * Get the Body
     *
     * @return body
     */
    public String getBody() {
        return body;
    }


    /**
     * Get the Promotional code
     *
     * @return promotionalCode
     */
    public String getPromotionalCode() {
        return promotionalCode;
    }


    /**
     * Get the Photo
     *
     * @return photo
     */
    public String getPhoto() {
    return photo;
    }
		
	/**
	 * Constructor
	 * 
     * @param cipher
	 */
	public OneEntityService(DataStore cipher) {
		
		/*
		 * Call Parent
		 */
		super(cipher, true, new AppConfig(), new ResourceIds());
		
		
	}
	

	/**
	 * Add a one entity entry
	 *
     * @param cacheFile
     * @param token
     * @param idDeviceAccount
     * @param title
     * @param body
     * @param photo
	 */
	public boolean addOneEntity (File cacheFile, String token, int idDeviceAccount, String title, String body, byte[] photo) {	

		// Starts at 0, so an empty result collection means failure.
		int result = 0;

        try {


			/*
			 * Init technology
			 */
            SoapToken tokenId = new SoapToken (token);

			/*
			 * Initialize request if Needed
			 */
            if (getResponseCache().loadCache(cacheFile) == false) {

				/*
				 * Create reques
				 */
                initRequestWithSuffix (urlTemplate, urlPlaceholder, urlBase, serviceFile, "Add");                  

				/*
				 * Add all properties
				 */
                addObjectProperty("iToken", tokenId);
                addObjectProperty("iRemoteIP", getRemoteIp());
                addObjectProperty("iIDClientType", getClientType());
                addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
                addObjectProperty("iTitle", getCipher().encode(title));
                addObjectProperty("iBody", getCipher().encode(body));
			    // The photo bytes go out as they are, without the cipher, alongside a fixed file
			    // name that is encoded.
			    addObjectProperty("iContent", photo);
				addObjectProperty("iFileName", getCipher().encode("nothing.png"));

            }

			/*
			 * Call the service
			 */
            Document xmlDocument = callService(cacheFile, tokenId);

			/*
			 * Process the result
			 */
            NodeList collectionOneEntity = xmlDocument.getElementsByTagName("WSOneEntityAddCollection").item(0).getChildNodes();
            int numberOneEntity = collectionOneEntity.getLength();

			/*
			 * Extract the collection of one entity
			 */
            for (int a=0; a < numberOneEntity; a++) {

                Element element = (Element) collectionOneEntity.item(a);

                // An invalid ID also counts as a failed result
                try {						
                    result = Integer.parseInt(getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
                    // The decoded ID is parsed and thrown away; its only effect is that a missing
                    // or non-numeric ID throws here, so Result "1" with ID "abc" still yields
                    // false.
                    Integer.parseInt(getCipher().decode(element.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));
                } catch (Exception ex) {
                    result = 0;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Each child overwrites result, so with several children only the last one's outcome
        // counts.
        if (result == 1) {
            return true;
        } else {
            return false;
        }

    }


	/**
	 * Get a one entity entry
	 *
     * @param cacheFile
     * @param token
     * @param idDeviceAccount
     * @param idOneEntity
	 */
	public boolean getOneEntity (File cacheFile, String token, int idDeviceAccount, int idOneEntity) {	

		try {

			/*
			 * Init technology
			 */
			SoapToken tokenId = new SoapToken (token);

			/*
			 * Initialize request if Needed
			 */
			boolean recoverParameters;
			// Keys the cache entry by entity, e.g. id 42 gives WSOneEntity_getOneEntity_42, so
			// entries for different entities are looked up separately; the other loadCacheEntry
			// arguments are passed through unchanged.
			String parameterId = "WSOneEntity_getOneEntity_" + String.valueOf(idOneEntity);

			// Recover parameters
			recoverParameters = getResponseCache().loadCacheEntry(cacheFile,
							parameterId,
							true,
							360,
							false,
							true);

			// The request is built only when no cached entry was recovered; otherwise callService
			// runs without new properties being added here.
			if (recoverParameters == false) {

                /*
			     * Create request
			     */
                initRequestWithSuffix (urlTemplate, urlPlaceholder, urlBase, serviceFile, "OneEntity_Get");                  

				/*
				 * Add all properties
				 */
                addObjectProperty("iToken", tokenId);
                addObjectProperty("iRemoteIP", getRemoteIp());
                addObjectProperty("iIDClientType", getClientType());
                addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
                addObjectProperty("iIDOneEntity", getCipher().encode(Integer.toString(idOneEntity)));

            }

			/*
			 * Call the service
			 */
            Document xmlDocument = callService(cacheFile, tokenId);

			/*
			 * Process the result
			 */
            NodeList collectionOneEntity = xmlDocument.getElementsByTagName("WSOneEntityCollection").item(0).getChildNodes();
            int numberOneEntity = collectionOneEntity.getLength();

			/*
			 * Extract the collection of one entity
			 */
            for (int a=0; a < numberOneEntity; a++) {

                Element element = (Element) collectionOneEntity.item(a);


                // Get the Result
                try {						
                    // Result, ResultError and EntryDate are decoded into locals that are never
                    // read, and their failures are swallowed, so they neither change the return
                    // value nor stop the loop.
                    int result = Integer.parseInt(getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
                } catch (Exception ex) {}

                // Get the ResultError
                try {						
                    String resultError = getCipher().decode(element.getElementsByTagName("ResultError").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {}
                
                // Get the ID (a missing ID fails the whole call)
                int oneEntityID = Integer.parseInt(getCipher().decode(element.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));

                //Get Entry Date
                try {
                    String oneEntityEntryDate = getCipher().decode(element.getElementsByTagName("EntryDate").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {}
			    
			    //Get Photo
                try {
                    // Fields are taken from the current child, so with several children the last
                    // child's values remain on the instance.
                    this.photo = getCipher().decode(element.getElementsByTagName("Photo").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {
                    photo = "";
                }

                // Get the Title
                try {						
                    this.title = getCipher().decode(element.getElementsByTagName("Title").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {
                    title = "";
                }
                //Get Body
                try {						
                    this.body = getCipher().decode(element.getElementsByTagName("Body").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {
                    body = "";
                }

                // Get the PromotionalCode
                try {						
                    this.promotionalCode = getCipher().decode(element.getElementsByTagName("PromotionalCode").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {
                    promotionalCode = "";
                }

                
            }
        } catch (Exception e) {
            // Fields set before the exception, including those from earlier children, are not
            // reset, so the getters may mix old and new values after a false return.
            e.printStackTrace();
            return false;
        }
        // Also reached when the collection has no children, in which case the fields keep whatever
        // an earlier call left.
        return true;
    }
}
