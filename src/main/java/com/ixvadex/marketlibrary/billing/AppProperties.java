/*
 * Holds the key that PurchaseActivity passes to IabHelper when it builds the billing helper,
 * stored as eight string literals that are joined into one value.
 */
package com.ixvadex.marketlibrary.billing;

public class AppProperties {
    // The full key is the concatenation of the parts below, in order.
    public static final String BASE_64_KEY = AppProperties.part1 + AppProperties.part2 + AppProperties.part3
            + AppProperties.part4 + AppProperties.part5 + AppProperties.part6 + AppProperties.part7
            + AppProperties.part8;

    /**
     * BASE_64_KEY reads these parts although they are declared below it, which works only because
     * each one is a compile-time constant that is inlined; a part that is not constant would read
     * as null at that point.
     */
    public static final String part1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0BawJNI1xfz";
    public static final String part2 = "KeYuoPU8IA6e1SM5fnZ11u9f17rruZWBCNKzDjs6a3SleTFRfNIT4A9";
    public static final String part3 = "5x6O1n/bSUZwAcT0bz4VAfjDXnJ/qYVD";
    public static final String part4 = "YE9gJXAbQMX1ZlEub5aD39zJ6v3rVdcyBNrNgjYXKrhVe1t3nK";
    public static final String part5 = "LoSq0JmEKP8syOKK10b77Lq9iddo/N16J9muuZJvtMygV6Rv3v";
    public static final String part6 = "55MIUGVj0UZShKBCnnibNDcWssYLh7iUIuh643g7xn3WIp0mdzS";
    public static final String part7 = "El0JRQAFdf9GX8oc5CLDgwo33m8iiwCVd4CqUKYlHAYGU+j5JeMl";
    public static final String part8 = "xFgJ2khD0B1IC52qNddbv0AspbGIO9Rxc/7Lo0SawIDAQAB";
}
