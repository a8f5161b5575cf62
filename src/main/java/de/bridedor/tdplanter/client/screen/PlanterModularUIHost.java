/*
 * Binds a menu's LDLib2 modular UI to a screen and returns its widget for the screen to add. The
 * menu must implement IModularUIHolderMenu and hold a non-null modular UI, or screen init fails
 * with a cast error or IllegalStateException.
 */
package de.bridedor.tdplanter.client.screen;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

final class PlanterModularUIHost {
    private PlanterModularUIHost() {
    }

    static ModularUI.ModularUIWidget attachToScreen(
            Screen screen,
            AbstractContainerMenu menu
    ) {
        ModularUI modularUI = ((IModularUIHolderMenu) menu).getModularUI();
        if (modularUI == null) {
            throw new IllegalStateException("TDPlanter menu has no LDLib2 ModularUI");
        }
        modularUI.setScreenAndInit(screen);
        return modularUI.getWidget();
    }
}
