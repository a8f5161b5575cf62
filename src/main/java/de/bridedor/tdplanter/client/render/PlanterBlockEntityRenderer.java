/*
 * Renders a planter in three scaled layers through the block renderer: an optional material shell,
 * a soil slab, and then the plant through PlantDisplayRenderer. Each layer pushes and pops its own
 * transform, so every later layer starts from the block origin. Material and soil are read through
 * collectState on every frame, so changes show up without any cached copy. The context passed to
 * the constructor is not used; only the plant renderer is created there.
 */
package de.bridedor.tdplanter.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.SimplePlanterBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PlanterBlockEntityRenderer implements BlockEntityRenderer<PlanterBlockEntity> {
    private final PlantDisplayRenderer plantRenderer;

    public PlanterBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.plantRenderer = new PlantDisplayRenderer();
    }

    @Override
    public void render(
            PlanterBlockEntity planter,
            float partialTick,
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight,
            int packedOverlay
    ) {
        ResourceLocation materialId = planter.collectState().materialId();
        Block material = BuiltInRegistries.BLOCK.get(materialId);
        boolean simple = planter.getBlockState().getBlock() instanceof SimplePlanterBlock;
        // A shell is drawn only for non-simple planters whose material maps to a real block other
        // than the planter's own block. A material id that maps to air draws nothing.
        if (!simple && material != Blocks.AIR && material != planter.getBlockState().getBlock()) {
            pose.pushPose();
            // An inset of 3/16 plus a width of 10/16 (0.625) leaves 3/16 on the far side, which
            // centres the shell; it is 0.34 of a block tall.
            pose.translate(3.0D / 16.0D, 0.0D, 3.0D / 16.0D);
            pose.scale(0.625F, 0.34F, 0.625F);
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    material.defaultBlockState(), pose, buffers, packedLight, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }

        BlockState soil = SoilDisplayResolver.resolve(planter.collectState().inventory().soil());
        if (!soil.isAir()) {
            pose.pushPose();
            // The soil slab spans y 0.30 to 0.40, inside the shell footprint, and the plant is
            // placed just above its top.
            pose.translate(3.0D / 16.0D, 0.30D, 3.0D / 16.0D);
            pose.scale(0.625F, 0.10F, 0.625F);
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    soil, pose, buffers, packedLight, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }

        plantRenderer.render(planter, pose, buffers, packedLight, packedOverlay);
    }
}
