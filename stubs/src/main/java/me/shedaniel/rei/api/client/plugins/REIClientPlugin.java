// Stand-in for REI's REIClientPlugin: the client plug-in interface REI calls.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;

public interface REIClientPlugin {
    default void registerScreens(ScreenRegistry registry) {
    }
}
