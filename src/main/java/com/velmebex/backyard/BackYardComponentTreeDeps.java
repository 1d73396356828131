package com.velmebex.backyard;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

/**
 * One component tree: the component definitions, the root and every aggregated module and entry
 * point. A module or entry point must be listed in aggregatedDeps to be part of the graph.
 */
@ComponentTreeDeps(
  defineComponentDeps = {
    x4.a_2.class,
    x4.b_2.class,
    x4.c_2.class,
    x4.d_2.class,
    x4.e_2.class,
    x4.f_2.class,
    x4.g_2.class,
    x4.h_2.class,
    x4.i_2.class,
    x4.j_2.class,
    x4.k_2.class,
    x4.l_2.class,
    x4.m_2.class,
    x4.n_2.class,
    x4.o_2.class
  },
  rootDeps = u4.a_2.class,
  aggregatedDeps = {
    z4.u_2.class,
    z4.t_2.class,
    z4.k_2.class,
    z4.j_2.class,
    z4.i_2.class,
    z4.h_2.class,
    z4.g_2.class,
    z4.f_2.class,
    z4.e_2.class,
    z4.a_2.class,
    z4.e0_2.class,
    z4.f0_2.class,
    z4.g0_2.class,
    z4.h0_2.class,
    z4.i0_2.class,
    z4.j0_2.class,
    z4.k0_2.class,
    z4.l0_2.class,
    z4.m0_2.class,
    z4.n0_2.class,
    z4.o0_2.class,
    z4.p0_2.class,
    z4.q0_2.class,
    z4.r0_2.class,
    z4.s0_2.class,
    z4.t0_2.class,
    z4.c_2.class,
    z4.b0_2.class,
    z4.d0_2.class,
    z4.c0_2.class,
    z4.l_2.class,
    z4.m_2.class,
    z4.v_2.class,
    z4.w_2.class,
    z4.q_2.class,
    z4.p_2.class,
    z4.d_2.class,
    z4.b_2.class,
    z4.z_2.class,
    z4.a0_2.class,
    z4.n_2.class,
    z4.o_2.class,
    z4.x_2.class,
    z4.y_2.class,
    z4.r_2.class,
    z4.s_2.class
  }
)
class BackYardComponentTreeDeps {
}
