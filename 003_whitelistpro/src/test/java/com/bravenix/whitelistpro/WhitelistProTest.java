/*
 * Runs the plugin in the console Server through Console against settings.yml, with the data folder
 * emptied before each test. The permitted list holds UUIDs. The kick text, the staff permission
 * and the alert text are read from the file, and reload picks up edits made with Console.edit. One
 * test calls FileHandler directly through the plugin object that start returns.
 */
package com.bravenix.whitelistpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravenix.whitelistpro.handlers.FileHandler;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Used to run each thing the plug-in does once, then the error paths they rest on
 */
class WhitelistProTest {

    static final String SETTINGS = "settings.yml";
    /**
     * This is the default kick text after translation: each & code in the file becomes a § code,
     * so &c becomes §c and &7 becomes §7.
     */
    static final String KICK = "§cThis server is closed for maintenance! §7Check back soon!";

    @Test
    void startCreatesTheDefaultSettings() throws Exception {
        new Console();
        String file = Console.file(SETTINGS);
        assertTrue(file.contains("enabled: true\n  message: '&cThis server is closed for maintenance! &7Check back soon!'"), file);
        assertTrue(file.contains("permission: whitelistpro.admin"), file);
        assertTrue(file.contains("message: '&c&l(!) &c{player} tried to join but is not whitelisted!'"), file);
        assertTrue(file.contains("permitted: []"), file);
    }

    @Test
    void addAndRemoveChangeThePermittedUuids() throws Exception {
        Console console = new Console();
        // The Server gives a player named Steve this same UUID, so add stores the UUID of the
        // player looked up by name, not the name itself.
        String uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(List.of("§a§l(!) §aSteve has been whitelisted", "§6§l(!) §6Steve is already whitelisted!"),
                console.type("whitelistpro add Steve", "whitelistpro add Steve"));
        assertTrue(Console.file(SETTINGS).contains("- " + uuid));
        assertEquals(List.of("§a§l(!) §aSteve has been removed from the whitelist",
                "§6§l(!) §6Steve could not be removed from the whitelist as the player doesn't appear to be whitelisted"),
                console.type("whitelistpro remove Steve", "whitelistpro remove Steve"));
        assertFalse(Console.file(SETTINGS).contains(uuid));
    }

    @Test
    void enableAndDisableSwitchTheWhitelist() throws Exception {
        Console console = new Console();
        // off and disable set the same switch, as do on and enable, so the second alias already
        // finds the whitelist off.
        assertEquals(List.of("§a§l(!) §aThe whitelist has been disabled!", "§6§l(!) §6The whitelist is already disabled!"),
                console.type("whitelistpro off", "whitelistpro disable"));
        assertTrue(Console.file(SETTINGS).contains("enabled: false"));
        assertEquals(List.of("§a§l(!) §aThe whitelist has been enabled!", "§6§l(!) §6The whitelist is already enabled!"),
                console.type("whitelistpro on", "whitelistpro enable"));
    }

    @Test
    void statusTellsTheState() throws Exception {
        Console console = new Console();
        assertEquals(List.of("§e§l(!) §eThe whitelist is currently §aenabled"), console.type("whitelistpro status"));
        console.type("whitelistpro off");
        assertEquals(List.of("§e§l(!) §eThe whitelist is currently §cdisabled"), console.type("whitelistpro status"));
    }

    @Test
    void messageTellsTheKickMessage() throws Exception {
        // The message is shown translated, between §7 quote marks, and not as the raw & text in
        // the file.
        assertEquals(List.of("§e§l(!) §eCurrent whitelist message: §7'" + KICK + "§7'§e. To change it, head to the settings file."),
                new Console().type("whitelistpro message"));
    }

    @Test
    void reloadTakesHandEdits() throws Exception {
        Console console = new Console();
        // The file is edited outside the plugin, so the new words show only after reload. The §7
        // before them stays because only the words after &7 were replaced.
        Console.edit(SETTINGS, "Check back soon!", "Back at noon");
        assertEquals(List.of("§a§l(!) §aConfiguration reloaded!",
                "§e§l(!) §eCurrent whitelist message: §7'§cThis server is closed for maintenance! §7Back at noon§7'§e. To change it, head to the settings file."),
                console.type("whitelistpro reload", "whitelistpro message"));
    }

    @Test
    void demoKicksTheSender() throws Exception {
        Console console = new Console();
        console.type("whitelistpro add Admin", "op Admin", "join Admin");
        // Demo kicks the sender with the current kick message, and here the quit line still
        // prints.
        assertEquals(List.of("[Admin] §e§l(!) §eAttempting to demonstrate...", "Admin was kicked: " + KICK, "Admin left the game"),
                console.type("chat Admin /whitelistpro demo"));
    }

    @Test
    void anUnpermittedPlayerIsKickedQuietlyAndStaffAreAlerted() throws Exception {
        Console console = new Console();
        console.type("whitelistpro add Admin", "op Admin", "join Admin");
        // A refused join prints no join or quit line, so both messages end up null. The alert
        // prints once as raw & text with no prefix and reaches op Admin translated.
        assertEquals(List.of("Bob was kicked: " + KICK, "&c&l(!) &cBob tried to join but is not whitelisted!",
                "[Admin] §c§l(!) §cBob tried to join but is not whitelisted!"), console.type("join Bob"));
        // The four-space indent picks a nested enabled key, not the whitelist switch. After reload
        // Carl is still kicked and the raw line still prints, but Admin gets no alert.
        Console.edit(SETTINGS, "    enabled: true", "    enabled: false");
        console.type("whitelistpro reload");
        assertEquals(List.of("Carl was kicked: " + KICK, "&c&l(!) &cCarl tried to join but is not whitelisted!"),
                console.type("join Carl"));
        console.type("whitelistpro off");
        assertEquals(List.of("Carl joined the game"), console.type("join Carl"));
    }

    @Test
    void guardsRefuseOutsidersAndExplainUsage() throws Exception {
        Console console = new Console();
        console.type("whitelistpro add Steve", "whitelistpro add Admin", "join Steve", "op Admin", "join Admin");
        // The denial names the permission node read from the settings, so the edit and reload
        // below change this text too.
        assertEquals(List.of("[Steve] §c§l(!) §cNo permission (whitelistpro.admin)"), console.type("chat Steve /whitelistpro status"));
        Console.edit(SETTINGS, "permission: whitelistpro.admin", "permission: wl.staff");
        console.type("whitelistpro reload");
        assertEquals(List.of("[Steve] §c§l(!) §cNo permission (wl.staff)"), console.type("chat Steve /whitelistpro status"));
        // Usage lines are drawn with > for the console and with ↳ for a player, and add without a
        // name counts as wrong usage.
        assertEquals(List.of("§c§l(!) §cCorrect usages: ",
                "§8 > §7/whitelistpro <reload/enable/disable/message/status/demo>",
                "§8 > §7/whitelistpro <add/remove> <player>"), console.type("whitelistpro"));
        assertEquals(List.of("[Admin] §c§l(!) §cCorrect usages: ",
                "[Admin] §8 ↳ §7/whitelistpro <reload/enable/disable/message/status/demo>",
                "[Admin] §8 ↳ §7/whitelistpro <add/remove> <player>"), console.type("chat Admin /whitelistpro add"));
    }

    @Test
    void changeWhitelistMessageSetsTheNextKick() throws Exception {
        Console console = new Console();
        // The next join uses the new message without a reload.
        assertEquals(FileHandler.ActionStatus.SUCCESS, console.plugin.getFileHandler().changeWhitelistMessage("&4Closed"));
        assertEquals(List.of("Bob was kicked: §4Closed", "&c&l(!) &cBob tried to join but is not whitelisted!"), console.type("join Bob"));
    }

    @Test
    void errorPaths() throws Exception {
        // A file holding only the switch, set to off, is kept unchanged. Status reads that value,
        // and the console is refused demo because demo needs a player.
        String existing = "whitelist:\n  enabled: false\n";
        Console console = new Console(SETTINGS, existing);
        assertEquals(existing, Console.file(SETTINGS));
        assertEquals(List.of("§e§l(!) §eThe whitelist is currently §cdisabled"), console.type("whitelistpro status"));
        assertEquals(List.of("§c§l(!) §cYou must be a player to run this command!"), console.type("whitelistpro demo"));
    }
}
