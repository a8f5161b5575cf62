/*
 * Registers, on the client only, the screens for the planter and filter module menus and the
 * renderer for the planter block entity. Each static handler pairs a registered menu or block
 * entity type with a constructor reference. The game then builds one screen each time such a menu
 * opens and a renderer from each renderer context it supplies. Nothing here runs on a dedicated
 * server, because the subscriber is limited to the client distribution.
 */
package de.bridedor.tdplanter.client;

import de.bridedor.tdplanter.client.render.PlanterBlockEntityRenderer;
import de.bridedor.tdplanter.client.screen.FilterModuleScreen;
import de.bridedor.tdplanter.client.screen.PlanterScreen;
import de.bridedor.tdplanter.registry.ModBlockEntities;
import de.bridedor.tdplanter.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "tdplanter", value = Dist.CLIENT)
public final class ClientBootstrap {
    private ClientBootstrap() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.PLANTER.get(),
                PlanterScreen::new);
        event.register(ModMenus.FILTER_MODULE.get(),
                FilterModuleScreen::new);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                ModBlockEntities.PLANTER.get(),
                PlanterBlockEntityRenderer::new
        );
    }
}
