// Stand-in for the BeeCloud payment SDK (cn.beecloud), which no registry serves: bill numbers and key checks.
package cn.beecloud;

import java.util.UUID;

public final class BCUtil {
    private BCUtil() {
    }

    public static String generateRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isValidIdentifier(String s) {
        return s != null && s.matches("\\w+");
    }
}
