/*
 * Entry point that wires the mod into the loader. The constructor registers the deferred
 * registries on the mod bus and hooks the capability and network registration events. It then
 * registers the server config and subscribes the recipe-reload and command handlers on the game
 * event bus. Last, it optionally starts a development test bootstrap that is located by
 * reflection.
 */
package de.bridedor.tdplanter;

import de.bridedor.tdplanter.automation.PlanterEnergyCapabilities;
import de.bridedor.tdplanter.automation.PlanterItemCapabilities;
import de.bridedor.tdplanter.command.TDPlanterCommands;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.network.TDPlanterNetwork;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;
import de.bridedor.tdplanter.registry.ModBlockEntities;
import de.bridedor.tdplanter.registry.ModBlocks;
import de.bridedor.tdplanter.registry.ModDataComponents;
import de.bridedor.tdplanter.registry.ModItems;
import de.bridedor.tdplanter.registry.ModMenus;
import de.bridedor.tdplanter.registry.ModRecipes;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(TDPlanterMod.MOD_ID)
public final class TDPlanterMod {
	public static final String MOD_ID = "tdplanter";

	public TDPlanterMod(IEventBus modBus, ModContainer container) {
		ModDataComponents.register(modBus);
		ModBlocks.register(modBus);
		ModItems.register(modBus);
		ModBlockEntities.register(modBus);
		ModRecipes.register(modBus);
		ModMenus.register(modBus);
		modBus.addListener(PlanterItemCapabilities::register);
		modBus.addListener(PlanterEnergyCapabilities::register);
		modBus.addListener(TDPlanterNetwork::register);
		container.registerConfig(ModConfig.Type.SERVER, TDPlanterServerConfig.SPEC);
		// Listeners added to NeoForge.EVENT_BUS react to runtime game events (server start,
		// datapack sync, command registration), while the modBus listeners above react to
		// loading-phase events.
		NeoForge.EVENT_BUS.addListener(RecipeReloadCoordinator::onServerStarted);
		NeoForge.EVENT_BUS.addListener(RecipeReloadCoordinator::onDatapackSync);
		NeoForge.EVENT_BUS.addListener(TDPlanterCommands::register);
		initializeDevelopmentGameTests(modBus, container);
	}

	/**
	 * Builds a key in this mod's namespace; for example id("planter") yields tdplanter:planter.
	 */
	public static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
	}

	private static void initializeDevelopmentGameTests(IEventBus modBus, ModContainer container) {
		// Boolean.getBoolean reads a JVM system property, so tests start only when the game is
		// launched with -Dtdplanter.enableGameTests=true; an absent or other value returns early.
		if (!Boolean.getBoolean("tdplanter.enableGameTests")) {
			return;
		}
		try {
			// If the class is absent, the ClassNotFoundException below is swallowed, so setting
			// the property alone never breaks startup.
			var bootstrap = Class.forName("de.bridedor.tdplanter.gametest.TDPlanterTestFrameworkBootstrap");
			// The method is called as a static method with a null receiver and must take exactly
			// (IEventBus, ModContainer), or NoSuchMethodException is raised.
			bootstrap.getMethod("initialize", IEventBus.class, ModContainer.class).invoke(null, modBus, container);
		} catch (ClassNotFoundException ignored) {
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
			// A bootstrap that is present but fails stops mod construction;
			// InvocationTargetException carries whatever initialize threw.
			throw new IllegalStateException("Could not initialize TDPlanter development GameTests", exception);
		}
	}
}
