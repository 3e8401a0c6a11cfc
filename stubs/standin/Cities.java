/*
 * Parses a fixed table of cities into ALL once, when the class loads, and runs look-ups on it.
 * distanceKm gives the great-circle distance by the haversine formula on a sphere of radius 6371
 * km. nearest returns the closest city within NEAR_KM, and offsetAt falls back to rounding
 * longitude over 15 degrees when no city is that close. byName and restMatches compare text after
 * normalize strips accents, lowercases and collapses spaces, so "São Paulo, bra" finds Sao Paulo.
 * The first comma part must start the city name, and each later non-empty part must start the
 * region or the country. Exact name matches, such as both Paris rows, come before prefix matches.
 */
package standin;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in data for the weather host: a small table of cities (name, region, country, latitude,
 * longitude, standard time-zone offset in hours, half and three-quarter hours included) and the
 * look-ups the stand-in server's search and weather answers make on it.
 */
final class Cities {

    /** Distance within which a point belongs to its nearest city of the table. */
    static final double NEAR_KM = 1000;

    // name;region;country;latitude;longitude;offset (standard time, no daylight saving)
    private static final String TABLE = """
            London;City of London, Greater London;United Kingdom;51.517;-0.106;0
            Lisbon;Lisboa;Portugal;38.717;-9.133;0
            Reykjavik;Capital Region;Iceland;64.150;-21.950;0
            Paris;Ile-de-France;France;48.867;2.333;1
            Paris;Texas;United States of America;33.661;-95.556;-6
            Berlin;Berlin;Germany;52.517;13.400;1
            Madrid;Madrid;Spain;40.400;-3.683;1
            Rome;Lazio;Italy;41.900;12.483;1
            Tromso;Troms;Norway;69.650;18.960;1
            Lagos;Lagos;Nigeria;6.453;3.396;1
            Athens;Attiki;Greece;37.983;23.733;2
            Cairo;Al Qahirah;Egypt;30.050;31.250;2
            Johannesburg;Gauteng;South Africa;-26.205;28.050;2
            Cape Town;Western Cape;South Africa;-33.925;18.424;2
            Istanbul;Istanbul;Turkey;41.019;28.965;3
            Ankara;Ankara;Turkey;39.927;32.864;3
            Izmir;Izmir;Turkey;38.412;27.138;3
            Moscow;Moscow City;Russia;55.752;37.616;3
            Nairobi;Nairobi Area;Kenya;-1.283;36.817;3
            Tehran;Tehran;Iran;35.694;51.422;3.5
            Dubai;Dubai;United Arab Emirates;25.252;55.280;4
            Kabul;Kabul;Afghanistan;34.517;69.183;4.5
            Karachi;Sindh;Pakistan;24.867;67.050;5
            Mumbai;Maharashtra;India;18.975;72.826;5.5
            New Delhi;Delhi;India;28.600;77.200;5.5
            Kolkata;West Bengal;India;22.570;88.370;5.5
            Colombo;Western;Sri Lanka;6.932;79.848;5.5
            Kathmandu;Bagmati;Nepal;27.717;85.317;5.75
            Dhaka;Dhaka;Bangladesh;23.723;90.409;6
            Yangon;Yangon;Myanmar;16.800;96.150;6.5
            Bangkok;Krung Thep;Thailand;13.750;100.517;7
            Jakarta;Jakarta Raya;Indonesia;-6.174;106.829;7
            Singapore;Singapore;Singapore;1.293;103.856;8
            Hong Kong;Hong Kong;Hong Kong;22.283;114.150;8
            Beijing;Beijing;China;39.929;116.388;8
            Shanghai;Shanghai;China;31.222;121.458;8
            Seoul;Seoul;South Korea;37.566;126.978;9
            Tokyo;Tokyo;Japan;35.690;139.692;9
            Darwin;Northern Territory;Australia;-12.463;130.842;9.5
            Adelaide;South Australia;Australia;-34.929;138.601;9.5
            Sydney;New South Wales;Australia;-33.868;151.207;10
            Melbourne;Victoria;Australia;-37.814;144.963;10
            Auckland;Auckland;New Zealand;-36.848;174.763;12
            Honolulu;Hawaii;United States of America;21.307;-157.858;-10
            Anchorage;Alaska;United States of America;61.218;-149.900;-9
            Los Angeles;California;United States of America;34.052;-118.244;-8
            San Francisco;California;United States of America;37.775;-122.419;-8
            San Jose;California;United States of America;37.339;-121.895;-8
            San Diego;California;United States of America;32.715;-117.157;-8
            Denver;Colorado;United States of America;39.739;-104.985;-7
            Chicago;Illinois;United States of America;41.850;-87.650;-6
            Mexico City;Distrito Federal;Mexico;19.433;-99.133;-6
            New York;New York;United States of America;40.714;-74.006;-5
            Toronto;Ontario;Canada;43.667;-79.417;-5
            Caracas;Distrito Federal;Venezuela;10.500;-66.917;-4
            Santiago;Region Metropolitana;Chile;-33.450;-70.667;-4
            St. John's;Newfoundland and Labrador;Canada;47.567;-52.700;-3.5
            Sao Paulo;Sao Paulo;Brazil;-23.533;-46.617;-3
            Buenos Aires;Distrito Federal;Argentina;-34.588;-58.673;-3
            """;

    static final class City {
        final String name;
        final String region;
        final String country;
        final double latitude;
        final double longitude;
        final double offset;

        City(String[] f) {
            name = f[0];
            region = f[1];
            country = f[2];
            latitude = Double.parseDouble(f[3]);
            longitude = Double.parseDouble(f[4]);
            offset = Double.parseDouble(f[5]);
        }
    }

    static final List<City> ALL = new ArrayList<>();

    static {
        for (String line : TABLE.split("\n")) {
            if (!line.isBlank()) {
                ALL.add(new City(line.trim().split(";")));
            }
        }
    }

    private Cities() {
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The city of the table nearest the point, or null when none lies within NEAR_KM. */
    static City nearest(double lat, double lng) {
        City best = null;
        double bestKm = NEAR_KM;
        for (City c : ALL) {
            double km = distanceKm(lat, lng, c.latitude, c.longitude);
            if (km <= bestKm) {
                best = c;
                bestKm = km;
            }
        }
        return best;
    }

    /** Time-zone offset in hours at the point: its nearest city's, else the 15-degree band's. */
    static double offsetAt(double lat, double lng) {
        City c = nearest(lat, lng);
        return c != null ? c.offset : Math.round(lng / 15.0);
    }

    /**
     * Cities whose name starts with the query's first comma-separated part; later parts must start
     * the region or the country. Exact names come first.
     */
    static List<City> byName(String query) {
        String[] parts = normalize(query).split(",");
        List<City> exact = new ArrayList<>();
        List<City> prefix = new ArrayList<>();
        String name = parts[0].trim();
        if (name.isEmpty()) {
            return exact;
        }
        for (City c : ALL) {
            String cityName = normalize(c.name);
            if (!cityName.startsWith(name) || !restMatches(parts, c)) {
                continue;
            }
            (cityName.equals(name) ? exact : prefix).add(c);
        }
        exact.addAll(prefix);
        return exact;
    }

    private static boolean restMatches(String[] parts, City c) {
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (!p.isEmpty() && !normalize(c.region).startsWith(p) && !normalize(c.country).startsWith(p)) {
                return false;
            }
        }
        return true;
    }

    private static String normalize(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }
}
