// The small address list that the stand-ins for Google Places and for the web services (StubServer) answer from.
package stubs;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Addresses {
    public static final class Place {
        public final String label;
        public final String country;
        public final double lat;
        public final double lon;

        Place(String label, String country, double lat, double lon) {
            this.label = label;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
        }
    }

    public static final List<Place> ALL = List.of(
            new Place("Via Roma 10, 10121 Torino TO, Italia", "IT", 45.0677, 7.6825),
            new Place("Via Garibaldi 5, 10122 Torino TO, Italia", "IT", 45.0721, 7.6806),
            new Place("Corso Vittorio Emanuele II 80, 10121 Torino TO, Italia", "IT", 45.0630, 7.6735),
            new Place("Piazza Castello 1, 10122 Torino TO, Italia", "IT", 45.0712, 7.6861),
            new Place("Via Po 17, 10124 Torino TO, Italia", "IT", 45.0687, 7.6930),
            new Place("Via Niccolò Tommaseo 5, 10123 Torino TO, Italia", "IT", 45.0652, 7.6889),
            new Place("Via Dante Alighieri 12, 20121 Milano MI, Italia", "IT", 45.4660, 9.1850),
            new Place("Corso Buenos Aires 33, 20124 Milano MI, Italia", "IT", 45.4790, 9.2100),
            new Place("Via del Corso 100, 00186 Roma RM, Italia", "IT", 41.9010, 12.4810),
            new Place("10 Downing Street, London SW1A 2AA, UK", "GB", 51.5034, -0.1276),
            new Place("Buckingham Palace, London SW1A 1AA, UK", "GB", 51.5014, -0.1419),
            new Place("221B Baker Street, London NW1 6XE, UK", "GB", 51.5238, -0.1586));

    private Addresses() {
    }

    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    /** Places whose label holds every word of the query (a UK postcode matches with or without its space). */
    public static List<Place> search(String query, String country, Double lat, Double lon) {
        String[] words = fold(query).split(" ");
        List<Place> found = new ArrayList<>();
        for (Place p : ALL) {
            String label = fold(p.label);
            String compact = label.replace(" ", "");
            boolean all = country == null || country.isEmpty() || p.country.equalsIgnoreCase(country);
            for (String w : words) {
                all &= (" " + label + " ").contains(" " + w + " ") || (w.length() > 4 && compact.contains(w));
            }
            if (all && words[0].length() > 0) {
                found.add(p);
            }
        }
        if (lat != null && lon != null) {
            found.sort(Comparator.comparingDouble(p -> (p.lat - lat) * (p.lat - lat) + (p.lon - lon) * (p.lon - lon)));
        }
        return found;
    }
}
