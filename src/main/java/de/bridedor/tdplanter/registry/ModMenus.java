/*
 * Registers the planter menu type and the filter module menu type in the tdplanter namespace;
 * register must receive the mod event bus before either is used.
 */
package de.bridedor.tdplanter.registry;

import de.bridedor.tdplanter.menu.FilterModuleMenu;
import de.bridedor.tdplanter.menu.PlanterMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {

    private static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "tdplanter");

    /**
     * IMenuTypeExtension.create takes the constructor form that also receives a
     * RegistryFriendlyByteBuf, so the server can send extra opening data for the client-side
     * constructor to read.
     */
    public static final Supplier<MenuType<PlanterMenu>> PLANTER = MENUS.register(
        "planter",
        () -> IMenuTypeExtension.create(PlanterMenu::new)
    );

    public static final Supplier<MenuType<FilterModuleMenu>> FILTER_MODULE = MENUS.register(
        "filter_module",
        () -> IMenuTypeExtension.create(FilterModuleMenu::new)
    );

    private ModMenus() {
    }

    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
