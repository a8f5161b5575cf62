/*
 * Draws a planter's plant: nothing when the seed slot is empty, a cached voxel bonsai for items in
 * the sapling tag, and otherwise a scaled-down block state resolved from the seed. Bonsai scenes
 * come from one static cache and factory, so every renderer instance reuses the same generated
 * layouts. Each path pushes one pose level and pops it before returning, so the caller's pose
 * stack stays balanced.
 */
package de.bridedor.tdplanter.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.client.config.TDPlanterClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PlantDisplayRenderer {
    private static final BonsaiSceneFactory FACTORY = new BonsaiSceneFactory();
    private static final BonsaiSceneCache CACHE = new BonsaiSceneCache();

    public void render(
            PlanterBlockEntity planter,
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            int overlay
    ) {
        ItemStack seed = planter.collectState().inventory().seed();
        if (seed.isEmpty()) {
            return;
        }

        pose.pushPose();
        // Centres the plant horizontally and starts it just above the soil slab, which the block
        // entity renderer draws up to y 0.40.
        pose.translate(0.5D, 0.405D, 0.5D);

        if (seed.is(ItemTags.SAPLINGS)) {
            renderBonsai(planter, seed, pose, buffers, light);
        } else {
            BlockState crop = PlantDisplayResolver.resolve(
                    seed,
                    Math.max(1, planter.collectState().frozenDisplayStage())
            );
            if (crop.isAir()) {
                // Pops before the early return so the push above is matched.
                pose.popPose();
                return;
            }
            // Scaling by 0.65 makes the block 0.65 wide; shifting by half of that (0.325) first
            // keeps it centred on the origin.
            pose.translate(-0.325D, 0.0D, -0.325D);
            pose.scale(0.65F, 0.65F, 0.65F);
            Minecraft.getInstance().getBlockRenderer()
                    .renderSingleBlock(crop, pose, buffers, light, OverlayTexture.NO_OVERLAY);
        }

        pose.popPose();
    }

    private void renderBonsai(
            PlanterBlockEntity planter,
            ItemStack seed,
            PoseStack pose,
            MultiBufferSource buffers,
            int light
    ) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(seed.getItem());
        // The stage is clamped to 0..8, which limits each sapling and position to nine cache keys.
        int stage = Math.clamp(planter.collectState().frozenDisplayStage(), 0, 8);
        // The position is part of the key because the factory seeds its random canopy from it, so
        // two planters holding the same sapling can show different trees.
        BonsaiSceneCache.Key key = new BonsaiSceneCache.Key(id, stage, planter.getBlockPos().asLong());
        BonsaiSceneFactory.Scene scene = CACHE.get(
                key,
                () -> FACTORY.create(id, planter.getBlockPos(), stage, TDPlanterClientConfig.BONSAI_VOXEL_BUDGET)
        );

        for (BonsaiSceneFactory.Node node : scene.nodes()) {
            pose.pushPose();
            // Nodes are spaced 0.115 apart but drawn 0.12 wide, so neighbours overlap slightly; a
            // six-node trunk rises 0.69 above the origin.
            pose.translate(node.x() * 0.115D, node.y() * 0.115D, node.z() * 0.115D);
            pose.scale(0.12F, 0.12F, 0.12F);
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    node.type() == BonsaiSceneFactory.NodeType.TRUNK
                            ? Blocks.OAK_LOG.defaultBlockState()
                            : Blocks.OAK_LEAVES.defaultBlockState(),
                    pose,
                    buffers,
                    light,
                    OverlayTexture.NO_OVERLAY
            );
            pose.popPose();
        }
    }
}
