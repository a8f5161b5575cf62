// Stand-in for Minecraft's client entry point: boots the single-player game in a run directory
// (first argument, default "run") and plays the lines read from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Game game = Game.boot(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println(game.summary());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String printed = game.execute(line);
            System.out.println("> " + line + (printed.isEmpty() ? "" : "\n" + printed));
        }
    }
}
