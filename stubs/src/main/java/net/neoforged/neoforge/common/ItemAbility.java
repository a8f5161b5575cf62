// Stand-in for NeoForge's ItemAbility: a named action a tool can perform (tilling, stripping...).
package net.neoforged.neoforge.common;

public record ItemAbility(String name) {
}
