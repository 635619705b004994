package com.bravenix.whitelistpro;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;

/**
 * Used to start this part in the stand-in server through its plugin.yml, from an empty plugins
 * folder holding only the given data file, and to type console lines into it.
 */
class Console {

    static final Path DATA = Path.of("plugins", "WhitelistPro");

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Server server = new Server(new PrintStream(printed, true, StandardCharsets.UTF_8));
    final WhitelistPro plugin;

    Console(String... existingFile) throws Exception {
        if (Files.exists(DATA)) {
            try (Stream<Path> paths = Files.walk(DATA)) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        if (existingFile.length == 2) {
            Files.createDirectories(DATA);
            Files.writeString(DATA.resolve(existingFile[0]), existingFile[1]);
        }
        plugin = (WhitelistPro) server.start(Console.class.getClassLoader());
    }

    /**
     * Used to type the lines
     * @return what they printed, a line each
     */
    List<String> type(String... lines) {
        printed.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /**
     * Used to replace a text in a data file, as a hand edit does
     */
    static void edit(String name, String text, String replacement) throws IOException {
        Files.writeString(DATA.resolve(name), file(name).replace(text, replacement));
    }

    static String file(String name) throws IOException {
        return Files.readString(DATA.resolve(name));
    }
}
