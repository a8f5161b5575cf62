/*
 * An item that keeps a PlanterFilter in a data component. Using it opens a filter menu, and its
 * tooltip shows the filter's mode and entry count. A stack without the component reads as an empty
 * blacklist filter.
 */
package de.bridedor.tdplanter.item;

import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.menu.FilterModuleMenu;
import de.bridedor.tdplanter.registry.ModDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class FilterModuleItem extends Item {
    private static final PlanterFilter DEFAULT_FILTER = PlanterFilter.empty(FilterMode.BLACKLIST);

    public FilterModuleItem(Properties properties) {
        // Stack size is forced to 1, whatever properties are passed in.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The menu is opened only on the server. The client side still returns success through
        // sidedSuccess.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new FilterModuleMenu(containerId, inventory, hand),
                    Component.translatable("container.tdplanter.filter_module")), buffer -> {
                buffer.writeEnum(hand);
                PlanterFilter.STREAM_CODEC.encode(buffer, filter(stack));
            });
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        PlanterFilter filter = filter(stack);
        tooltip.add(Component.translatable("tooltip.tdplanter.filter_module.open").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.tdplanter.filter_module.mode",
                        Component.translatable("filter.tdplanter." + filter.mode().name().toLowerCase(Locale.ROOT)))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.tdplanter.filter_module.entries", filter.entries().size())
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    public static PlanterFilter filter(ItemStack stack) {
        // A stack without the component gets the shared DEFAULT_FILTER instance.
        return stack.getOrDefault(ModDataComponents.FILTER_CONFIG.get(), DEFAULT_FILTER);
    }

    public static void setFilter(ItemStack stack, PlanterFilter filter) {
        stack.set(ModDataComponents.FILTER_CONFIG.get(), filter);
    }

    /**
     * Builds a new single stack of the given item with the filter already stored on it.
     */
    public static ItemStack configured(Item item, PlanterFilter filter) {
        ItemStack stack = new ItemStack(item);
        setFilter(stack, filter);
        return stack;
    }
}
