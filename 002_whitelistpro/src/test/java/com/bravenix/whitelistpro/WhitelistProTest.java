/*
 * Runs the plugin in the console Server through Console, which empties the data folder before each
 * test, and checks the printed lines and whitelisted.yml. The default file starts with the
 * whitelist on, so any player who must stay online is added before joining. A refused player is
 * kicked with no alert to anyone.
 */
package com.bravenix.whitelistpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/*
 * One test for each thing the plug-in does, then the error paths they rest on.
 */
class WhitelistProTest {

	/**
	 * Printed for an extra argument and for an unknown set target.
	 */
	static final List<String> USAGE = List.of(
			"§c/whitelistpro add/remove <player>",
			"§c/whitelistpro set kick-message",
			"§c/whitelistpro enable/disable");

	@Test
	void startCreatesTheDefaultFile() throws Exception {
		new Console();
		String file = Console.file("whitelisted.yml");
		assertTrue(file.contains("whitelisted: true"), file);
		assertTrue(file.contains("whitelisted-message: '&cYou are not whitelisted!'"), file);
		// In the default file the two example names sit next to each other as a YAML list.
		assertTrue(file.contains("- examplePlayer1\n- examplePlayer2"), file);
	}

	@Test
	void enableAndDisableSwitchTheWhitelist() throws Exception {
		Console console = new Console();
		// The whitelist starts on, so disable is the first change that can succeed.
		assertEquals(List.of("§eThe whitelist has been disabled", "§cThe whitelist is already disabled"),
				console.type("whitelistpro disable", "whitelistpro disable"));
		assertTrue(Console.file("whitelisted.yml").contains("whitelisted: false"));
		assertEquals(List.of("§eThe whitelist has been enabled", "§cThe whitelist is already enabled"),
				console.type("whitelistpro enable", "whitelistpro enable"));
		assertTrue(Console.file("whitelisted.yml").contains("whitelisted: true"));
	}

	@Test
	void addAndRemoveChangeTheList() throws Exception {
		Console console = new Console();
		assertEquals(List.of("§eYou have added §cSteve§e to the whitelist", "§cThat person is already whitelisted"),
				console.type("whitelistpro add Steve", "whitelistpro add Steve"));
		assertTrue(Console.file("whitelisted.yml").contains("- Steve"));
		assertEquals(List.of("§eYou have removed §cSteve§e from the whitelist", "§cYou cannot remove a player that is not whitelisted"),
				console.type("whitelistpro remove Steve", "whitelistpro remove Steve"));
		assertFalse(Console.file("whitelisted.yml").contains("Steve"));
	}

	@Test
	void theNextChatLineBecomesTheKickMessage() throws Exception {
		Console console = new Console();
		// Admin is added first, because joining unlisted with the whitelist on would get him
		// kicked.
		console.type("whitelistpro add Admin", "op Admin", "join Admin");
		assertEquals(List.of("[Admin] §eThe whitelisted message will be set as your next message in chat"),
				console.type("chat Admin /whitelistpro set kick-message"));
		// The captured line is not printed as chat and is stored raw. The reply shows it after §r,
		// with its & codes turned to §.
		assertEquals(List.of("[Admin] §eThe kick message has been set to: §r§6Closed §lnow"),
				console.type("chat Admin &6Closed &lnow"));
		assertTrue(Console.file("whitelisted.yml").contains("whitelisted-message: '&6Closed &lnow'"));
		assertEquals(List.of("<Admin> hello"), console.type("chat Admin hello"));
	}

	@Test
	void anUnlistedPlayerIsKickedAndNobodyIsTold() throws Exception {
		Console console = new Console();
		console.type("whitelistpro add Admin", "op Admin", "join Admin");
		// Admin is op and online, yet only the kick, the quit and the late join line appear, so no
		// alert is sent. The Server prints the join line after the event, whether or not the
		// player was kicked.
		assertEquals(List.of("Bob was kicked: §cYou are not whitelisted!", "Bob left the game", "Bob joined the game"),
				console.type("join Bob"));
		console.type("whitelistpro disable");
		// Once the whitelist is disabled, Bob stays online and only his join line prints.
		assertEquals(List.of("Bob joined the game"), console.type("join Bob"));
	}

	@Test
	void guardsRefuseOutsidersAndExplainUsage() throws Exception {
		Console console = new Console();
		// Steve is listed so that he can stay online, but he is not op.
		console.type("whitelistpro add Steve", "join Steve");
		assertEquals(List.of("[Steve] §cNo permission"), console.type("chat Steve /whitelistpro enable"));
		assertEquals(USAGE, console.type("whitelistpro add Steve now"));
		assertEquals(USAGE, console.type("whitelistpro set motd"));
	}

	@Test
	void errorPaths() throws Exception {
		// A file holding only the switch, set to off, is kept byte for byte. Steve is not listed,
		// but he still joins and chats because the whitelist is off.
		String existing = "whitelisted: false\n";
		Console console = new Console("whitelisted.yml", existing);
		assertEquals(existing, Console.file("whitelisted.yml"));
		assertEquals(List.of("§cYou must be a player to use this command!"), console.type("whitelistpro set kick-message"));
		assertEquals(List.of("Steve joined the game", "<Steve> hi"), console.type("join Steve", "chat Steve hi"));
	}
}
