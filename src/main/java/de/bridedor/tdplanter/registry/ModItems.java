/*
 * Registers the mod's items under the tdplanter namespace and lists them in the vanilla functional
 * blocks creative tab. The two planter items wrap blocks from ModBlocks, the filter module has its
 * own item class, and the upgrades, hood, hopper module and lamp are plain items with default
 * properties. A single register call attaches both the deferred registrar and the creative tab
 * listener to the mod bus.
 */
package de.bridedor.tdplanter.registry;

import de.bridedor.tdplanter.block.PlanterBlockItem;
import de.bridedor.tdplanter.item.FilterModuleItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tdplanter");

    /**
     * Both planter entries are typed as BlockItem but built as PlanterBlockItem, so callers see
     * only the base type.
     */
    public static final DeferredItem<BlockItem> PLANTER =
        ITEMS.register("planter", () -> new PlanterBlockItem(ModBlocks.PLANTER.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> SIMPLE_PLANTER = ITEMS.register(
        "simple_planter",
        () -> new PlanterBlockItem(ModBlocks.SIMPLE_PLANTER.get(), new Item.Properties())
    );

    public static final DeferredItem<Item> ADVANCED_UPGRADE = item("advanced_upgrade");
    public static final DeferredItem<Item> ELITE_UPGRADE = item("elite_upgrade");
    public static final DeferredItem<Item> ULTRA_UPGRADE = item("ultra_upgrade");

    public static final DeferredItem<Item> GLASS_HOOD = item("glass_hood");

    public static final DeferredItem<Item> HOPPER_MODULE = item("hopper_module");

    public static final DeferredItem<Item> GROWTH_LAMP = item("growth_lamp");


    public static final DeferredItem<FilterModuleItem> FILTER_MODULE = ITEMS.register(
        "filter_module",
        () -> new FilterModuleItem(new Item.Properties())
    );

    private ModItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(ModItems::addCreativeTabContent);
    }

    /**
     * Shared helper for items with no behavior of their own, each getting a fresh default
     * Item.Properties.
     */
    private static DeferredItem<Item> item(String path) {
        return ITEMS.registerSimpleItem(path, new Item.Properties());
    }

    private static void addCreativeTabContent(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab, so this key check keeps the entries out of every other
        // tab; they appear in the order accepted here, not in declaration order.
        if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
            event.accept(PLANTER.get());
            event.accept(SIMPLE_PLANTER.get());
            event.accept(GLASS_HOOD.get());
            event.accept(HOPPER_MODULE.get());
            event.accept(GROWTH_LAMP.get());
            event.accept(FILTER_MODULE.get());
            event.accept(ADVANCED_UPGRADE.get());
            event.accept(ELITE_UPGRADE.get());
            event.accept(ULTRA_UPGRADE.get());
        }
    }
}
