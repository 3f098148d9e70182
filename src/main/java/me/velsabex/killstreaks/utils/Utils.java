/*
 * Checks config strings: isInt accepts only what Integer.parseInt accepts, so null, " 5" or
 * "2147483648" give false, and isValidType needs an exact, case-sensitive Action constant name.
 */
package me.velsabex.killstreaks.utils;

import me.velsabex.killstreaks.models.enums.Action;

public class Utils {

    public static boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidType(String type) {
        for (Action action : Action.values()) {
            if (action.name().equals(type)) return true;
        }
        return false;
    }
}
