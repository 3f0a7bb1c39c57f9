// Local stand-in for the app's SOAP web service (for tests and the start command): the in-memory
// state every handler reads and writes (device accounts, tokens, entities, buy-life offers,
// notifications, messages, photos, actions, contacts, promotional-code redemptions). Handlers are
// called one at a time under this object's lock.
package replacement;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class Account {
        int id;
        String deviceId;
        LocalDateTime created = LocalDateTime.now();
        String version = "";
        String language = "";
        String isPrivate = "";
        String name = "";
        String lastName = "";
        String phone = "";
        String cellPhone = "";
        boolean whatsapp;
        String address = "";
        String email = "";
        int fromSleepHour;
        int toSleepHour;
        String promotionalCode;
        int photoId;
        String latitude = "0";
        String longitude = "0";
        String altitude = "0";
        /** Set by Search_Set; null until the first search. */
        String search;
        String goal1 = "";
        String goal2 = "";
        String goal3 = "";
        /** Life-calculation answers by reply element name; null until LifeCalculate_Update. */
        Map<String, String> life;
        LocalDate birthdate;
    }

    static final class Entity {
        int id;
        int owner;
        String title;
        String body;
        int photoId;
        LocalDateTime entered = LocalDateTime.now();
    }

    static final class Offer {
        int id;
        int owner;
        String title;
        String body;
        int lifeWon;
        boolean enabled;
        int photoId;
        LocalDateTime entered = LocalDateTime.now();
    }

    static final class Notice {
        int id;
        int to;
        /** The account whose action caused it (sender, entity owner). */
        int from;
        int idType;
        /** The record it is about (entity id, message id). */
        int recordId;
        String title;
        String body;
        String image;
        String additionalData;
    }

    static final class Message {
        int id;
        int from;
        int to;
        String text;
        String latitude;
        String longitude;
        String altitude;
        LocalDateTime sent = LocalDateTime.now();
    }

    /** A recorded share/visit action (Action_Add), a contact message or a redeemed code. */
    static final class Record {
        int id;
        int account;
        Map<String, String> values;
    }

    final String baseUrl;
    final List<String[]> countries;

    final Map<String, String> tokens = new HashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> accountsByDevice = new HashMap<>();
    final Map<Integer, Entity> entities = new LinkedHashMap<>();
    final Map<Integer, Offer> offers = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, byte[]> photos = new HashMap<>();
    final List<Record> actions = new ArrayList<>();
    final List<Record> contacts = new ArrayList<>();
    final List<Record> redemptions = new ArrayList<>();
    private int lastId;
    private final SecureRandom random = new SecureRandom();

    Store(String baseUrl, List<String[]> countries) {
        this.baseUrl = baseUrl;
        this.countries = countries;
    }

    void clear() {
        tokens.clear();
        accounts.clear();
        accountsByDevice.clear();
        entities.clear();
        offers.clear();
        notices.clear();
        messages.clear();
        photos.clear();
        actions.clear();
        contacts.clear();
        redemptions.clear();
        lastId = 0;
    }

    /** One id sequence for every kind of record, so ids never repeat across kinds. */
    int nextId() {
        return ++lastId;
    }

    Account createAccount(String deviceId) {
        Account a = new Account();
        a.id = nextId();
        a.deviceId = deviceId;
        a.promotionalCode = newPromotionalCode();
        accounts.put(a.id, a);
        accountsByDevice.put(deviceId, a);
        return a;
    }

    /** A fresh code of 8 letters and digits, unique among the accounts. */
    private String newPromotionalCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder("MD");
            for (int i = 0; i < 6; i++) {
                code.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            if (accountWithCode(code.toString()) == null) {
                return code.toString();
            }
        }
    }

    Account accountWithCode(String code) {
        for (Account a : accounts.values()) {
            if (a.promotionalCode.equalsIgnoreCase(code)) {
                return a;
            }
        }
        return null;
    }

    /** The account named by iIDDeviceAccount; refuses the request when there is none. */
    Account caller(SoapRequest request) throws SoapRequest.Fault {
        Account a = accounts.get(request.integer("iIDDeviceAccount", 0));
        if (a == null) {
            throw SoapRequest.Fault.client("Unknown device account '" + request.text("iIDDeviceAccount") + "'");
        }
        return a;
    }

    /** Stores photo bytes and returns their id, or 0 for no photo. */
    int savePhoto(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        int id = nextId();
        photos.put(id, bytes);
        return id;
    }

    String photoUrl(int photoId) {
        return photoId == 0 ? "" : baseUrl + "photo/" + photoId + ".png";
    }

    String displayName(Account a) {
        String full = (a.name + " " + a.lastName).trim();
        return full.isEmpty() ? "Device account " + a.id : full;
    }

    Notice notify(int to, int from, int idType, int recordId, String title, String body, String image,
            String additionalData) {
        Notice n = new Notice();
        n.id = nextId();
        n.to = to;
        n.from = from;
        n.idType = idType;
        n.recordId = recordId;
        n.title = title;
        n.body = body;
        n.image = image;
        n.additionalData = additionalData;
        notices.add(n);
        return n;
    }

    static Record record(int id, int account, Map<String, String> values) {
        Record r = new Record();
        r.id = id;
        r.account = account;
        r.values = values;
        return r;
    }
}
