/*
 * Holds one state made by C.Y_2.B0 from K0.k_2(0L) and o1_2.a.
 */
package ui.animation;

import L.m0_2;
import L.o1_2;

import ui.animation.F;

/**
 * 持有状态
 */
public final class StateHolder implements F {

    public final m0_2 state = C.Y_2.B0(new K0.k_2(0L), o1_2.a);
}
