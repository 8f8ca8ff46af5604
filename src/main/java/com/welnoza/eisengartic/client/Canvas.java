package com.welnoza.eisengartic.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Modelo do canvas do Gartic (client-side).
 *
 * O canvas e atualizado de forma incremental: cada chamada addPoints() desenha
 * ALEM do que ja existe (sem apagar a tela).
 *
 * Cada operacao fica guardada em ordem de chegada: remove() apaga uma operacao
 * e reaplica as restantes em ordem, redesenhando o canvas do zero.
 */
public class Canvas {

    public static final int WIDTH = 480;
    public static final int HEIGHT = 360;
    public static final int BACKGROUND = 0xFFF4F1E8; // papel creme
    private static final int PEN = 0xFF1E1E1E; // carvao do lapis

    /**
     * Uma operacao ja parseada. points eh uma lista de pixels [x, y], ja
     * CLAMPADOS para a area valida no momento em que chegaram (assim o remove
     * + replay nao precisa clampar de novo a cada pixel).
     */
    public static class Op {
        public final int id;
        public final char kind; // 'p' = traco livre, 's' = ponto solto, 'f' = balde
        public final int color;
        public final int size;
        public final List<int[]> points = new ArrayList<int[]>();
        /** Ultimo pixel da cadeia (-1 = comeca de novo). */
        int lastX = -1;
        int lastY = -1;

        Op(int id, char kind, int color, int size) {
            this.id = id;
            this.kind = kind;
            this.color = color;
            this.size = size;
        }
    }

    /** Pixels renderizados (ARGB), linha a linha. */
    private final int[] pixels = new int[WIDTH * HEIGHT];
    private final List<Op> ops = new ArrayList<Op>();
    private final Map<Integer, Op> byId = new HashMap<Integer, Op>();
    /**
     * The fill stack starts at 4096 entries. floodFill doubles it when it runs full, and it never
     * shrinks.
     */
    private int[] fillStack = new int[4096];
    private boolean dirty = true;

    public Canvas() {
        clear();
    }

    public int[] getPixels() {
        return pixels;
    }

    /**
     * Returns whether pixels changed since the last call, and clears the flag. A second call
     * returns false until the next change.
     */
    public boolean takeDirty() {
        boolean was = dirty;
        dirty = false;
        return was;
    }

    public List<Op> getOps() {
        return ops;
    }

    public int maxId() {
        // An empty history gives 0.
        int max = 0;
        for (Op op : ops) {
            max = Math.max(max, op.id);
        }
        return max;
    }

    /** Limpa tudo. */
    public void clear() {
        Arrays.fill(pixels, BACKGROUND);
        ops.clear();
        byId.clear();
        dirty = true;
    }

    public int getPixel(int x, int y) {
        // Out-of-range coordinates read the nearest edge pixel, e.g. (-5, 400) reads (0, 359).
        return pixels[clampY(y) * WIDTH + clampX(x)];
    }

    // ---- construtores de operacao ----

    /** Cria (ou reaproveita, se o id ja existe) um traco. Nao desenha nada ainda. */
    public Op getOrCreateStroke(int id, int color, int size, char brush) {
        // When the id already exists, the color, size and brush passed here are ignored.
        Op op = byId.get(id);
        if (op == null) {
            // Any brush other than 's' becomes a free stroke 'p'.
            op = new Op(id, brush == 's' ? 's' : 'p', color, size);
            ops.add(op);
            byId.put(id, op);
        }
        return op;
    }

    /** Adiciona pontos a um traco e desenha ALEM do frame atual (sem apagar). */
    public void addPoints(Op op, List<int[]> points) {
        for (int[] point : points) {
            // Points are stored already clamped, so a replay redraws exactly what was drawn live.
            int[] p = {clampX(point[0]), clampY(point[1])};
            op.points.add(p);
            drawPoint(op, p[0], p[1]);
        }
        dirty = true;
    }

    /** Balde: flood-fill imediato no pixel (x,y) com a cor; id entra na historia como operacao. */
    public boolean fill(int id, int color, int x, int y) {
        // A duplicate id is rejected and nothing is painted.
        if (byId.containsKey(id)) {
            return false;
        }
        Op op = new Op(id, 'f', color, 0);
        op.points.add(new int[]{clampX(x), clampY(y)});
        // A fill that changes nothing is neither recorded nor given an id, so the same id can be
        // used again.
        if (!floodFill(op.points.get(0)[0], op.points.get(0)[1], color)) {
            return false;
        }
        ops.add(op);
        byId.put(id, op);
        dirty = true;
        return true;
    }

    /** Remove uma operacao da historia e redesenha as restantes do zero, em ordem. */
    public void remove(int id) {
        Op op = byId.remove(id);
        // An unknown id is a no-op and triggers no redraw.
        if (op == null) {
            return;
        }
        ops.remove(op);
        // The replay starts from a blank canvas in arrival order. A fill repaints whatever its
        // stored pixel touches at that moment, so the order of ops decides the result.
        Arrays.fill(pixels, BACKGROUND);
        for (Op other : ops) {
            if (other.kind == 'f') {
                floodFill(other.points.get(0)[0], other.points.get(0)[1], other.color);
                continue;
            }
            // Without this reset, the first replayed point would connect to the stroke's last
            // point from the earlier pass.
            other.lastX = -1; // recomeca a cadeia ao regenerar
            for (int[] p : other.points) {
                drawPoint(other, p[0], p[1]);
            }
        }
        dirty = true;
    }

    // ---- rasterizacao (tudo com pixels CHEIOS, sem alpha) ----

    private void drawPoint(Op op, int x, int y) {
        // For example, size 6 gives radius 3.
        float radius = op.size / 2.0f;
        // 's' stamps a disc at every point and never records a chain position. 'p' stamps a disc
        // first and then segments; a repeated identical point draws nothing.
        if (op.kind == 's' || op.lastX < 0) {
            stampSegment(x, y, x, y, radius, op.color); // ponto solto ou comeco de cadeia
        } else if (op.lastX != x || op.lastY != y) {
            stampSegment(op.lastX, op.lastY, x, y, radius, op.color);
        }
        if (op.kind != 's') {
            op.lastX = x;
            op.lastY = y;
        }
    }

    /**
     * Pinta todo pixel cujo centro fica a no maximo "reach" do segmento
     * (x1,y1)-(x2,y2); com os dois pontos iguais, vira um disco.
     */
    private void stampSegment(int x1, int y1, int x2, int y2, float radius, int color) {
        // With reach 0.75, size 0 or 1 paints just the pixel itself. Size 2, with reach 1, paints
        // a plus of 5 pixels.
        float reach = Math.max(radius, 0.75f); // raio minimo para tracos finos
        float reach2 = reach * reach;
        // The bounding box is clamped, so the loops never index outside the array.
        int minX = clampX((int) Math.floor(Math.min(x1, x2) - reach));
        int maxX = clampX((int) Math.ceil(Math.max(x1, x2) + reach));
        int minY = clampY((int) Math.floor(Math.min(y1, y2) - reach));
        int maxY = clampY((int) Math.ceil(Math.max(y1, y2) + reach));
        // Distances are measured between pixel centers, so a point's own pixel is at distance 0.
        float ax = x1 + 0.5f;
        float ay = y1 + 0.5f;
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length2 = dx * dx + dy * dy;
        for (int py = minY; py <= maxY; py++) {
            float cy = py + 0.5f;
            int row = py * WIDTH;
            for (int px = minX; px <= maxX; px++) {
                float cx = px + 0.5f;
                float t = 0.0f; // segmento de comprimento zero: distancia ao proprio ponto
                if (length2 > 0.0f) {
                    t = ((cx - ax) * dx + (cy - ay) * dy) / length2;
                    // t is the pixel's projection onto the segment. Clamping it to [0,1] gives
                    // rounded ends.
                    t = t < 0.0f ? 0.0f : (t > 1.0f ? 1.0f : t);
                }
                float ex = cx - (ax + t * dx);
                float ey = cy - (ay + t * dy);
                if (ex * ex + ey * ey <= reach2) {
                    pixels[row + px] = color;
                }
            }
        }
    }

    /**
     * Flood-fill scanline iterativo (sem risco de StackOverflow em canvas cheio).
     * A pilha e guardada no objeto e reaproveitada (no replay pode entrar um
     * fill por op).
     */
    private boolean floodFill(int x, int y, int color) {
        // Only the 4-connected region that has exactly the starting pixel's color is repainted.
        int target = pixels[y * WIDTH + x];
        // Without this exit, filled pixels would still match target and the loop would never end.
        if (target == color) {
            return false;
        }
        int top = 0;
        fillStack[top++] = y * WIDTH + x;
        while (top > 0) {
            int index = fillStack[--top];
            int py = index / WIDTH;
            int px = index % WIDTH;
            // An entry may already have been painted by another span since it was pushed.
            if (pixels[index] != target) {
                continue;
            }
            int left;
            for (left = px; left > 0 && pixels[py * WIDTH + left - 1] == target; left--) {
            }
            int right;
            for (right = px; right < WIDTH - 1 && pixels[py * WIDTH + right + 1] == target; right++) {
            }
            for (int i = left; i <= right; i++) {
                pixels[py * WIDTH + i] = color;
            }
            // The rows above and below are scanned inside [left, right]. One seed is pushed per
            // contiguous run of target pixels.
            for (int ny = py - 1; ny <= py + 1; ny += 2) {
                if (ny < 0 || ny >= HEIGHT) {
                    continue;
                }
                boolean inRun = false;
                for (int i = left; i <= right; i++) {
                    boolean match = pixels[ny * WIDTH + i] == target;
                    if (match && !inRun) {
                        if (top == fillStack.length) {
                            fillStack = Arrays.copyOf(fillStack, fillStack.length * 2);
                        }
                        fillStack[top++] = ny * WIDTH + i;
                    }
                    inRun = match;
                }
            }
        }
        return true;
    }

    private static int clampX(int x) {
        return x < 0 ? 0 : (x >= WIDTH ? WIDTH - 1 : x);
    }

    private static int clampY(int y) {
        return y < 0 ? 0 : (y >= HEIGHT ? HEIGHT - 1 : y);
    }

    /** "x,y;x,y;..." -> pontos. Malformados sao ignorados. */
    public static List<int[]> parsePoints(String text) {
        List<int[]> points = new ArrayList<int[]>();
        // Empty pairs, pairs starting with ',' and pairs like "1,2,3" or ones with numbers out of
        // int range are skipped.
        for (String pair : text.split(";")) {
            int comma = pair.indexOf(',');
            if (comma > 0) {
                try {
                    points.add(new int[]{Integer.parseInt(pair.substring(0, comma).trim()),
                            Integer.parseInt(pair.substring(comma + 1).trim())});
                } catch (NumberFormatException ignored) {
                    // ponto quebrado: pula
                }
            }
        }
        return points;
    }

    /** "#RRGGBB" -> ARGB. Malformado vira carvao (cinza escuro do lapis). */
    public static int parseColor(String hex) {
        try {
            // Alpha is forced opaque, e.g. "#FF0000" or "FF0000" gives 0xFFFF0000. Non-hex or
            // out-of-int-range text falls back to PEN.
            return 0xFF000000 | Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
        } catch (NumberFormatException e) {
            return PEN;
        }
    }

    /** ARGB -> "#RRGGBB". */
    public static String colorHex(int argb) {
        // Alpha is dropped, e.g. 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", argb & 0xFFFFFF);
    }
}
