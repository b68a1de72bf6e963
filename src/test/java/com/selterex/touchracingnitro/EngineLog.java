package com.selterex.touchracingnitro;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What reached the engine stand-in: the lines that it writes to the file TOUCHRACING_ENGINE_LOG names. */
public final class EngineLog {
    private static final File FILE = new File(System.getenv("TOUCHRACING_ENGINE_LOG"));

    /** Loads the engine as the game does, through TouchRacing, and forgets what reached it before. */
    public static void clear() throws Exception {
        Class.forName(TouchRacing.class.getName());
        Files.deleteIfExists(FILE.toPath());
    }

    public static List<String> lines() throws Exception {
        return FILE.exists() ? Files.readAllLines(FILE.toPath()) : new ArrayList<String>();
    }
}
