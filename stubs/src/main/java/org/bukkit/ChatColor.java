// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), GREEN('a'), GRAY('7'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	// turns altColorChar followed by a colour or format code into the section sign that clients read
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar))
				+ "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
