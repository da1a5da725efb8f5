/*
 * Builds an (n + 1)-point path between a terminal point and a base point from piecewise quadratic
 * pieces, with one array per axis that the constructor fills once and the getters read at indexes
 * 0 to n. The x path is a plain parabola when the orientation sign matches the direction to the
 * base, and an overshooting S-shape otherwise.
 */
package com.obrelix.doc;

public class AdoptionCurve
{
    private int[] x;
    private int[] y;

    private int n;

    public int getN()
    {
        return n;
    }


    public int getX(int i)
    {
        return x[i];
    }


    public int getY(int i)
    {
        return y[i];
    }

    private int terminalOrientation;

    public int getTerminalOrientation()
    {
        return terminalOrientation;
    }


    public AdoptionCurve(int terminalX, int terminalY, int baseX, int baseY, int terminalOrientation, int n)
    {
        this.n = n;
        this.terminalOrientation = terminalOrientation;
        // axis 0 is horizontal, axis 1 is vertical
        x = computeArray(terminalX, 0, baseX, terminalOrientation, n);
        // y always passes orientation 0, so its first branch never runs and it is a parabola only
        // when baseY > terminalY.
        y = computeArray(terminalY, 1, baseY, 0, n);
    }


    private int[] computeArray(int terminal, int axis, int base, int orientation, int n)
    {
        int i;
        int[] curve = new int[n + 1];

        // Scaled so that delta * n * n equals base - terminal, which lands the plain parabola on
        // base at i == n.
        float delta = ((float)(base - terminal)) / (n * n);

        if ((base - terminal) * orientation > 0) {
            for (i = 0; i <= n; i++) {
                curve[i] = terminal + (int)(delta * i * i);
            }
        } else if ((base - terminal) * axis > 0) {
            for (i = 0; i <= n; i++) {
                curve[n - i] = base - (int)(delta * i * i);
            }
        } else {
            // Nine times delta covers the whole span at i = n/3. Example with terminal 0, base 10
            // and n 9: points rise to 10 at i 3, peak near 2 * base - terminal = 20 around i 6 (k
            // is about two thirds of n), and fall back near 10 by i 9.
            delta *= 9;
            int m = n / 3;
            float k = 0.6667f * n;

            if (axis == 0) {
                base = 2 * base - terminal;
                for (i = 0; i <= m; i++) {
                    curve[i] = terminal + (int)(delta * i * i);
                }
                for (i = m + 1; i <= n; i++) {
                    curve[i] = base - (int)(delta * (i - k) * (i - k));
                }
            } else {
                // The vertical case fills from the end, so curve[n] is base and curve[n - m] is
                // terminal; the second loop overshoots to 2 * terminal - base and returns to
                // terminal at curve[0].
                for (i = 0; i <= m; i++) {
                    curve[n - i] = base - (int)(delta * i * i);
                }
                base = 2 * terminal - base;
                for (i = m + 1; i <= n; i++) {
                    curve[n - i] = base + (int)(delta * (i - k) * (i - k));
                }
            }
        }

        return curve;
    }
}
