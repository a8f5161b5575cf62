// Stand-in for FML's ModConfig: one registered config of a mod, with its type and file name.
package net.neoforged.fml.config;

public record ModConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
