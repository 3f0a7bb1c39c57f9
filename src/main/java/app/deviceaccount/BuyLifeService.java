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

/**
 * Calls the buy life web service; getBuyLife fills the public fields, which keep the values of the
 * last element read.
 */
public class BuyLifeService extends SoapClient {
	
	/**
	 * Attributes
	 */
	public static String serviceFile = "wsbuylife.asmx";
	/**
	 * The placeholder is replaced by initRequestWithSuffix with the service file and method
	 * suffix.
	 */
	public static String urlTemplate = "http://www.appvendor.example/apps/mydead/buylife/***";
	public static String urlPlaceholder = "***";
	public static String urlBase = "http://www.appvendor.example/apps/mydead/buylife/";
    public String photo;
    public String title;
    public String body;
    public int lifeWon;
    public Boolean enabled;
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
     * Get the LifeWon
     *
     * @return lifeWon
     */
    public int getLifeWon() {
        return lifeWon;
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
     * Get the Enable
     *
     * @return enabled
     */
    public Boolean getEnabled() {
        return enabled;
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
	public BuyLifeService(DataStore cipher) {
		
		/*
		 * Call Parent
		 */
		super(cipher, true, new AppConfig(), new ResourceIds());
		
		
	}
	

	/**
	 * Add a buy life entry
	 *
     * @param cacheFile
     * @param token
     * @param idDeviceAccount
     * @param title
     * @param body
     * @param lifeWon
     * @param enabled
     * @param photo
	 */
	public boolean addBuyLife (File cacheFile, String token, int idDeviceAccount, String title, String body, int lifeWon, Boolean enabled, byte[] photo) {	

		// Stays 0, and the call reports failure, when the response collection is empty.
		int result = 0;
		String enabledString = "0";

		try {

			// Unboxing a null enabled throws, which the outer catch turns into a false return.
			if (enabled) {
				enabledString = "1";
			}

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
				// Text values are encoded with the cipher; the photo bytes go as they are.
				addObjectProperty("iRemoteIP", getRemoteIp());
				addObjectProperty("iIDClientType", getClientType());
				addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
				addObjectProperty("iTitle", getCipher().encode(title));
				addObjectProperty("iBody", getCipher().encode(body));
				addObjectProperty("iLifeWon", getCipher().encode(String.valueOf(lifeWon)));
				addObjectProperty("iEnabled", getCipher().encode(enabledString));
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
			NodeList collectionBuyLife = xmlDocument.getElementsByTagName("WSBuyLifeAddCollection").item(0).getChildNodes();
			int numberBuyLife = collectionBuyLife.getLength();

			/*
			 * Extract the collection of buy life
			 */
			for (int a=0; a < numberBuyLife; a++) {

				Element element = (Element) collectionBuyLife.item(a);

				// An invalid ID also counts as a failed result
				try {						
					// A Result of 1 only counts if the ID also parses; otherwise result drops to
					// 0.
					result = Integer.parseInt(getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
					Integer.parseInt(getCipher().decode(element.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));
				} catch (Exception ex) {
					result = 0;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Any result other than exactly 1 is failure.
		if (result == 1) {
			return true;
		} else {
			return false;
		}

	}


	/**
	 * Update a buy life entry
	 *
     * @param cacheFile
     * @param token
     * @param idDeviceAccount
     * @param idBuyLife
     * @param title
     * @param body
     * @param lifeWon
     * @param enabled
     * @param photo
     *
	 */
	public boolean updateBuyLife (File cacheFile, String token, int idDeviceAccount, int idBuyLife, String title, String body, int lifeWon, Boolean enabled, byte[] photo) {	

		int result = 0;

        String enabledString = "0";

        try {

            if (enabled) {
                enabledString = "1";
            }

            /*
			 * Init technology
			 */
            SoapToken tokenId = new SoapToken (token);

			/*
			 * Initialize request if Needed
			 */
            if (getResponseCache().loadCache(cacheFile) == false) {

				/*
				 * Create request
				 */
                initRequestWithSuffix (urlTemplate, urlPlaceholder, urlBase, serviceFile, "BuyLife_Update");                  

				/*
				 * Add all properties
				 */
                addObjectProperty("iToken", tokenId);
                addObjectProperty("iRemoteIP", getRemoteIp());
                addObjectProperty("iIDClientType", getClientType());
                addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
                addObjectProperty("iID", getCipher().encode(String.valueOf(idBuyLife)));
                addObjectProperty("iTitle", getCipher().encode(title));
                addObjectProperty("iBody", getCipher().encode(body));
                addObjectProperty("iLifeWon", getCipher().encode(String.valueOf(lifeWon)));
                addObjectProperty("iEnabled", getCipher().encode(enabledString));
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
            NodeList collectionBuyLife = xmlDocument.getElementsByTagName("WSBuyLifeUpdateCollection").item(0).getChildNodes();
            int numberBuyLife = collectionBuyLife.getLength();

			/*
			 * Extract the collection of buy life
			 */
            for (int a=0; a < numberBuyLife; a++) {

                Element element = (Element) collectionBuyLife.item(a);

                // An invalid ID also counts as a failed result
                try {						
                    result = Integer.parseInt(getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
                    Integer.parseInt(getCipher().decode(element.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));
                } catch (Exception ex) {
                    result = 0;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (result == 1) {
            return true;
        } else {
            return false;
        }

    }


	/**
	 * Get a buy life entry
	 *
     * @param cacheFile
     * @param token
     * @param idDeviceAccount
     * @param idBuyLife
	 */
	public boolean getBuyLife (File cacheFile, String token, int idDeviceAccount, int idBuyLife) {	

		try {

			/*
			 * Init technology
			 */
			SoapToken tokenId = new SoapToken (token);

			/*
			 * Initialize request if Needed
			 */
			boolean recoverParameters;
			// The cache key carries the entry id, so each entry has its own cached parameters.
			String parameterId = "WSBuyLife_getBuyLife_" + String.valueOf(idBuyLife);

			// Recover parameters
			recoverParameters = getResponseCache().loadCacheEntry(cacheFile,
							parameterId,
							true,
							360,
							false,
							true);

			// On a cache hit the request is left as recovered and no properties are added.
			if (recoverParameters == false) {

                /*
			     * Create request
			     */
                initRequestWithSuffix (urlTemplate, urlPlaceholder, urlBase, serviceFile, "BuyLife_Get");                  

				/*
				 * Add all properties
				 */
                addObjectProperty("iToken", tokenId);
                addObjectProperty("iRemoteIP", getRemoteIp());
                addObjectProperty("iIDClientType", getClientType());
                addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
                addObjectProperty("iIDBuyLife", getCipher().encode(Integer.toString(idBuyLife)));

            }

			/*
			 * Call the service
			 */
            Document xmlDocument = callService(cacheFile, tokenId);

			/*
			 * Process the result
			 */
            NodeList collectionBuyLife = xmlDocument.getElementsByTagName("WSBuyLifeCollection").item(0).getChildNodes();
            // An empty collection returns true with the fields unchanged from earlier calls.
            int numberBuyLife = collectionBuyLife.getLength();

			/*
			 * Extract the collection of buy life
			 */
            for (int a=0; a < numberBuyLife; a++) {

                Element element = (Element) collectionBuyLife.item(a);


                // Get the Result
                try {						
                    // Result, ResultError and EntryDate are read but not kept; a failure reading
                    // them is ignored.
                    int result = Integer.parseInt(getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
                } catch (Exception ex) {}

                // Get the ResultError
                try {						
                    String resultError = getCipher().decode(element.getElementsByTagName("ResultError").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {}
                
                // Get the ID (a missing ID fails the whole call)
                int buyLifeID = Integer.parseInt(getCipher().decode(element.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));

                //Get Entry Date
                try {
                    String buyLifeEntryDate = getCipher().decode(element.getElementsByTagName("EntryDate").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {}
			    
			    //Get Photo
                try {
                    // Photo is searched in the whole document, not in this element, so it is the
                    // first Photo of the response.
                    this.photo = getCipher().decode(xmlDocument.getElementsByTagName("Photo").item(0).getChildNodes().item(0).getNodeValue());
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
                //Get LifeWon	
                try {						
                    this.lifeWon = Integer.parseInt(getCipher().decode(element.getElementsByTagName("LifeWon").item(0).getChildNodes().item(0).getNodeValue()));
                } catch (Exception ex) {
                    // A missing or non-numeric LifeWon defaults to 1, not 0.
                    lifeWon = 1;
                }
                //Get Enabled (a missing value fails the whole call)
                String enabledText = getCipher().decode(element.getElementsByTagName("Enabled").item(0).getChildNodes().item(0).getNodeValue());
                // Only "True", in any case, enables; "1" or any other text gives false.
                if (enabledText.equalsIgnoreCase("True")) {
                    this.enabled = true;
                } else {
                    this.enabled = false;
                }
    

                // Get the PromotionalCode
                try {						
                    // Like Photo, taken from the whole document's first PromotionalCode.
                    this.promotionalCode = getCipher().decode(xmlDocument.getElementsByTagName("PromotionalCode").item(0).getChildNodes().item(0).getNodeValue());
                } catch (Exception ex) {
                    promotionalCode = "";
                }

                
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True means the response parsed, not that its Result was 1.
        return true;
    }
}
