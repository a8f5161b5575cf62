// Stand-in for the plug-in hosts JEI, EMI, REI, Jade and KubeJS: each finds the plug-ins as the real one does (@JeiPlugin,
// @EmiEntrypoint, @REIPluginClient, @WailaPlugin, kubejs.plugins.txt), calls them in its order and prints what they registered;
// JEI, EMI and REI also drop a dragged item onto the open screen through the handlers the plug-ins registered.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import dev.emi.emi.api.EmiDragDropHandler;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.api.widget.WidgetHolder;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentType;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import me.shedaniel.math.Point;
import me.shedaniel.rei.api.client.gui.drag.DraggableStackVisitor;
import me.shedaniel.rei.api.client.gui.drag.DraggedAcceptorResult;
import me.shedaniel.rei.api.client.gui.drag.DraggingContext;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.forge.REIPluginClient;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.Tooltip;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

final class PluginHosts {
    private PluginHosts() {
    }

    /** The mod's classes carrying the annotation, each made through its no-arg constructor (as the hosts scan mod files). */
    private static <T> List<T> plugins(ModLoading mod, Class<? extends Annotation> annotation, Class<T> type) throws Exception {
        List<T> plugins = new ArrayList<>();
        for (Class<?> found : mod.classes) {
            if (found.isAnnotationPresent(annotation)) plugins.add(type.cast(found.getDeclaredConstructor().newInstance()));
        }
        return plugins;
    }

    private static String items(Stream<ItemStack> stacks) {
        return stacks.map(Game::describe).collect(Collectors.joining(" | "));
    }

    private static String items(List<? extends EmiIngredient> ingredients) {
        return ingredients.stream().map(ingredient -> items(ingredient.getEmiStacks().stream().map(EmiStack::getItemStack)))
                .collect(Collectors.joining(", "));
    }

    private record Icon(Object ingredient) implements IDrawable {
    }

    private record Slot(String role, int x, int y, List<ItemStack> stacks, List<String> background) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background.add("slot");
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background.add("output slot");
            return this;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            stacks.addAll(Arrays.asList(ingredient.getItems()));
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<Class<?>, IGhostIngredientHandler<Screen>> jei(ModLoading mod, Consumer<String> print) throws Exception {
        Map<RecipeType<?>, IRecipeCategory<Object>> categories = new LinkedHashMap<>();
        Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        List<String> catalysts = new ArrayList<>();
        Map<Class<?>, IGhostIngredientHandler<Screen>> handlers = new LinkedHashMap<>();
        IGuiHelper gui = new IGuiHelper() {
            @Override
            public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
                return new Icon(ingredient);
            }
        };
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType(), (IRecipeCategory<Object>) category);
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return () -> gui;
            }
        };
        IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> type, List<T> added) {
                if (!categories.containsKey(type)) throw new IllegalArgumentException("No recipe category for " + type.uid());
                recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
            }
        };
        IGuiHandlerRegistration guiRegistration = new IGuiHandlerRegistration() {
            @Override
            public <T extends Screen> void addGhostIngredientHandler(Class<T> screen, IGhostIngredientHandler<T> handler) {
                handlers.put(screen, (IGhostIngredientHandler<Screen>) handler);
            }
        };
        List<IModPlugin> plugins = plugins(mod, JeiPlugin.class, IModPlugin.class);
        // Only the category, recipe, catalyst and GUI-handler phases run, in that order; real JEI
        // also calls a plug-in's subtype, ingredient, recipe-transfer, advanced and runtime hooks,
        // which this stub never calls.
        for (IModPlugin plugin : plugins) plugin.registerCategories(categoryRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipeCatalysts((stack, type) -> catalysts.add("catalyst for " + type.uid() + ": " + Game.describe(stack)));
        for (IModPlugin plugin : plugins) plugin.registerGuiHandlers(guiRegistration);
        print.accept("JEI plug-ins: " + plugins.stream().map(plugin -> plugin.getPluginUid().toString()).collect(Collectors.joining(", ")));
        categories.forEach((type, category) -> {
            List<Object> list = recipes.getOrDefault(type, List.of());
            print.accept("category " + type.uid() + " \"" + category.getTitle().getString() + "\" " + category.getWidth() + "x" + category.getHeight()
                    + (category.getIcon() instanceof Icon icon && icon.ingredient() instanceof ItemStack stack ? " icon " + Game.describe(stack) : "")
                    + ": " + list.size() + " recipes");
            for (Object recipe : list) {
                List<Slot> slots = new ArrayList<>();
                IRecipeLayoutBuilder builder = (role, x, y) -> {
                    Slot slot = new Slot(role.name().toLowerCase(), x, y, new ArrayList<>(), new ArrayList<>());
                    slots.add(slot);
                    return slot;
                };
                // The layout gets an empty focus group, whereas JEI passes the ingredients the
                // player is currently looking up.
                category.setRecipe(builder, recipe, new IFocusGroup() {});
                GuiGraphics graphics = new GuiGraphics();
                category.draw(recipe, new IRecipeSlotsView() {}, graphics, 0, 0);
                print.accept("  recipe " + category.getRegistryName(recipe));
                slots.forEach(slot -> print.accept("    " + slot.role() + " at " + slot.x() + "," + slot.y() + " (" + String.join(", ", slot.background())
                        + "): " + items(slot.stacks().stream())));
                graphics.drawn.forEach(drawn -> print.accept("    draws " + drawn));
            }
        });
        catalysts.forEach(print);
        handlers.keySet().forEach(screen -> print.accept("ghost ingredient handler for " + screen.getSimpleName()));
        return handlers;
    }

    @SuppressWarnings("unchecked")
    static Map<Class<?>, EmiDragDropHandler<Screen>> emi(ModLoading mod, Consumer<String> print) throws Exception {
        ClientLevel level = Minecraft.getInstance().level;
        List<EmiRecipeCategory> categories = new ArrayList<>();
        List<String> workstations = new ArrayList<>();
        List<EmiRecipe> recipes = new ArrayList<>();
        Map<Class<?>, EmiDragDropHandler<Screen>> handlers = new LinkedHashMap<>();
        EmiRegistry registry = new EmiRegistry() {
            @Override
            public void addCategory(EmiRecipeCategory category) {
                categories.add(category);
            }

            @Override
            public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
                workstations.add("workstation for " + category.id + ": " + items(List.of(workstation)));
            }

            @Override
            public RecipeManager getRecipeManager() {
                return level.getRecipeManager();
            }

            @Override
            public void addRecipe(EmiRecipe recipe) {
                recipes.add(recipe);
            }

            @Override
            public <T extends Screen> void addDragDropHandler(Class<T> screen, EmiDragDropHandler<T> handler) {
                handlers.put(screen, (EmiDragDropHandler<Screen>) handler);
            }
        };
        for (EmiPlugin plugin : plugins(mod, EmiEntrypoint.class, EmiPlugin.class)) plugin.register(registry);
        for (EmiRecipeCategory category : categories) {
            List<EmiRecipe> inCategory = recipes.stream().filter(recipe -> recipe.getCategory() == category).toList();
            print.accept("category " + category.id + " icon " + items(List.of(category.icon)) + ": " + inCategory.size() + " recipes");
            for (EmiRecipe recipe : inCategory) {
                print.accept("  recipe " + recipe.getId() + " " + recipe.getDisplayWidth() + "x" + recipe.getDisplayHeight() + ": "
                        + items(recipe.getInputs()) + " -> " + items(recipe.getOutputs()));
                WidgetHolder widgets = new WidgetHolder();
                recipe.addWidgets(widgets);
                widgets.widgets.forEach(widget -> print.accept("    " + switch (widget) {
                    case SlotWidget slot -> "slot at " + slot.x + "," + slot.y + ": " + items(List.of(slot.ingredient));
                    case TextWidget text -> "text \"" + text.text().getString() + "\" at " + text.x() + "," + text.y();
                    default -> widget.toString();
                }));
            }
        }
        recipes.stream().filter(recipe -> !categories.contains(recipe.getCategory())).forEach(recipe ->
                print.accept("recipe " + recipe.getId() + " has no registered category"));
        workstations.forEach(print);
        handlers.keySet().forEach(screen -> print.accept("drag and drop handler for " + screen.getSimpleName()));
        return handlers;
    }

    /**
     * An item dragged out of the viewer's list and released over the open screen at the point (default: the centre of the
     * drop target the screen's JEI ghost handler shows), handed over as that viewer does on release.
     */
    @SuppressWarnings("unchecked")
    static void drag(ModLoading mod, String viewer, ItemStack stack, int[] point, Consumer<String> print) throws Exception {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            print.accept("no screen open to drop on");
            return;
        }
        Consumer<String> quiet = line -> {};
        ITypedIngredient<ItemStack> ingredient = () -> Optional.of(stack);
        IGhostIngredientHandler<Screen> ghost = viewer.equals("jei") || point == null ? handler(jei(mod, quiet), screen) : null;
        List<IGhostIngredientHandler.Target<ItemStack>> targets = ghost == null ? List.of() : ghost.getTargetsTyped(screen, ingredient, true);
        if (point == null && targets.isEmpty()) {
            print.accept("the screen shows no drop target for " + Game.describe(stack) + ": give x y");
            return;
        }
        Rect2i first = point == null ? targets.getFirst().getArea() : null;
        int x = point == null ? first.getX() + first.getWidth() / 2 : point[0], y = point == null ? first.getY() + first.getHeight() / 2 : point[1];
        String what = viewer.toUpperCase() + " drops " + Game.describe(stack) + " on " + screen.getClass().getSimpleName() + " at " + x + ", " + y + ": ";
        switch (viewer) {
            case "jei" -> {
                IGhostIngredientHandler.Target<ItemStack> target = targets.stream().filter(t -> t.getArea().contains(x, y)).findFirst().orElse(null);
                if (target != null) target.accept(stack);
                if (ghost != null) ghost.onComplete();
                print.accept(what + (ghost == null ? "no ghost ingredient handler for the screen" : target == null ? "no target there" : "accepted"));
            }
            case "emi" -> {
                EmiDragDropHandler<Screen> handler = handler(emi(mod, quiet), screen);
                print.accept(what + (handler == null ? "no drag and drop handler for the screen"
                        : handler.dropStack(screen, EmiStack.of(stack.getItem(), stack.getCount()), x, y) ? "taken" : "refused"));
            }
            default -> {
                List<DraggableStackVisitor<Screen>> visitors = new ArrayList<>();
                ScreenRegistry registry = new ScreenRegistry() {
                    @Override
                    public <T extends Screen> void registerDraggableStackVisitor(DraggableStackVisitor<T> visitor) {
                        visitors.add((DraggableStackVisitor<Screen>) visitor);
                    }
                };
                List<REIClientPlugin> plugins = plugins(mod, REIPluginClient.class, REIClientPlugin.class);
                plugins.forEach(plugin -> plugin.registerScreens(registry));
                DraggingContext<Screen> context = new DraggingContext<>() {
                    @Override
                    public Screen getScreen() {
                        return screen;
                    }

                    @Override
                    public Point getCurrentPosition() {
                        return new Point(x, y);
                    }
                };
                DraggedAcceptorResult result = DraggedAcceptorResult.PASS;
                for (DraggableStackVisitor<Screen> visitor : visitors) {
                    if (result == DraggedAcceptorResult.PASS && visitor.isHandingScreen(screen)) result = visitor.acceptDraggedStack(context, () -> () -> stack);
                }
                print.accept(what + result);
            }
        }
    }

    private static <H> H handler(Map<Class<?>, H> handlers, Screen screen) {
        return handlers.entrySet().stream().filter(entry -> entry.getKey().isInstance(screen)).map(Map.Entry::getValue).findFirst().orElse(null);
    }

    private record Accessor(BlockEntity getBlockEntity, CompoundTag getServerData) implements BlockAccessor {
    }

    @SuppressWarnings("unchecked")
    static void jade(ModLoading mod, ServerLevel level, BlockPos pos, Consumer<String> print) throws Exception {
        List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> data = new ArrayList<>();
        List<Map.Entry<Class<?>, IBlockComponentProvider>> components = new ArrayList<>();
        List<IWailaPlugin> plugins = plugins(mod, WailaPlugin.class, IWailaPlugin.class);
        plugins.forEach(plugin -> plugin.register((provider, type) -> data.add(Map.entry(type, provider))));
        plugins.forEach(plugin -> plugin.registerClient((provider, type) -> components.add(Map.entry(type, provider))));
        ClientLevel client = Minecraft.getInstance().level;
        BlockState state = client.getBlockState(pos);
        if (state.isAir()) {
            print.accept("Jade shows nothing at " + pos.toShortString());
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        CompoundTag serverData = new CompoundTag();
        if (blockEntity != null) data.stream().filter(entry -> entry.getKey().isInstance(blockEntity))
                .forEach(entry -> entry.getValue().appendServerData(serverData, new Accessor(blockEntity, serverData)));
        Tooltip tooltip = new Tooltip();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        tooltip.add(Component.translatable("block." + id.getNamespace() + "." + id.getPath().replace('/', '.')), JadeIds.CORE_OBJECT_NAME);
        BlockAccessor accessor = new Accessor(client.getBlockEntity(pos), serverData.copy());
        components.stream().filter(entry -> entry.getKey().isInstance(state.getBlock()))
                .forEach(entry -> entry.getValue().appendTooltip(tooltip, accessor, new IPluginConfig() {}));
        print.accept("Jade at " + pos.toShortString() + " (server data " + serverData + "):");
        tooltip.lines().forEach(line -> print.accept("  " + line.getString()));
    }

    static void kubejs(ModLoading mod, String json, Consumer<String> print) throws Exception {
        List<RecipeComponentType<?>> types = new ArrayList<>();
        for (URL url : Collections.list(mod.loader.getResources("kubejs.plugins.txt"))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                for (String line : reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).toList()) {
                    // Only the first word of a line is used as the class name and the rest is
                    // ignored, so every listed plug-in is loaded; KubeJS reads further words on a
                    // line as mod ids that must be present before it loads that plug-in.
                    KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(line.split("\\s+")[0], true, mod.loader).getDeclaredConstructor().newInstance();
                    plugin.registerRecipeComponents(types::add);
                }
            }
        }
        for (RecipeComponentType<?> type : types) {
            print.accept("recipe component " + type.id() + (type instanceof RecipeComponentType.Unit<?> unit
                    ? ": " + json + " -> " + roundTrip(unit.instance().codec(), json) : ""));
        }
    }

    private static <T> String roundTrip(Codec<T> codec, String json) {
        var result = codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).flatMap(value -> codec.encodeStart(JsonOps.INSTANCE, value));
        return result.error().map(error -> "error: " + error.message()).orElseGet(() -> result.getOrThrow().toString());
    }
}
