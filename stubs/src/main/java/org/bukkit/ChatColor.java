// Stand-in for the server's API: chat colour codes.
package org.bukkit;

public final class ChatColor {

    /** Turns the given character into the section sign where a colour or format code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }
}
