package app.deviceaccount;

import android.content.Context;

import app.model.Country;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.webservice.SoapClient;
import app.webservice.SoapToken;

import app.data.DataStore;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the country list; the Context is kept only to pass to each Country.
 */
public class CountryService extends SoapClient {
	
	/**
	 * Attributes
	 */
	public static String urlTemplate = "http://www.appvendor.example/apps/mydead/country/***";
	public static String urlPlaceholder = "***";
	public static String urlBase = "http://www.appvendor.example/apps/mydead/country/";
	public static String serviceFile = "wscountry.asmx";
	public Context context;
	
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param cipher
	 */
	public CountryService(Context context, DataStore cipher) {
		
		/*
		 * Call Parent
		 */
		super(cipher, true, new AppConfig(), new ResourceIds());
		
		/*
		 * Init attributes
		 */
		this.context = context;
		
	}
	

	/**
	 * Load the countries
	 * 
     * @param cacheFile
     * @param token
	 * @param idDeviceAccount
     * @param countriesArray
	 */
	public boolean loadCountries (File cacheFile, String token, int idDeviceAccount, List<Country> countriesArray) {	
		
		// On failure the list may already be cleared or partly filled, as it is cleared only after
		// the response parsed.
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
				initRequestWithSuffix (CountryService.urlTemplate, CountryService.urlPlaceholder, CountryService.urlBase, CountryService.serviceFile, "Countrys_Get");					;	
	
				/*
				 * Add all properties
				 */
				addObjectProperty("iToken", tokenId);
				addObjectProperty("iRemoteIP", getRemoteIp());
				addObjectProperty("iIDClientType", getClientType());
				addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
				
			}
			
			/*
			 * Call the service
			 */
			Document xmlDocument = callService(cacheFile, tokenId);
			
			/*
			 * Process the result
			 */
			NodeList collectionCountry = xmlDocument.getElementsByTagName("WSCountryCollection").item(0).getChildNodes();
			
			/*
			 * Clear the array
			 */
			countriesArray.clear();
			
			/*
			 * Extract the collection of countries
			 */
			for (int a=0, numberCountries = collectionCountry.getLength(); a < numberCountries; a++) {
				
				Element element = (Element) collectionCountry.item(a);
				
				/*
				 * Create the object
				 */
				Country country = new Country(context, getCipher(), element);
				
				/*
				 * Add the object to array
				 */
				countriesArray.add(country);

			}
			 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		// True even when the response held no countries, leaving the list empty.
		return true;
	}

}
