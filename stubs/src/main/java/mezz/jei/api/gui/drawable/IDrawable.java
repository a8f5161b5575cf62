// Stand-in for JEI's IDrawable: something JEI can draw (an icon); drawing belongs to the host.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
