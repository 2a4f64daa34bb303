/*
 * Stand-in for the maker's molecule class and its renderer, which can't be had:
 * atoms with 2D coordinates, the bonds between them, and a plain drawing.
 */
package beldetia.struc;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class Molecule {
    private static final int MARGIN = 20;
    private final List<String> symbols = new ArrayList<>();
    private final List<double[]> coords = new ArrayList<>();
    private final List<int[]> bonds = new ArrayList<>();

    /**
     * @return the index of the new atom
     */
    public int addAtom(String symbol, double x, double y) {
        symbols.add(symbol);
        coords.add(new double[] {x, y});
        return symbols.size() - 1;
    }

    public void addBond(int atom1, int atom2) {
        bonds.add(new int[] {atom1, atom2});
    }

    /**
     * Draws the bonds as lines and the atoms as their symbols, scaled into the area.
     */
    public void draw(Graphics2D g, int width, int height) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] c : coords) {
            minX = Math.min(minX, c[0]);
            maxX = Math.max(maxX, c[0]);
            minY = Math.min(minY, c[1]);
            maxY = Math.max(maxY, c[1]);
        }
        double scale = Math.min((width - 2 * MARGIN) / Math.max(maxX - minX, 1),
                                (height - 2 * MARGIN) / Math.max(maxY - minY, 1));
        int[] px = new int[coords.size()];
        int[] py = new int[coords.size()];
        for (int i = 0; i < px.length; i++) {
            px[i] = (int) (width / 2 + (coords.get(i)[0] - (minX + maxX) / 2) * scale);
            py[i] = (int) (height / 2 - (coords.get(i)[1] - (minY + maxY) / 2) * scale);
        }
        for (int[] b : bonds) {
            g.drawLine(px[b[0]], py[b[0]], px[b[1]], py[b[1]]);
        }
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < px.length; i++) {
            String s = symbols.get(i);
            g.drawString(s, px[i] - fm.stringWidth(s) / 2, py[i] + fm.getAscent() / 2);
        }
    }
}
