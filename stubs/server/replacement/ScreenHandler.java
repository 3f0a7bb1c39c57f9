// Local stand-in for the app's SOAP web service (for tests and the start command):
// wsscreen.asmx, the five sheets of the main screen, the generic screen list and its titles,
// and recorded actions. Every list is built from the stored records of the calling account.
package replacement;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists answer {@code <WSScreenCollection><WSScreen>...</WSScreen>...</WSScreenCollection>}; each
 * WSScreen carries ID, IDType (MenuItem's item type code, which picks the row class), IDIcon,
 * IDAlignment, Subject, PosLatitude, PosLongitude, PosAltitude, AdditionalData (an XML document as
 * escaped text, read by the row's view class) and IDSecondary. The sheets:
 * <ul>
 * <li>Init (home, screen 1): DeathLife 48 (Name, LastName, Photo, DeathDate, DeathPercentage,
 * PhotoDeathPercentage) once a life calculation is stored, else HelpInitMain 37; DeathSocial 49;
 * Goals 50 (Goal1..3) when a goal is set; AppSocial 46.</li>
 * <li>Search_Init (2): HelpInitSearch 38, then the entities (OneEntity 26: IDOneEntity, Photo,
 * Title, Body) and buy-life offers (BuyLife 51) whose title or body contains the text stored by
 * Search_Set (ignoring case); only the help row before the first search.</li>
 * <li>Heart_Init (3): BuyLifeAdd 52, then the enabled offers and the caller's own (BuyLife 51:
 * IDBuyLife, DA_Photo, DA_Name, Photo, Title, Body, LifeWon, CanModify 1 for the owner, Enabled).</li>
 * <li>Notification_Init (4): HelpInitNotification 39, then the caller's notifications, newest first
 * (a new entity as its OneEntity 26 row, a message as a Message 23 row).</li>
 * <li>Profiler_Init (5): one Profiler 11 row (Name, LastName, Detail with the promotional code,
 * Photo).</li>
 * </ul>
 * Screen_Get(iIDScreenItem = 1..5, iIDSecondary) answers that sheet; an iIDSecondary above 0 keeps
 * only the list items (entities, offers, notifications) coming from that device account. An
 * unknown screen is an empty list. Screen_Titles_Get answers {@code <WSScreenTitlesCollection>
 * <WSScreenTitles><Title/><Detail/>} (the sheet's name; how many items it holds for whom).
 * Action_Add(iKeyScreenItem, iKeyAction, iIDSecondary) records the action: {@code
 * <WSActionCollection><WSAction><Result/><ResultError/><ID/>}; Result 0 when the key is OneEntity
 * or BuyLife and no such record exists.
 */
final class ScreenHandler implements WebServiceReplacement.Service {

    static final int PROFILER = 11;
    static final int MESSAGE = 23;
    static final int ONE_ENTITY = 26;
    static final int HELP_INIT_MAIN = 37;
    static final int HELP_INIT_SEARCH = 38;
    static final int HELP_INIT_NOTIFICATION = 39;
    static final int APP_SOCIAL = 46;
    static final int DEATH_LIFE = 48;
    static final int DEATH_SOCIAL = 49;
    static final int GOALS = 50;
    static final int BUY_LIFE = 51;
    static final int BUY_LIFE_ADD = 52;
    /** MenuItem icon code 1, the blank icon. */
    static final int ICON_NONE = 1;
    static final int ALIGN_LEFT = 1;
    static final int ALIGN_RIGHT = 2;

    private static final String[] SCREEN_NAMES = {"", "Home", "Search", "Heart", "Notifications", "Profile"};

    private final Store store;

    ScreenHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(SoapRequest r) throws SoapRequest.Fault {
        Store.Account a = store.caller(r);
        switch (r.method) {
            case "Init": return Xml.wrap("WSScreenCollection", sheet(1, a, 0));
            case "Search_Init": return Xml.wrap("WSScreenCollection", sheet(2, a, 0));
            case "Heart_Init": return Xml.wrap("WSScreenCollection", sheet(3, a, 0));
            case "Notification_Init": return Xml.wrap("WSScreenCollection", sheet(4, a, 0));
            case "Profiler_Init": return Xml.wrap("WSScreenCollection", sheet(5, a, 0));
            case "Screen_Get":
                return Xml.wrap("WSScreenCollection",
                        sheet(r.integer("iIDScreenItem", 0), a, r.integer("iIDSecondary", 0)));
            case "Screen_Titles_Get": return titles(r, a);
            case "Action_Add": return action(r, a);
            default: throw r.unknownMethod();
        }
    }

    private List<String> sheet(int screen, Store.Account a, int from) {
        switch (screen) {
            case 1: return home(a);
            case 2: return search(a, from);
            case 3: return heart(a, from);
            case 4: return notifications(a, from);
            case 5: return profiler(a);
            default: return new ArrayList<>();
        }
    }

    private List<String> home(Store.Account a) {
        List<String> rows = new ArrayList<>();
        if (a.life != null) {
            LocalDate death = LifeRule.deathDate(a.birthdate, a.life);
            int percent = LifeRule.percentLived(a.birthdate, death, LocalDate.now());
            String data = Xml.wrap("DeathLife",
                    Xml.el("Name", a.name),
                    Xml.el("LastName", a.lastName),
                    Xml.el("Photo", store.photoUrl(a.photoId)),
                    Xml.el("DeathDate", death.toString()),
                    Xml.el("DeathPercentage", percent + "%"),
                    Xml.el("PhotoDeathPercentage", store.baseUrl + "percent/" + percent + ".png"));
            rows.add(row("WSScreen", a.id, DEATH_LIFE, ALIGN_LEFT, "Estimated death date " + death, position(a), data, 0));
        } else {
            rows.add(row("WSScreen", 0, HELP_INIT_MAIN, ALIGN_LEFT, "Calculate your life", position(a), "", 0));
        }
        rows.add(row("WSScreen", 0, DEATH_SOCIAL, ALIGN_LEFT, "Share, buy life, goals", position(a), "", 0));
        if (!(a.goal1 + a.goal2 + a.goal3).isEmpty()) {
            String data = Xml.wrap("Goals", Xml.el("Goal1", a.goal1), Xml.el("Goal2", a.goal2), Xml.el("Goal3", a.goal3));
            rows.add(row("WSScreen", a.id, GOALS, ALIGN_LEFT, "Goals", position(a), data, 0));
        }
        rows.add(row("WSScreen", 0, APP_SOCIAL, ALIGN_LEFT, "Share, review, contact", position(a), "", 0));
        return rows;
    }

    private List<String> search(Store.Account a, int from) {
        List<String> rows = new ArrayList<>();
        rows.add(row("WSScreen", 0, HELP_INIT_SEARCH, ALIGN_LEFT, "Search", position(a), "", 0));
        if (a.search == null || a.search.isEmpty()) {
            return rows;
        }
        String text = a.search.toLowerCase(Locale.ROOT);
        for (Store.Entity e : newestFirst(store.entities.values())) {
            if ((from <= 0 || e.owner == from) && contains(text, e.title, e.body)) {
                rows.add(entityRow(e, e.title));
            }
        }
        for (Store.Offer o : newestFirst(store.offers.values())) {
            if ((from <= 0 || o.owner == from) && visible(o, a) && contains(text, o.title, o.body)) {
                rows.add(offerRow(o, a));
            }
        }
        return rows;
    }

    private List<String> heart(Store.Account a, int from) {
        List<String> rows = new ArrayList<>();
        rows.add(row("WSScreen", 0, BUY_LIFE_ADD, ALIGN_LEFT, "Add a buy-life offer", position(a), "", 0));
        for (Store.Offer o : newestFirst(store.offers.values())) {
            if ((from <= 0 || o.owner == from) && visible(o, a)) {
                rows.add(offerRow(o, a));
            }
        }
        return rows;
    }

    private List<String> notifications(Store.Account a, int from) {
        List<String> rows = new ArrayList<>();
        rows.add(row("WSScreen", 0, HELP_INIT_NOTIFICATION, ALIGN_LEFT, "Notifications", position(a), "", 0));
        for (Store.Notice n : newestFirst(store.notices)) {
            if (n.to != a.id || (from > 0 && n.from != from)) {
                continue;
            }
            if (n.idType == OneEntityHandler.NOTIFICATION_NEW_ENTITY) {
                Store.Entity e = store.entities.get(n.recordId);
                if (e != null) {
                    rows.add(entityRow(e, n.title));
                }
            } else {
                rows.add(row("WSScreen", n.id, n.idType, ALIGN_LEFT, n.title + ": " + n.body,
                        new String[] {"0", "0", "0"}, n.additionalData, n.from));
            }
        }
        return rows;
    }

    private List<String> profiler(Store.Account a) {
        String detail = "Promotional code: " + a.promotionalCode + (a.email.isEmpty() ? "" : ", e-mail: " + a.email);
        String data = Xml.wrap("Profiler", Xml.el("Name", a.name), Xml.el("LastName", a.lastName),
                Xml.el("Detail", detail), Xml.el("Photo", store.photoUrl(a.photoId)));
        List<String> rows = new ArrayList<>();
        rows.add(row("WSScreen", a.id, PROFILER, ALIGN_LEFT, store.displayName(a), position(a), data, 0));
        return rows;
    }

    private String titles(SoapRequest r, Store.Account a) {
        int screen = r.integer("iIDScreenItem", 0);
        int from = r.integer("iIDSecondary", 0);
        String title;
        String detail;
        if (screen >= 1 && screen < SCREEN_NAMES.length) {
            title = SCREEN_NAMES[screen];
            detail = sheet(screen, a, from).size() + " items for " + store.displayName(a);
            if (from > 0) {
                Store.Account other = store.accounts.get(from);
                detail += " from " + (other == null ? "device account " + from : store.displayName(other));
            }
        } else {
            title = "Screen " + screen;
            detail = "There is no screen " + screen;
        }
        return Xml.wrap("WSScreenTitlesCollection", Xml.wrap("WSScreenTitles", Xml.el("Title", title), Xml.el("Detail", detail)));
    }

    private String action(SoapRequest r, Store.Account a) {
        String key = r.text("iKeyScreenItem");
        int secondary = r.integer("iIDSecondary", 0);
        boolean known = key.equals("OneEntity") ? store.entities.containsKey(secondary)
                : !key.equals("BuyLife") || store.offers.containsKey(secondary);
        if (!known) {
            return Xml.result("WSAction", false, "Unknown " + key + " " + secondary, 0);
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("KeyScreenItem", key);
        values.put("KeyAction", r.text("iKeyAction"));
        values.put("IDSecondary", String.valueOf(secondary));
        Store.Record action = Store.record(store.nextId(), a.id, values);
        store.actions.add(action);
        return Xml.result("WSAction", true, "", action.id);
    }

    private String entityRow(Store.Entity e, String subject) {
        Store.Account owner = store.accounts.get(e.owner);
        return row("WSScreen", e.id, ONE_ENTITY, ALIGN_LEFT, subject, position(owner),
                OneEntityHandler.data(store, e), e.owner);
    }

    private String offerRow(Store.Offer o, Store.Account viewer) {
        Store.Account owner = store.accounts.get(o.owner);
        return row("WSScreen", o.id, BUY_LIFE, ALIGN_LEFT, o.title, position(owner),
                BuyLifeHandler.data(store, o, viewer), o.owner);
    }

    /** One list item as Event reads it; data is an XML document sent as escaped text. */
    static String row(String tag, int id, int type, int alignment, String subject, String[] position,
            String data, int secondary) {
        return Xml.wrap(tag,
                Xml.el("ID", id),
                Xml.el("IDType", type),
                Xml.el("IDIcon", ICON_NONE),
                Xml.el("IDAlignment", alignment),
                Xml.el("Subject", subject),
                Xml.el("PosLatitude", position[0]),
                Xml.el("PosLongitude", position[1]),
                Xml.el("PosAltitude", position[2]),
                Xml.el("AdditionalData", data),
                Xml.el("IDSecondary", secondary));
    }

    static String[] position(Store.Account a) {
        return a == null ? new String[] {"0", "0", "0"} : new String[] {a.latitude, a.longitude, a.altitude};
    }

    private static boolean visible(Store.Offer o, Store.Account viewer) {
        return o.enabled || o.owner == viewer.id;
    }

    private static boolean contains(String lowerText, String... fields) {
        for (String f : fields) {
            if (f != null && f.toLowerCase(Locale.ROOT).contains(lowerText)) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> newestFirst(java.util.Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }
}
