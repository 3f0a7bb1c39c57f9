// Local stand-in for the app's SOAP web service (for tests and the start command):
// wsdeviceaccount.asmx, the device account, its profile, goals, life calculation, promotional
// code, search text, position and photo.
package replacement;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods and replies (as DeviceAccountService parses them):
 * <ul>
 * <li>Get_Record(iIDDevice, iIsPrivate, iIDLanguage, iIDVersion): finds or creates the account of
 * that device id: {@code <WSDeviceAccountCollection><WSDeviceAccount><ID/><ActiveFromInMinutes/>
 * <FromSleepHour/><ToSleepHour/><PromotionalCode/><PhotoMaxSize/>}. A new account gets its own
 * promotional code and sleep hours 0 to 0.</li>
 * <li>Data_Set(iName, iLastName, iPhone, iCellPhone, iCellPhoneWithWhatsapp 1/0, iAddress, iEmail,
 * iFromSleepHour, iToSleepHour, iPos*): stores the profile (hours must be 0-23).</li>
 * <li>Data_Get: {@code <WSDeviceAccountDataCollection><WSDeviceAccountData>} Name, LastName, Phone,
 * CellPhone, CellPhoneWithWhatsapp (True/False), Address, Email, FromSleepHour, ToSleepHour,
 * PromotionalCode, Photo (URL).</li>
 * <li>Goals_Set(iGoal1..3) / Goals_Get: {@code <WSGoalsDataCollection><WSGoalsData>} Goal1..3.</li>
 * <li>LifeCalculate_Update(iName, iBirthdate yyyyMMdd, and the answers below prefixed "i") /
 * LifeCalculate_Get: {@code <WSLifeCalculateDataCollection><WSLifeCalculateData>} Name,
 * Birthdate (yyyy-MM-dd) and the answers; an empty collection before the first update.</li>
 * <li>PromotionalCode_Set(iPromotionalCode): {@code <WSPromotionalCodeCollection>
 * <WSPromotionalCode><Result/><ResultOperation/><ResultOperationID/>}; Result 1 only for a code
 * another device account was given.</li>
 * <li>Search_Set(iSearch), Set_Position(iPosLatitude, iPosLongitude, iPosAltitude),
 * ChangePhoto(iContent base64, iFileName): {@code <WSResultCollection><WSResult><Result/>
 * <ResultError/>} (ChangePhoto adds Photo, the new URL).</li>
 * </ul>
 */
final class DeviceAccountHandler implements WebServiceReplacement.Service {

    /** Life-calculation answers: reply element names; the request adds "i" in front. */
    static final String[] LIFE_INT_FIELDS = {"IDCountryOfResidence", "Smokes", "IsAMan", "GoToTheGym",
        "DoSports", "Work", "WorksInFrontOfAComputer", "HisWorkIsMental", "IDSocialClass",
        "AnnualEvaluationWithYourDoctor", "HowManyMealsDoesPerDay", "IDWaterConsumed", "IsStressed",
        "VacationShots", "HoursOfSleep", "HeHasChildren", "HowManyChildrenDoYouHave", "TakesAlcohol",
        "YouRestAtNoon", "IDCholesterol"};
    static final String[] LIFE_DECIMAL_FIELDS = {"Height", "Weight"};

    private static final DateTimeFormatter COMPACT_DATE =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final int PHOTO_MAX_SIZE = 600;

    private final Store store;

    DeviceAccountHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        if (r.method.equals("Get_Record")) {
            return getRecord(r);
        }
        Store.Account a = store.caller(r);
        switch (r.method) {
            case "Data_Set": return dataSet(r, a);
            case "Data_Get": return dataGet(a);
            case "Goals_Set":
                a.goal1 = r.text("iGoal1");
                a.goal2 = r.text("iGoal2");
                a.goal3 = r.text("iGoal3");
                return Xml.result("WSResult", true, "", a.id);
            case "Goals_Get":
                return Xml.wrap("WSGoalsDataCollection", Xml.wrap("WSGoalsData",
                        Xml.el("Goal1", a.goal1), Xml.el("Goal2", a.goal2), Xml.el("Goal3", a.goal3)));
            case "LifeCalculate_Update": return lifeUpdate(r, a);
            case "LifeCalculate_Get": return lifeGet(a);
            case "PromotionalCode_Set": return redeem(r, a);
            case "Search_Set":
                a.search = r.text("iSearch");
                return Xml.result("WSResult", true, "", a.id);
            case "Set_Position": return setPosition(r, a);
            case "ChangePhoto": return changePhoto(r, a);
            default: throw r.unknownMethod();
        }
    }

    private String getRecord(SoapRequest r) throws SoapRequest.Fault {
        String device = r.text("iIDDevice");
        if (device.isEmpty()) {
            throw SoapRequest.Fault.client("iIDDevice is required");
        }
        Store.Account a = store.accountsByDevice.get(device);
        if (a == null) {
            a = store.createAccount(device);
        }
        a.version = r.text("iIDVersion");
        a.language = r.text("iIDLanguage");
        a.isPrivate = r.text("iIsPrivate");
        long minutes = Duration.between(a.created, LocalDateTime.now()).toMinutes();
        return Xml.wrap("WSDeviceAccountCollection", Xml.wrap("WSDeviceAccount",
                Xml.el("ID", a.id),
                Xml.el("ActiveFromInMinutes", minutes),
                Xml.el("FromSleepHour", a.fromSleepHour),
                Xml.el("ToSleepHour", a.toSleepHour),
                Xml.el("PromotionalCode", a.promotionalCode),
                Xml.el("PhotoMaxSize", PHOTO_MAX_SIZE)));
    }

    private String dataSet(SoapRequest r, Store.Account a) {
        int from = r.integer("iFromSleepHour", -1);
        int to = r.integer("iToSleepHour", -1);
        if (from < 0 || from > 23 || to < 0 || to > 23) {
            return Xml.result("WSResult", false, "Sleep hours must be 0 to 23", 0);
        }
        a.name = r.text("iName");
        a.lastName = r.text("iLastName");
        a.phone = r.text("iPhone");
        a.cellPhone = r.text("iCellPhone");
        a.whatsapp = r.text("iCellPhoneWithWhatsapp").equals("1");
        a.address = r.text("iAddress");
        a.email = r.text("iEmail");
        a.fromSleepHour = from;
        a.toSleepHour = to;
        return Xml.result("WSResult", true, "", a.id);
    }

    private String dataGet(Store.Account a) {
        return Xml.wrap("WSDeviceAccountDataCollection", Xml.wrap("WSDeviceAccountData",
                Xml.el("Name", a.name),
                Xml.el("LastName", a.lastName),
                Xml.el("Phone", a.phone),
                Xml.el("CellPhone", a.cellPhone),
                Xml.el("CellPhoneWithWhatsapp", a.whatsapp ? "True" : "False"),
                Xml.el("Address", a.address),
                Xml.el("Email", a.email),
                Xml.el("FromSleepHour", a.fromSleepHour),
                Xml.el("ToSleepHour", a.toSleepHour),
                Xml.el("PromotionalCode", a.promotionalCode),
                Xml.el("Photo", store.photoUrl(a.photoId))));
    }

    private String lifeUpdate(SoapRequest r, Store.Account a) {
        LocalDate birth;
        try {
            birth = LocalDate.parse(r.text("iBirthdate"), COMPACT_DATE);
        } catch (DateTimeParseException e) {
            return Xml.result("WSResult", false, "Birthdate must be yyyyMMdd", 0);
        }
        if (birth.isAfter(LocalDate.now())) {
            return Xml.result("WSResult", false, "Birthdate is in the future", 0);
        }
        Map<String, String> life = new LinkedHashMap<>();
        try {
            for (String field : LIFE_INT_FIELDS) {
                life.put(field, String.valueOf(Integer.parseInt(r.text("i" + field))));
            }
            for (String field : LIFE_DECIMAL_FIELDS) {
                life.put(field, String.valueOf(Double.parseDouble(r.text("i" + field))));
            }
        } catch (NumberFormatException e) {
            return Xml.result("WSResult", false, "Every answer must be a number: " + e.getMessage(), 0);
        }
        a.birthdate = birth;
        a.life = life;
        if (!r.text("iName").isEmpty()) {
            a.name = r.text("iName");
        }
        return Xml.result("WSResult", true, "", a.id);
    }

    private String lifeGet(Store.Account a) {
        if (a.life == null) {
            return Xml.wrap("WSLifeCalculateDataCollection");
        }
        List<String> fields = new ArrayList<>();
        fields.add(Xml.el("Name", a.name));
        fields.add(Xml.el("Birthdate", a.birthdate.toString()));
        for (Map.Entry<String, String> e : a.life.entrySet()) {
            fields.add(Xml.el(e.getKey(), e.getValue()));
        }
        return Xml.wrap("WSLifeCalculateDataCollection", Xml.wrap("WSLifeCalculateData", fields));
    }

    private String redeem(SoapRequest r, Store.Account a) {
        String code = r.text("iPromotionalCode");
        Store.Account owner = code.isEmpty() ? null : store.accountWithCode(code);
        String message;
        int recordId = 0;
        if (owner == null) {
            message = "Unknown promotional code";
        } else if (owner.id == a.id) {
            message = "This is your own promotional code";
        } else {
            recordId = store.nextId();
            Map<String, String> values = new LinkedHashMap<>();
            values.put("Code", owner.promotionalCode);
            values.put("Owner", String.valueOf(owner.id));
            store.redemptions.add(Store.record(recordId, a.id, values));
            message = "Promotional code of " + store.displayName(owner) + " accepted";
        }
        return Xml.wrap("WSPromotionalCodeCollection", Xml.wrap("WSPromotionalCode",
                Xml.el("Result", recordId > 0 ? 1 : 0),
                Xml.el("ResultOperation", message),
                Xml.el("ResultOperationID", recordId)));
    }

    private String setPosition(SoapRequest r, Store.Account a) {
        try {
            Double.parseDouble(r.text("iPosLatitude"));
            Double.parseDouble(r.text("iPosLongitude"));
            Double.parseDouble(r.text("iPosAltitude"));
        } catch (NumberFormatException e) {
            return Xml.result("WSResult", false, "Position values must be numbers", 0);
        }
        a.latitude = r.text("iPosLatitude");
        a.longitude = r.text("iPosLongitude");
        a.altitude = r.text("iPosAltitude");
        return Xml.result("WSResult", true, "", a.id);
    }

    private String changePhoto(SoapRequest r, Store.Account a) {
        int photo = store.savePhoto(r.bytes("iContent"));
        if (photo == 0) {
            return Xml.result("WSResult", false, "No photo in iContent", 0);
        }
        a.photoId = photo;
        return Xml.result("WSResult", true, "", a.id, Xml.el("Photo", store.photoUrl(photo)));
    }
}
