package app.cache;

import app.info.AppInfo;
import app.data.DataStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stores encrypted cache entries on disk so that information persists across
 * application sessions.
 *
 * Each entry starts with a header holding its expiration time, the application
 * version and its creation time; an entry is only loaded when it has not expired
 * and was written by the same application version.
 */
public class CacheStore {
    /**
     * Entry header layout: "yyyy/MM/dd HH:mm*000000*yyyy/MM/dd HH:mm*", 41 characters, followed by
     * the content.
     */
    public AppInfo settings;
    public Boolean loaded = false;
    public String content = "";
    public String cacheKey = "";
    public Boolean enabled = false;
    public int appVersion = 0;
    public Date expiresAt;
    public Date createdAt;
    public int expireMinutes;

    /**
     * Creates a new cache store
     * @param settings contains application information
     */
    public CacheStore(AppInfo settings) {
        this.settings = settings;
        // The version written to and compared against headers is the app's min SDK.
        this.appVersion = settings.getWebServiceVersion();
    }

    public String getContent(){
        return this.content;
    }

    /**
     * Returns the age in minutes of the cache
     */
    public int getAgeMinutes(){
        try {
            Calendar now = Calendar.getInstance();
            long age = ((now.getTimeInMillis() - createdAt.getTime()) / 1000) / 60;
            return (int) age;
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    public Boolean isLoaded(){
        return this.loaded;
    }
    public Boolean isEnabled(){
        return this.enabled;
    }

    public void remove(File dir, String cacheKey) {
        this.loaded = false;
        this.content = "";
        String pathKeyPath = cachePath(dir, cacheKey);
        // cachePath already creates the key's directory, so only the file is removed here.
        File ruta = new File(dir, pathKeyPath);
        if (ruta.exists()) {
            ruta.delete();
        }
    }

    public Boolean loadCache(File dir){
        // enabled is passed as false, so this always returns false after resetting state.
        return loadCacheEntry(dir, "", false, 0, false, false);
    }

    public final String cachePath(File dir, String cacheKey) {
        // An empty cacheKey puts cache.dat directly under <slug>/cache.
        String location = settings.getAppId() + File.separator + "cache" + File.separator + cacheKey;
        File ruta = new File(dir, location);
        ruta.mkdirs();
        return location + File.separator + "cache.dat";
    }

    public final String readCache(File dir, String cacheKey) {
        try {
            File pathToCheck = new File(dir, cachePath(dir, cacheKey));
            if (pathToCheck.exists()) {
                // readEncrypted returns "" when reading or decryption fails.
                return readEncrypted(dir, cachePath(dir, cacheKey));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public void save(File dir, String content){
        // Uses the key remembered by the last loadCacheEntry call, not a parameter.
        String cachePath = cachePath(dir, cacheKey);
        File cacheFile = new File(dir, cachePath);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        String header = buildHeader(expireMinutes);
        // Save to file
        content = header.concat(content);
        DataStore repository = new DataStore(settings.getCipherKey(), DataStore.Algorithm.AES128, false);
        content = repository.encrypt(content);
        writeFile(dir, cachePath, content);
    }

    public Boolean loadCacheEntry(File dir, String cacheKey, Boolean enabled, int expireMinutes, Boolean skip, Boolean skipIfInvalid) {
        // Check if this is a valid cache that must be loaded
        try {
            this.enabled = enabled;
            this.loaded = false;
            this.content = "";
            this.expiresAt = new Date();
            this.createdAt = new Date();
            this.cacheKey = cacheKey;
            this.expireMinutes = expireMinutes;
            // State is reset before these early returns, so a rejected load always leaves loaded
            // false and content empty.
            if (skip) {
                return false;
            }
            if (!enabled) {
                return false;
            }
            String path = cachePath(dir, cacheKey);
            if (!new File(dir, path).exists()) {
                return false;
            }
            String cacheFile = readCache(dir, cacheKey);
            // A short or empty decrypted string throws StringIndexOutOfBoundsException here, and
            // the catch returns false.
            String expires = cacheFile.substring(0, 16);
            // The deprecated Date(String) parses "yyyy/MM/dd HH:mm" in the local time zone,
            // matching how buildHeader formats it.
            this.expiresAt = new Date(expires);
            Calendar now = Calendar.getInstance();
            if (now.getTimeInMillis() > expiresAt.getTime()) {
                return false;
            }
            // Chars 17 to 22 hold the six-digit padded version, e.g. "000021" for 21.
            String appVersionCached = cacheFile.substring(17, 23);
            int appVersion = Integer.parseInt(appVersionCached);
            if (appVersion != this.appVersion) {
                return false;
            }

            createdAt = new Date(cacheFile.substring(24, 40));
            this.loaded = true;
            // readStream appends "\n" after every line, so the content ends with a trailing
            // newline.
            content = cacheFile.substring(41);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final String buildHeader(int expires) {
        try {
            // Header generation
            Calendar creation = Calendar.getInstance();
            // The long literal keeps the multiply in long arithmetic; 60 minutes gives 3,600,000
            // ms.
            long expiresTime = creation.getTimeInMillis() + (expires * 60000L);
            Date expirationDate = new Date(expiresTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String expiresAtFormatted = format.format(expirationDate.getTime());
            // A version above 999999 would widen the field and shift every later offset.
            DecimalFormat zeroPad = new DecimalFormat("000000");
            String appVersionZeroPadded = zeroPad.format(this.appVersion);
            creation = Calendar.getInstance();
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            format.setTimeZone(creation.getTimeZone());
            String createdAt = format.format(creation.getTime());
            String header = expiresAtFormatted.concat("*").concat(appVersionZeroPadded).concat("*").concat(createdAt).concat("*");
            return header;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On failure the header is empty and the next load rejects the entry.
        return "";
    }

    public final String readEncrypted(File dir, String internalPath) {
        String content = "", decoded = "";
        FileInputStream fis = null;
        try {
            File f = new File(dir, internalPath);
            fis = new FileInputStream(f);
            content = readStream(fis);
            fis.close();

            // Decrypt field
            DataStore repository = new DataStore(settings.getCipherKey(), DataStore.Algorithm.AES128, false);
            decoded = repository.decrypt(content);

        } catch (Exception ex) {
        } finally {
            try {
                // fis is null if opening failed; the resulting exception is caught and printed.
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return decoded;
    }

    public static String readStream(InputStream in) {
        BufferedReader r = null;
        String total = "";
        try {
            StringBuilder sb = new StringBuilder();
            r = new BufferedReader(new InputStreamReader(in));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                // Line endings are normalized to "\n", including one after the last line.
                sb.append(line).append("\n");
            }
            r.close();
            total = sb.toString();
        } catch (Exception ex) {
        } finally {
            try {
                r.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return total;
    }

    public final void writeFile(File dir, String internalPath, String content) {
        FileOutputStream fos = null;
        try {
            File fileToDelete = new File(dir, internalPath);
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }
            File f = new File(dir, internalPath);
            f.createNewFile();
            fos = new FileOutputStream(f);
            // Uses the platform default charset, as readStream does when decoding.
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception ex) {
        } finally {
            try {
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
