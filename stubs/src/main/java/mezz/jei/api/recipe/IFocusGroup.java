// Stand-in for JEI's IFocusGroup: the ingredients the user is looking up (passed to categories).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
