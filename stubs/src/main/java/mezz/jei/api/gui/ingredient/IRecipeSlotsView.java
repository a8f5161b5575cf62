// Stand-in for JEI's IRecipeSlotsView: read-only view of a laid-out recipe's slots.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
