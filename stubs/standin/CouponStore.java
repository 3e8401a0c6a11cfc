/*
 * Matches a sent coupon to a stored one by its code (trimmed, upper-cased) or by its trimmed
 * account name, and otherwise makes a new one with a six-character code that no stored coupon has.
 * Both maps point at the same Coupon objects, which register updates in place and returns.
 * register is synchronized because the server's threads can call it at once.
 */
package standin;

import com.ixvadex.alarmclock.Coupon;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the coupon host's register.php: keeps one coupon per account for as long as the
 * stand-in server runs.
 * <ul>
 * <li>A coupon is found by its code, else by its account name; an unknown one is a new account and
 * gets a new code.</li>
 * <li>A code entered by an account that has accepted none yet, naming another account (by its code
 * or its account name), is accepted once and credits that account: its countCouponUsed grows by
 * one.</li>
 * <li>countCreditConsumed keeps the highest count a client has reported, so credits already paid
 * are not paid again.</li>
 * <li>The answer is the stored coupon between the markers the app reads:
 * {@code success<coupon JSON>couponEND}.</li>
 * </ul>
 */
final class CouponStore {

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, Coupon> byCode = new HashMap<>();
    private final Map<String, Coupon> byAccount = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    synchronized Coupon register(Coupon sent) {
        Coupon stored = find(sent.getCouponId());
        if (stored == null) {
            stored = find(sent.getAccountName());
        }
        if (stored == null) {
            stored = new Coupon();
            stored.setCouponId(newCode());
            stored.setTimeInitial(sent.getTimeInitial());
            byCode.put(stored.getCouponId(), stored);
        }
        if (isSet(sent.getAccountName()) && !isSet(stored.getAccountName())) {
            stored.setAccountName(sent.getAccountName());
            byAccount.put(sent.getAccountName().trim(), stored);
        }
        stored.setPackageName(sent.getPackageName());
        stored.setVersionApp(sent.getVersionApp());
        stored.setVersionDevice(sent.getVersionDevice());
        stored.setDeviceModel(sent.getDeviceModel());
        stored.setCountShared(Math.max(stored.getCountShared(), sent.getCountShared()));
        stored.setCountCreditConsumed(Math.max(stored.getCountCreditConsumed(), sent.getCountCreditConsumed()));

        String entered = sent.getCodeEntered();
        if (isSet(entered) && !stored.isCodeAccepted()) {
            Coupon owner = find(entered);
            if (owner != null && owner != stored) {
                owner.setCountCouponUsed(owner.getCountCouponUsed() + 1);
                stored.setCodeAccepted(true);
                stored.setCodeEntered(entered);
            }
        }
        return stored;
    }

    private Coupon find(String codeOrAccount) {
        if (!isSet(codeOrAccount)) {
            return null;
        }
        Coupon c = byCode.get(codeOrAccount.trim().toUpperCase(Locale.ROOT));
        return c != null ? c : byAccount.get(codeOrAccount.trim());
    }

    private String newCode() {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            }
            code = sb.toString();
        } while (byCode.containsKey(code));
        return code;
    }

    private static boolean isSet(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
