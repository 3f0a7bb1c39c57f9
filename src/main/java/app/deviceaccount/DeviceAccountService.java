/*
 * Talks to a remote device-account web service and keeps the last answers in public fields that
 * are read through getters. Every call method follows one path: it wraps the session token in a
 * SoapToken, then asks the inherited response cache whether cacheFile already holds an answer.
 * Only on a miss does it start a named operation with initRequestWithSuffix and add its
 * parameters, most of them encoded with the cipher. callService then returns a DOM Document whose
 * tags are decoded back into fields, and save methods report only whether a Document came back.
 * fromSleepHour and toSleepHour are shared by fetchRecord, saveData and fetchData, and name by
 * fetchData and fetchLifeCalculate, so whichever ran last decides what a getter returns.
 */
package app.deviceaccount;

import android.content.Context;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.prefs.DeviceAccountPrefs;
import app.prefs.NotificationPrefs;
import app.settings.AppConfig;
import app.webservice.BaseWebService;
import app.webservice.SoapToken;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Inherits the cipher, response cache, request building and callService from BaseWebService; this
 * class adds the operation names, the parameter lists, the parsing of each answer and the fields
 * that hold the results.
 */
public class DeviceAccountService extends BaseWebService {

	/**
	 * All four static values go unchanged to initRequestWithSuffix in every request; being static
	 * and non-final, a reassignment affects the later requests of every instance.
	 */
	public static String baseUrlTemplate = "https://www.service.example/apps/mydead/deviceaccount/***";
	/**
	 * The text here appears at the end of baseUrlTemplate, and the two are always passed side by
	 * side.
	 */
	public static String urlMaskToReplace = "***";
	public static String namespaceUrl = "http://www.service.example/apps/mydead/deviceaccount/";
	public static String serviceFileName = "wsdeviceaccount.asmx";

	/**
	 * The profile fields from name to email stay null until fetchData runs; the string ones become
	 * "" there when unreadable, and saveData never writes any of them.
	 */
	public String name;
	public String lastName;
	public String phone;
	public String cellPhone;
	/**
	 * Null until fetchData runs, which stores true only for the decoded text "True" in any letter
	 * case; saveData takes its own flag as a parameter and leaves this field as it is.
	 */
	public Boolean cellPhoneWhatsapp;
	public String address;
	public String email;
	/**
	 * Both sleep hours stay 0 until fetchRecord, saveData or fetchData assigns them, and
	 * fetchData also falls back to 0 when a value cannot be read.
	 */
	public int fromSleepHour = 0;
	public int toSleepHour = 0;
	/**
	 * Set by fetchRecord, and by fetchData with "" as fallback; setPromotionalCode does not touch
	 * it, since its parameter of the same name shadows this field.
	 */
	public String promotionalCode;
	/**
	 * Starts false and no method here assigns it; fetchRecord sends its value as iIsPrivate.
	 */
	public Boolean isPrivate = false;
	/**
	 * Filled only by fetchData, with "" when unreadable; changePhoto uploads a new image without
	 * changing it.
	 */
	public String photo;
	/**
	 * Set only by fetchRecord, which also copies it into DeviceAccountPrefs; it has no getter
	 * here.
	 */
	public int photoMaxSize;

	// Parameters to save life aspects.
	public String birthdate;
	/**
	 * The life fields from birthdate to cholesterolId are filled only by fetchLifeCalculate. Each
	 * int falls back to -1 when its tag is missing or not a number, so -1 can mean either a failed
	 * read or a value the service sent. Before any fetch the ints hold 0.
	 */
	public int countryId;
	public int smokes;
	public int isMale;
	public int goToTheGym;
	public int doSports;
	public int work;
	public int worksInFrontOfComputer;
	public int isMentalWork;
	public int socialClassId;
	public int annualEvaluation;
	/**
	 * Boxed, so getHeight and getWeight return null before fetchLifeCalculate runs; on a failed
	 * read both take -1.0, the float -1 widened exactly.
	 */
	public Double height;
	public Double weight;
	public int mealsPerDay;
	public int waterConsumedId;
	public int isStressed;
	public int vacationShots;
	public int hoursOfSleep;
	public int hasChildren;
	public int childrenCount;
	public int takesAlcohol;
	public int restsAtNoon;
	public int cholesterolId;

	/**
	 * The three goals are null until fetchGoals runs and "" for any goal it cannot read.
	 */
	public String goal1;
	public String goal2;
	public String goal3;

	/**
	 * Hands the DataStore, the flag true, a new AppConfig for each instance and the label loader
	 * to BaseWebService; the constructor body sets no field of its own.
	 */
	public DeviceAccountService(DataStore aCipher, LabelLoader aLabelLoader) {
		super(aCipher, true, new AppConfig(), aLabelLoader);
	}

	/**
	 * @return the waterConsumedId
	 */
	public int getWaterConsumedId() {
		// Returns 0 before fetchLifeCalculate has run and -1 when it could not read
		// IDWaterConsumed; the other int life getters below follow the same rule.
		return waterConsumedId;
	}

	/**
	 * @return the hasChildren
	 */
	public int getHasChildren() {
		return hasChildren;
	}

	/**
	 * @return the childrenCount
	 */
	public int getChildrenCount() {
		return childrenCount;
	}

	/**
	 * @return the restsAtNoon
	 */
	public int getRestsAtNoon() {
		return restsAtNoon;
	}

	public String getAddress() {
		return address;
	}

	public int getCountryId() {
		return countryId;
	}

	public int getSocialClassId() {
		return socialClassId;
	}

	public int getFromSleepHour() {
		return fromSleepHour;
	}

	public int getToSleepHour() {
		return toSleepHour;
	}

	public int getSmokes() {
		return smokes;
	}

	public int getGoToTheGym() {
		return goToTheGym;
	}

	public int getDoSports() {
		return doSports;
	}

	public int getWork() {
		return work;
	}

	public int getWorksInFrontOfComputer() {
		return worksInFrontOfComputer;
	}

	public int getVacationShots() {
		return vacationShots;
	}

	public int getIsMale() {
		return isMale;
	}

	public int getIsMentalWork() {
		return isMentalWork;
	}

	public int getAnnualEvaluation() {
		return annualEvaluation;
	}

	public Double getHeight() {
		return height;
	}

	public Double getWeight() {
		return weight;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public int getHoursOfSleep() {
		return hoursOfSleep;
	}

	public int getIsStressed() {
		return isStressed;
	}

	public int getMealsPerDay() {
		return mealsPerDay;
	}

	public int getTakesAlcohol() {
		return takesAlcohol;
	}

	public int getCholesterolId() {
		return cholesterolId;
	}

	public String getGoal1() {
		return goal1;
	}

	public String getGoal2() {
		return goal2;
	}

	public String getGoal3() {
		return goal3;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPromotionalCode() {
		return promotionalCode;
	}

	public String getName() {
		return name;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhone() {
		return phone;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public Boolean getCellPhoneWhatsapp() {
		return cellPhoneWhatsapp;
	}

	public String getEmail() {
		return email;
	}

	public Boolean getIsPrivate() {
		return isPrivate;
	}

	/**
	 * Gets the device account record and stores its sleep hours, promotional code
	 * and photo max size in the preferences.
	 */
	@Override
	public void fetchRecord(File cacheFile, Context context, String sessionToken, String idDevice, int versionCode,
							AppInfo appInfo) {
		try {
			// The same SoapToken goes into the request as iToken and also to callService as its
			// second argument.
			SoapToken token = new SoapToken(sessionToken);

			// Unlike the other calls, this one asks loadCacheEntry with the method key and extra
			// flags, so a cached Get_Record can be reused across calls. When it is cached, no
			// request is built and callService is expected to read cacheFile.
			Boolean wasCached = this.getResponseCache().loadCacheEntry(cacheFile, "WSDeviceAccount_getRecord", true, 1440, false, true);
			// wasCached only decides whether a request is built; the parsing that follows runs the
			// same way in both cases.
			if (!wasCached) {
				// Like every operation here, the request is started before any property is added,
				// and the properties are added in the order listed.
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Get_Record");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				// Only the device id and version code pass through the cipher; the token, remote
				// IP, client type, privacy flag and language go as the objects their getters
				// return. Example: versionCode 42 is encoded from the text "42".
				this.addObjectProperty("iIDDevice", this.getCipher().encode(idDevice));
				this.addObjectProperty("iIsPrivate", this.getIsPrivate());
				this.addObjectProperty("iIDLanguage", this.getLanguage());
				this.addObjectProperty("iIDVersion", this.getCipher().encode(String.valueOf(versionCode)));
			}

			// Each tag below is read as item(0) and its first child. A missing tag, an empty
			// element or non-numeric text throws, and the outer catch stops the method there, so
			// later fields and both preferences keep their old values.
			Document document = this.callService(cacheFile, token);

			// The account id reaches the base class first, so it stays set even when a later tag
			// fails.
			this.setDeviceAccountId(Integer.parseInt(this.getCipher().decode(document.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue())));
			// Parsed but not stored.
			Integer.parseInt(this.getCipher().decode(document.getElementsByTagName("ActiveFromInMinutes").item(0).getChildNodes().item(0).getNodeValue()));
			// The hours land in fields before any preference is written. If PromotionalCode or
			// PhotoMaxSize then fails, the fields hold the new hours while NotificationPrefs keeps
			// the old ones.
			this.fromSleepHour = Integer.parseInt(this.getCipher().decode(document.getElementsByTagName("FromSleepHour").item(0).getChildNodes().item(0).getNodeValue()));
			this.toSleepHour = Integer.parseInt(this.getCipher().decode(document.getElementsByTagName("ToSleepHour").item(0).getChildNodes().item(0).getNodeValue()));
			this.promotionalCode = this.getCipher().decode(document.getElementsByTagName("PromotionalCode").item(0).getChildNodes().item(0).getNodeValue());
			this.photoMaxSize = Integer.parseInt(this.getCipher().decode(document.getElementsByTagName("PhotoMaxSize").item(0).getChildNodes().item(0).getNodeValue()));

			// Save sleep hours in notification prefs.
			NotificationPrefs notificationPrefs = new NotificationPrefs(context, appInfo);
			notificationPrefs.setNotificationFromSleepHour(this.fromSleepHour);
			notificationPrefs.setNotificationToSleepHour(this.toSleepHour);

			// The preferences are written only after all six tags have parsed: the sleep hours
			// first, then the promotional code and photo max size.
			DeviceAccountPrefs deviceAccountPrefs = new DeviceAccountPrefs(context, appInfo);
			deviceAccountPrefs.setPromotionalCode(this.promotionalCode);
			deviceAccountPrefs.setPhotoMaxSize(this.photoMaxSize);
		}
		catch (Exception error) {
			// The method is void and the exception is only printed, so a caller learns of a
			// failure only through unchanged fields or preferences.
			error.printStackTrace();
		}
	}

	/**
	 * Saves the profile data; false when the call failed or the service did not answer.
	 */
	public Boolean saveData(File cacheFile, Context context, String sessionToken, int idDeviceAccount, String name, String lastName, String phone,
						 String cellPhone, Boolean cellPhoneWhatsapp, String address, String email, int fromHour, int toHour,
						 AppInfo appInfo) {

		try {
			SoapToken token = new SoapToken(sessionToken);
			// Unboxing a null cellPhoneWhatsapp throws here, before any request is built. The
			// catch swallows it and nothing is sent. Example: true is sent as "1" and false as
			// "0", while fetchData reads the value back as "True" or anything else.
			String stringCellPhoneWhatsapp = cellPhoneWhatsapp ? "1" : "0";

			// Plain loadCache here, unlike the keyed loadCacheEntry of fetchRecord; on a hit no
			// Data_Set request is built, yet callService is still called.
			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Data_Set");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				// Numbers are turned into decimal text before encoding, e.g. idDeviceAccount 1057
				// is encoded from "1057" and fromHour 22 from "22"; the strings are encoded as
				// given.
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				this.addObjectProperty("iName", this.getCipher().encode(name));
				this.addObjectProperty("iLastName", this.getCipher().encode(lastName));
				this.addObjectProperty("iPhone", this.getCipher().encode(phone));
				this.addObjectProperty("iCellPhone", this.getCipher().encode(cellPhone));
				this.addObjectProperty("iCellPhoneWithWhatsapp", this.getCipher().encode(stringCellPhoneWhatsapp));
				this.addObjectProperty("iAddress", this.getCipher().encode(address));
				this.addObjectProperty("iEmail", this.getCipher().encode(email));
				this.addObjectProperty("iFromSleepHour", this.getCipher().encode(Integer.toString(fromHour)));
				this.addObjectProperty("iToSleepHour", this.getCipher().encode(Integer.toString(toHour)));
				// Position is always sent as "0" for all three coordinates in this call. Only
				// savePosition sends real values.
				this.addObjectProperty("iPosLatitude", this.getCipher().encode("0"));
				this.addObjectProperty("iPosLongitude", this.getCipher().encode("0"));
				this.addObjectProperty("iPosAltitude",  this.getCipher().encode("0"));
			}

			// The response is not parsed; callService gives null when the service did not answer,
			// and the save fails.
			Document document = this.callService(cacheFile, token);
			if (document == null)
				return false;

			// Fields and NotificationPrefs take the new hours only after a non-null Document.
			// Example: with fields at 22 and 7, a save of 23 and 6 that gets null back returns
			// false and keeps 22 and 7. The other profile fields are never updated here.
			this.fromSleepHour = fromHour;
			this.toSleepHour = toHour;

			// Save sleep hours in notification prefs.
			NotificationPrefs notificationPrefs = new NotificationPrefs(context, appInfo);
			notificationPrefs.setNotificationFromSleepHour(this.fromSleepHour);
			notificationPrefs.setNotificationToSleepHour(this.toSleepHour);
			return true;
		}
		catch (Exception error) {
			error.printStackTrace();
		}

		// Reached only when an exception was caught above, including one from a null
		// cellPhoneWhatsapp or from the preferences.
		return false;
	}

	/**
	 * Gets the profile data from the WebService.
	 */
	@Override
	public boolean fetchData(File cacheFile, String sessionToken, int idDeviceAccount) {
		// Fetches Data_Get and fills the profile fields. It returns true
		// when the collection element was found and every child was read, even if the collection
		// is empty.
		boolean result = false;

		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Data_Get");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
			}

			// A null Document, or one without WSDeviceAccountDataCollection, throws on this line,
			// and the method returns false with every field untouched.
			Document document = this.callService(cacheFile, token);
			NodeList nodes = document.getElementsByTagName("WSDeviceAccountDataCollection").item(0).getChildNodes();
			int total = nodes.getLength();

			// Every child is cast to Element, so a child of any other node type throws and ends
			// the call with false, keeping what earlier children wrote. With several children each
			// overwrites the same fields, so the last one wins.
			for (int i = 0; i < total; i++) {
				Element element = (Element) nodes.item(i);

				try {
					// Each optional tag has its own try, so one unreadable value sets only that
					// field to "" and reading goes on with the next tag.
					this.name = this.getCipher().decode(element.getElementsByTagName("Name").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.name = "";
				}
				try {
					this.lastName = this.getCipher().decode(element.getElementsByTagName("LastName").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.lastName = "";
				}
				try {
					this.phone = this.getCipher().decode(element.getElementsByTagName("Phone").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.phone = "";
				}
				try {
					this.cellPhone = this.getCipher().decode(element.getElementsByTagName("CellPhone").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.cellPhone = "";
				}
				// A missing value here makes the whole call fail.
				String strCellPhoneWhatsapp = this.getCipher().decode(element.getElementsByTagName("CellPhoneWithWhatsapp").item(0).getChildNodes().item(0).getNodeValue());
				// Example: a decoded "true" or "TRUE" gives true, while "1", "" or "yes" give
				// false.
				if (strCellPhoneWhatsapp.equalsIgnoreCase("True")) {
					this.cellPhoneWhatsapp = true;
				}
				else {
					this.cellPhoneWhatsapp = false;
				}
				try {
					this.address = this.getCipher().decode(element.getElementsByTagName("Address").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.address = "";
				}
				try {
					this.email = this.getCipher().decode(element.getElementsByTagName("Email").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.email = "";
				}
				try {
					// A missing or non-numeric hour falls back to 0, the start value of both
					// fields, so after this call a 0 may be either a value that was read or the
					// fallback.
					this.fromSleepHour = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("FromSleepHour").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.fromSleepHour = 0;
				}
				try {
					this.toSleepHour = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("ToSleepHour").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.toSleepHour = 0;
				}
				try {
					this.promotionalCode = this.getCipher().decode(element.getElementsByTagName("PromotionalCode").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.promotionalCode = "";
				}
				try {
					this.photo = this.getCipher().decode(element.getElementsByTagName("Photo").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.photo = "";
				}
			}
			// Set only after the loop finishes; an empty collection skips the loop and still
			// yields true with no field changed.
			result = true;
		}
		catch (Exception error) {
			// The result stays false.
		}

		return result;
	}

	/**
	 * Gets the goals from the WebService.
	 */
	public boolean fetchGoals(File cacheFile, String sessionToken, int idDeviceAccount) {
		// Same pattern as fetchData: true means the collection was found and walked, and
		// unreadable goals are left as "".
		boolean result = false;

		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Goals_Get");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
			}

			Document document = this.callService(cacheFile, token);
			// As in fetchData, a null Document or a missing WSGoalsDataCollection makes this line
			// throw and the method return false with the goals untouched.
			NodeList nodes = document.getElementsByTagName("WSGoalsDataCollection").item(0).getChildNodes();
			int total = nodes.getLength();

			// With several children each one overwrites goal1 to goal3, so the last child's goals
			// remain.
			for (int i = 0; i < total; i++) {
				Element element = (Element) nodes.item(i);

				try {
					this.goal1 = this.getCipher().decode(element.getElementsByTagName("Goal1").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.goal1 = "";
				}
				try {
					this.goal2 = this.getCipher().decode(element.getElementsByTagName("Goal2").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.goal2 = "";
				}
				try {
					this.goal3 = this.getCipher().decode(element.getElementsByTagName("Goal3").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.goal3 = "";
				}
			}
			result = true;
		}
		catch (Exception error) {
			// The result stays false.
		}

		return result;
	}

	/**
	 * Gets the LifeCalculate data from the WebService.
	 */
	public boolean fetchLifeCalculate(File cacheFile, String sessionToken, int idDeviceAccount) {
		// Stays false unless the collection was found and every child was walked; a failed single
		// value never changes it, since each value has its own fallback.
		boolean result = false;

		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "LifeCalculate_Get");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
			}

			Document document = this.callService(cacheFile, token);
			// A missing WSLifeCalculateDataCollection throws here, so result stays false and no
			// life field changes.
			NodeList nodes = document.getElementsByTagName("WSLifeCalculateDataCollection").item(0).getChildNodes();
			int total = nodes.getLength();

			for (int i = 0; i < total; i++) {
				Element element = (Element) nodes.item(i);

				try {
					// This overwrites the same name field that fetchData fills, so whichever
					// call ran last decides getName().
					this.name = this.getCipher().decode(element.getElementsByTagName("Name").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.name = "";
				}
				try {
					this.birthdate = this.getCipher().decode(element.getElementsByTagName("Birthdate").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
					this.birthdate = "";
				}
				try {
					// Example: a decoded "abc" or an absent IDCountryOfResidence tag sets
					// countryId to -1, and reading goes on with Smokes.
					this.countryId = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("IDCountryOfResidence").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.countryId = -1;
				}
				try {
					this.smokes = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("Smokes").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.smokes = -1;
				}
				try {
					this.isMale = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("IsAMan").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.isMale = -1;
				}
				try {
					this.goToTheGym = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("GoToTheGym").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.goToTheGym = -1;
				}
				try {
					this.doSports = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("DoSports").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.doSports = -1;
				}
				try {
					this.work = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("Work").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.work = -1;
				}
				try {
					this.worksInFrontOfComputer = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("WorksInFrontOfAComputer").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.worksInFrontOfComputer = -1;
				}
				try {
					this.isMentalWork = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("HisWorkIsMental").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.isMentalWork = -1;
				}
				try {
					this.socialClassId = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("IDSocialClass").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.socialClassId = -1;
				}
				try {
					this.annualEvaluation = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("AnnualEvaluationWithYourDoctor").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.annualEvaluation = -1;
				}
				try {
					// Parses text such as "1.75" or "175"; a comma decimal like "1,75" does not
					// parse and gives the fallback.
					this.height = Double.parseDouble(this.getCipher().decode(element.getElementsByTagName("Height").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.height = (double) -1f;
				}
				try {
					this.weight = Double.parseDouble(this.getCipher().decode(element.getElementsByTagName("Weight").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.weight = (double) -1f;
				}

				try {
					this.mealsPerDay = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("HowManyMealsDoesPerDay").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.mealsPerDay = -1;
				}
				try {
					this.waterConsumedId = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("IDWaterConsumed").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.waterConsumedId = -1;
				}

				try {
					this.isStressed = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("IsStressed").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.isStressed = -1;
				}

				try {
					this.vacationShots = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("VacationShots").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.vacationShots = -1;
				}

				try {
					this.hoursOfSleep = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("HoursOfSleep").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.hoursOfSleep = -1;
				}

				try {
					this.hasChildren = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("HeHasChildren").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.hasChildren = -1;
				}

				try {
					this.childrenCount = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("HowManyChildrenDoYouHave").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.childrenCount = -1;
				}

				try {
					this.takesAlcohol = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("TakesAlcohol").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.takesAlcohol = -1;
				}

				try {
					this.restsAtNoon = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("YouRestAtNoon").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.restsAtNoon = -1;
				}

				try {
					this.cholesterolId = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("IDCholesterol").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					this.cholesterolId = -1;
				}
			}
			result = true;
		}
		catch (Exception error) {
			// The result stays false.
		}

		return result;
	}

	/**
	 * Saves the LifeCalculate data.
	 */
	public Boolean saveLifeCalculate(File cacheFile, Context context, String sessionToken, int idDeviceAccount, String name,
										String birthdate, int countryId, int smokes, int isMale, int goToTheGym, int doSports,
										int work, int worksInFrontOfComputer, int isMentalWork, int socialClassId,
										int annualEvaluation, Double height, Double weight, int mealsPerDay, int waterConsumedId,
										int isStressed, int vacationShots, int hoursOfSleep, int hasChildren, int childrenCount,
										int takesAlcohol, int restsAtNoon, int cholesterolId, AppInfo appInfo) {

		// Any exception, including one from the cipher or the call, gives false. True only means
		// the service answered.
		try {
			// Each int flag is turned into decimal text before encoding; e.g. smokes -1, the value
			// fetchLifeCalculate stores for an unread Smokes, is sent back as "-1".
			String strSmokes = "0";
			try {
				strSmokes = String.valueOf(smokes);
			}
			catch (Exception error) {
			}

			String strIsMale = "1";
			try {
				strIsMale = String.valueOf(isMale);
			}
			catch (Exception error) {
			}

			String strGoToTheGym = "0";
			try {
				strGoToTheGym = String.valueOf(goToTheGym);
			}
			catch (Exception error) {
			}

			String strDoSports = "0";
			try {
				strDoSports = String.valueOf(doSports);
			}
			catch (Exception error) {
			}

			String strWork = "0";
			try {
				strWork = String.valueOf(work);
			}
			catch (Exception error) {
			}

			String strWorksInFrontOfComputer = "0";
			try {
				strWorksInFrontOfComputer = String.valueOf(worksInFrontOfComputer);
			}
			catch (Exception error) {
			}

			String strIsMentalWork = "0";
			try {
				strIsMentalWork = String.valueOf(isMentalWork);
			}
			catch (Exception error) {
			}

			String strAnnualEvaluation = "0";
			try {
				strAnnualEvaluation = String.valueOf(annualEvaluation);
			}
			catch (Exception error) {
			}

			String strIsStressed = "0";
			try {
				strIsStressed = String.valueOf(isStressed);
			}
			catch (Exception error) {
			}

			String strVacationShots = "0";
			try {
				strVacationShots = String.valueOf(vacationShots);
			}
			catch (Exception error) {
			}

			String strHasChildren = "0";
			try {
				strHasChildren = String.valueOf(hasChildren);
			}
			catch (Exception error) {
			}

			String strTakesAlcohol = "0";
			try {
				strTakesAlcohol = String.valueOf(takesAlcohol);
			}
			catch (Exception error) {
			}

			String strRestsAtNoon = "0";
			try {
				strRestsAtNoon = String.valueOf(restsAtNoon);
			}
			catch (Exception error) {
			}

			SoapToken token = new SoapToken(sessionToken);

			// On a cache hit no LifeCalculate_Update request is built, yet callService still runs,
			// and the result depends only on whether it returns a Document.
			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "LifeCalculate_Update");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				this.addObjectProperty("iName", this.getCipher().encode(name));
				this.addObjectProperty("iBirthdate", this.getCipher().encode(birthdate));
				// Values without a str variable use Integer.toString inline, which gives the same
				// text as String.valueOf.
				this.addObjectProperty("iIDCountryOfResidence", this.getCipher().encode(Integer.toString(countryId)));
				this.addObjectProperty("iSmokes", this.getCipher().encode(strSmokes));
				this.addObjectProperty("iIsAMan", this.getCipher().encode(strIsMale));
				this.addObjectProperty("iGoToTheGym", this.getCipher().encode(strGoToTheGym));
				this.addObjectProperty("iDoSports", this.getCipher().encode(strDoSports));
				this.addObjectProperty("iWork", this.getCipher().encode(strWork));
				this.addObjectProperty("iWorksInFrontOfAComputer", this.getCipher().encode(strWorksInFrontOfComputer));
				this.addObjectProperty("iHisWorkIsMental", this.getCipher().encode(strIsMentalWork));
				this.addObjectProperty("iIDSocialClass", this.getCipher().encode(Integer.toString(socialClassId)));
				this.addObjectProperty("iAnnualEvaluationWithYourDoctor", this.getCipher().encode(strAnnualEvaluation));
				// Unboxing a null height or weight throws here, before callService, so nothing is
				// sent and the method returns false. Example: 1.75 is sent as "1.75" and -1.0 as
				// "-1.0".
				this.addObjectProperty("iHeight", this.getCipher().encode(Double.toString(height)));
				this.addObjectProperty("iWeight", this.getCipher().encode(Double.toString(weight)));
				this.addObjectProperty("iHowManyMealsDoesPerDay", this.getCipher().encode(Integer.toString(mealsPerDay)));
				this.addObjectProperty("iIDWaterConsumed", this.getCipher().encode(Integer.toString(waterConsumedId)));
				this.addObjectProperty("iIsStressed", this.getCipher().encode(strIsStressed));
				this.addObjectProperty("iVacationShots", this.getCipher().encode(strVacationShots));
				this.addObjectProperty("iHoursOfSleep", this.getCipher().encode(Integer.toString(hoursOfSleep)));
				this.addObjectProperty("iHeHasChildren", this.getCipher().encode(strHasChildren));
				this.addObjectProperty("iHowManyChildrenDoYouHave", this.getCipher().encode(Integer.toString(childrenCount)));
				this.addObjectProperty("iTakesAlcohol", this.getCipher().encode(strTakesAlcohol));
				this.addObjectProperty("iYouRestAtNoon", this.getCipher().encode(strRestsAtNoon));
				this.addObjectProperty("iIDCholesterol", this.getCipher().encode(Integer.toString(cholesterolId)));
			}

			// No field of this object takes the saved values, so the life getters keep what
			// fetchLifeCalculate last read until it runs again.
			Document document = this.callService(cacheFile, token);

			return document != null;
		}
		catch (Exception error) {
			error.printStackTrace();
		}

		return false;
	}

	/**
	 * Saves the Goals data.
	 */
	public Boolean saveGoals(File cacheFile, Context context, String sessionToken, int idDeviceAccount, String goal1, String goal2,
										String goal3, AppInfo appInfo) {

		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Goals_Set");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				this.addObjectProperty("iGoal1", this.getCipher().encode(goal1));
				this.addObjectProperty("iGoal2", this.getCipher().encode(goal2));
				this.addObjectProperty("iGoal3", this.getCipher().encode(goal3));
			}

			// Goal fields stay as fetchGoals left them; true means only that a Document came back,
			// and null gives false.
			Document document = this.callService(cacheFile, token);

			return document != null;
		}
		catch (Exception error) {
			error.printStackTrace();
		}

		return false;
	}

	/**
	 * Sets the promotional code to validate.
	 */
	public boolean setPromotionalCode(File cacheFile, String sessionToken, int idDeviceAccount, String promotionalCode) {
		// Holds the decoded Result of the last child; the method answers true only when it is
		// exactly 1. Example: "1" gives true, while "2", "0" or an unreadable value give false.
		int result = 0;

		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "PromotionalCode_Set");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				// The parameter shadows the promotionalCode field, so the field keeps its value
				// whatever the service answers.
				this.addObjectProperty("iPromotionalCode", this.getCipher().encode(promotionalCode));
			}

			Document document = this.callService(cacheFile, token);
			// A null Document or a missing WSPromotionalCodeCollection throws here, and the outer
			// catch returns false.
			NodeList nodes = document.getElementsByTagName("WSPromotionalCodeCollection").item(0).getChildNodes();
			int total = nodes.getLength();

			for (int i = 0; i < total; i++) {
				Element element = (Element) nodes.item(i);

				try {
					result = Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
					result = 0;
				}

				try {
					// ResultOperation and ResultOperationID are read but their values are not
					// kept; a failure in either is ignored and leaves result as set above.
					this.getCipher().decode(element.getElementsByTagName("ResultOperation").item(0).getChildNodes().item(0).getNodeValue());
				}
				catch (Exception error) {
				}

				try {
					Integer.parseInt(this.getCipher().decode(element.getElementsByTagName("ResultOperationID").item(0).getChildNodes().item(0).getNodeValue()));
				}
				catch (Exception error) {
				}
			}
		}
		catch (Exception error) {
			error.printStackTrace();
			return false;
		}

		// An empty collection skips the loop, leaving result at 0 and the answer false.
		return (result == 1);
	}

	/**
	 * Calls the WebService search information.
	 */
	@Override
	public void saveSearch(File cacheFile, Context context, String sessionToken, int idDeviceAccount, String search) {
		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Search_Set");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				this.addObjectProperty("iSearch", this.getCipher().encode(search));
				// The search is sent with all three coordinates as the encoded text "0".
				this.addObjectProperty("iPosLatitude", this.getCipher().encode("0"));
				this.addObjectProperty("iPosLongitude", this.getCipher().encode("0"));
				this.addObjectProperty("iPosAltitude",  this.getCipher().encode("0"));
			}

			// The answer is not examined and the method is void, so a failed call shows only as a
			// printed stack trace.
			Document document = this.callService(cacheFile, token);
		}
		catch (Exception error) {
			error.printStackTrace();
		}

		return;
	}

	/**
	 * Calls the WebService to posts current user's position.
	 */
	@Override
	public void savePosition(File cacheFile, String sessionToken, int idDeviceAccount, double posLatitude, double posLongitude, double posAltitude) {
		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "Set_Position");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				// Double.toString gives text such as "-34.6"; magnitudes below 0.001, or of 10
				// million and up, come out in exponent form, e.g. 0.00001 as "1.0E-5".
				this.addObjectProperty("iPosLatitude", this.getCipher().encode(Double.toString(posLatitude)));
				this.addObjectProperty("iPosLongitude", this.getCipher().encode(Double.toString(posLongitude)));
				this.addObjectProperty("iPosAltitude",  this.getCipher().encode(Double.toString(posAltitude)));
			}

			// As in saveSearch, the answer is not examined and a failure only prints its stack
			// trace.
			Document document = this.callService(cacheFile, token);
		}
		catch (Exception error) {
			error.printStackTrace();
		}

		return;
	}

	/**
	 * Calls the WebService to change the photo.
	 * @param image to upload
	 */
	@Override
	public void changePhoto(File cacheFile, String sessionToken, int idDeviceAccount, byte[] image) {
		try {
			SoapToken token = new SoapToken(sessionToken);

			Boolean wasCached = this.getResponseCache().loadCache(cacheFile);
			if (!wasCached) {
				this.initRequestWithSuffix(baseUrlTemplate, urlMaskToReplace, namespaceUrl, serviceFileName, "ChangePhoto");
				this.addObjectProperty("iToken", token);
				this.addObjectProperty("iRemoteIP", this.getRemoteIp());
				this.addObjectProperty("iIDClientType", this.getClientType());
				this.addObjectProperty("iIDDeviceAccount", this.getCipher().encode(Integer.toString(idDeviceAccount)));
				// The image bytes go as they are, not through the cipher, and the file name is
				// always the fixed text "nothing.png".
				this.addObjectProperty("iContent", image);
				this.addObjectProperty("iFileName", this.getCipher().encode("nothing.png"));
			}

			// The photo field is not changed here; it changes only when fetchData reads Photo
			// again.
			Document document = this.callService(cacheFile, token);
		}
		catch (Exception error) {
			error.printStackTrace();
		}

		return;
	}

}
