// Local stand-in for the app's SOAP web service (for tests and the start command): the rule that
// turns the stored life-calculation answers into a death date and the share of life already
// lived, and the small PNG bar served as PhotoDeathPercentage.
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The rule (answers as the app sends them: 1 = yes, 0 = no, -1 = not answered):
 * <pre>
 *   base                        80 years for a man (IsAMan 1), 84 otherwise
 *   Smokes 1                    -8      TakesAlcohol 1              -3
 *   IsStressed 1                -3      DoSports 1                  +2
 *   GoToTheGym 1                +1      AnnualEvaluationWithYourDoctor 1  +2
 *   WorksInFrontOfAComputer 1   -1      YouRestAtNoon 1             +1
 *   VacationShots 1             +1
 *   HoursOfSleep below 6 or above 9     -2
 *   IDCholesterol 3 (high) -3, 1 (low) +1
 *   IDWaterConsumed 1 (low) -1, 3 (high) +1
 *   IDSocialClass 1 (low) -2, 3 (high) +2
 *   body mass index (Weight kg / Height m squared; a Height above 3 is taken as cm):
 *     30 or more -4, 25 to 30 -1, below 18.5 -2
 *   the total is clamped to 40..110 years
 * </pre>
 * The death date is the birth date plus that many years. DeathPercentage is the whole percent of
 * the days from birth to death that lie before today, clamped to 0..100.
 */
final class LifeRule {

    private LifeRule() {
    }

    static int years(Map<String, String> life) {
        int years = number(life, "IsAMan") == 1 ? 80 : 84;
        if (number(life, "Smokes") == 1) years -= 8;
        if (number(life, "TakesAlcohol") == 1) years -= 3;
        if (number(life, "IsStressed") == 1) years -= 3;
        if (number(life, "DoSports") == 1) years += 2;
        if (number(life, "GoToTheGym") == 1) years += 1;
        if (number(life, "AnnualEvaluationWithYourDoctor") == 1) years += 2;
        if (number(life, "WorksInFrontOfAComputer") == 1) years -= 1;
        if (number(life, "YouRestAtNoon") == 1) years += 1;
        if (number(life, "VacationShots") == 1) years += 1;
        double sleep = number(life, "HoursOfSleep");
        if (sleep >= 0 && (sleep < 6 || sleep > 9)) years -= 2;
        double cholesterol = number(life, "IDCholesterol");
        if (cholesterol == 3) years -= 3;
        if (cholesterol == 1) years += 1;
        double water = number(life, "IDWaterConsumed");
        if (water == 1) years -= 1;
        if (water == 3) years += 1;
        double social = number(life, "IDSocialClass");
        if (social == 1) years -= 2;
        if (social == 3) years += 2;
        double height = number(life, "Height");
        double weight = number(life, "Weight");
        if (height > 3) height = height / 100;
        if (height > 0 && weight > 0) {
            double bmi = weight / (height * height);
            if (bmi >= 30) years -= 4;
            else if (bmi >= 25) years -= 1;
            else if (bmi < 18.5) years -= 2;
        }
        return Math.max(40, Math.min(110, years));
    }

    static LocalDate deathDate(LocalDate birth, Map<String, String> life) {
        return birth.plusYears(years(life));
    }

    static int percentLived(LocalDate birth, LocalDate death, LocalDate today) {
        long total = ChronoUnit.DAYS.between(birth, death);
        long lived = ChronoUnit.DAYS.between(birth, today);
        if (total <= 0) {
            return 100;
        }
        return (int) Math.max(0, Math.min(100, lived * 100 / total));
    }

    private static double number(Map<String, String> life, String key) {
        try {
            return Double.parseDouble(life.getOrDefault(key, "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A 100 x 12 PNG: the first {@code percent} columns dark red, the rest light grey. */
    static byte[] percentBar(int percent) {
        int width = 100;
        int height = 12;
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                boolean filled = x < percent;
                raw[p++] = (byte) (filled ? 0xB0 : 0xDD);
                raw[p++] = (byte) (filled ? 0x20 : 0xDD);
                raw[p++] = (byte) (filled ? 0x20 : 0xDD);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(data)) {
                deflater.write(raw);
            }
            chunk(png, "IDAT", data.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
